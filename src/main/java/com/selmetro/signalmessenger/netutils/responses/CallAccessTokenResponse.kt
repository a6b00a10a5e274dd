package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * roomId and roomToken are both required non-null Strings with no defaults.
 */
data class CallAccessTokenResponse(
    @c_2(value = "room_id") val roomId: String,
    @c_2(value = "room_token") val roomToken: String,
)
