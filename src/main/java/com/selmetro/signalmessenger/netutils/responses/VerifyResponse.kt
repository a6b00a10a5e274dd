package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The data-class toString includes both tokens, so logging this object prints them.
 */
data class VerifyResponse(
    @c_2("access_token")
    val accessToken: String,

    @c_2("refresh_token")
    val refreshToken: String,

    @c_2("user_id")
    val user_id: String,

    @c_2("link_id")
    val linkId: String

)
