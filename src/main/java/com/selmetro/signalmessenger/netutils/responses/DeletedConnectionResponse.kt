package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Unlike CreateShareUrlResponse, success here is non-null in the Kotlin type.
 */
data class DeletedConnectionResponse(
        @c_2("success")
        val success: DeletedConnectionSuccessResponse,
)
