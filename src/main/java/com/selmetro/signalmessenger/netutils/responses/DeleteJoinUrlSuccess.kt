package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The only mutable field here; message defaults to null when omitted.
 */
data class DeleteJoinUrlSuccess(
    @c_2("message")
    var message: String? = null
)
