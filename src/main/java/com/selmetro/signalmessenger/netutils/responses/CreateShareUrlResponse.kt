package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * success is nullable, so check it before reading id or ttl.
 */
data class CreateShareUrlResponse(
        @c_2("success")
        val success: CreateShareUrlSuccess?,
)
