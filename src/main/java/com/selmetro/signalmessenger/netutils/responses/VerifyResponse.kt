/*
 * Holds access and refresh tokens with user and link identifiers, each read from its snake_case
 * JSON key and typed non-null.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class VerifyResponse(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("user_id")
    val user_id: String,

    @SerializedName("link_id")
    val linkId: String

)
