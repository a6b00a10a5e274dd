package com.selmetro.signalmessenger.call

import `is`.e_2

/**
 * Each invocation builds a fresh e_2, and nothing is cached between calls.
 */
internal object JsonParserFactory : () -> e_2 {
    override fun invoke(): e_2 = e_2()
}
