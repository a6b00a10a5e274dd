package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * submitted is held as a plain String; no date or number type is applied here.
 */
data class CallMessageResponse(
    @c_2(value = "message") val message: String,
    @c_2(value = "submitted") val submitted: String,
)
