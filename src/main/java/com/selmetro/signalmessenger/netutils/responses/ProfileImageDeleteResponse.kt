package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * success is typed Success, not SuccessResponse as in NonceResponse, and must always be supplied.
 */
data class ProfileImageDeleteResponse(
    @c_2("success")
    val success: Success
)
