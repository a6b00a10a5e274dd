package com.selmetro.signalmessenger.webhooks.relay

/**
 * Not a data class, so instances compare by identity; open so subtypes can add fields.
 */
open class RelayMessage(
    @js.SerializedName("messageId") val messageId: String,
    @js.SerializedName("messageType") val messageType: RelayMessageType,
    @js.SerializedName("queryType") val queryType: String,
    @js.SerializedName("senderId") val senderId: String,
    @js.SerializedName("receivers") val receivers: List<String>,
    @js.SerializedName("timestamp") val timestamp: Long,
    @js.SerializedName("ttl") val ttl: Long,
    @js.SerializedName("priority") val priority: Int
)
