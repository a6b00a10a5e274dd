/*
 * Gson reads a JSON object's room_id and room_token strings into these two fields.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class CallAccessTokenResponse(
    @SerializedName(value = "room_id") val roomId: String,
    @SerializedName(value = "room_token") val roomToken: String,
)
