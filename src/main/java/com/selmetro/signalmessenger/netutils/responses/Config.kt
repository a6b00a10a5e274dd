package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Each section is nullable but defaults to a new instance; webSocketConfig is tagged "centrifugo",
 * not its property name.
 */
data class Config(
    @c_2(value = "mqtt") var mqtt: MqttServerConfiguration? = MqttServerConfiguration(),
    @c_2(value = "nakama") var nakama: NakamaConfiguration? = NakamaConfiguration(),
    @c_2(value = "centrifugo") var webSocketConfig: WebSocketServerConfiguration? = WebSocketServerConfiguration(),
)
