/*
 * Gson body pairing a room_id with a required JanusPublisherPayload, nested under the payload key.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UpdateJanusPublisherInfoRequest(
    @SerializedName("room_id") val roomId: String,
    @SerializedName("payload") val payload: JanusPublisherPayload
)
