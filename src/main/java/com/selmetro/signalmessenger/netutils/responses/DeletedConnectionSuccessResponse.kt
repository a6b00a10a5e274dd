package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * users may be an empty list; the type does not forbid it.
 */
data class DeletedConnectionSuccessResponse(
        @c_2("users")
        val users: List<String>
)
