package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Holds only a non-null message string; no other fields are declared.
 */
data class UserUnBlockResponse (
    @c_2("message")
    val message: String
)
