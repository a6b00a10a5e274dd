/*
 * Gson request body naming a room and listing its receivers as MessageBin entries.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class CallMessageRequest(
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("receivers")
    val receivers: List<MessageBin>
)
