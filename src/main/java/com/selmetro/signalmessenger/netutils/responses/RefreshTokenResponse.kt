package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Both tokens are non-nullable Strings with no defaults.
 */
data class RefreshTokenResponse(

    @c_2("access_token")
    val accessToken: String,

    @c_2("refresh_token")
    val refreshToken: String
)
