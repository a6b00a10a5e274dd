/*
 * Describes the common header of a relay message: its id, type, query type, sender, receivers,
 * timestamp, ttl and priority, each bound to a fixed JSON key.
 */
package com.selmetro.signalmessenger.webhooks.relay

/**
 * Open so subclasses can extend this header; Gson maps messageType to a RelayMessageType constant
 * by name.
 */
open class RelayMessage(
    @com.google.gson.annotations.SerializedName("messageId") val messageId: String,
    @com.google.gson.annotations.SerializedName("messageType") val messageType: RelayMessageType,
    @com.google.gson.annotations.SerializedName("queryType") val queryType: String,
    @com.google.gson.annotations.SerializedName("senderId") val senderId: String,
    @com.google.gson.annotations.SerializedName("receivers") val receivers: List<String>,
    @com.google.gson.annotations.SerializedName("timestamp") val timestamp: Long,
    @com.google.gson.annotations.SerializedName("ttl") val ttl: Long,
    @com.google.gson.annotations.SerializedName("priority") val priority: Int
)
