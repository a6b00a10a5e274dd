/*
 * Connection settings for an MQTT broker, with optional credentials, WebSocket and SSL options.
 */
package com.example.mqttclient.models

data class MQTTConfig(
    val clientId: String?,
    val broker: String,
    var port: Int,
    val username: String?,
    val password: String?,
    val webSocket: Boolean,
    val webSocketServerPath: String,
    val ssl: Boolean,
    val sslConfig: SSLConfig?
)
