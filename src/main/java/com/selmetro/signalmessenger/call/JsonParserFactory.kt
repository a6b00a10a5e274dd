package com.selmetro.signalmessenger.call

import com.google.gson.Gson

/**
 * Each invocation builds a fresh Gson, and nothing is cached between calls.
 */
internal object JsonParserFactory : () -> Gson {
    override fun invoke(): Gson = Gson()
}
