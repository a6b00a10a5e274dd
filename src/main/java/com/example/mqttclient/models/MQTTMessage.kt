package com.example.mqttclient.models

/**
 * A publish waiting in a client's queue until the broker connection is up.
 */
data class MQTTMessage(
    val messageId: String,
    val topic: String,
    val payload: String,
    val qos: Int,
    val retain: Boolean
)
