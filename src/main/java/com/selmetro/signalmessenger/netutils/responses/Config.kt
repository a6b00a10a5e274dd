/*
 * Groups the MQTT, Nakama and centrifugo settings parsed by Gson, with the centrifugo key landing
 * in webSocketConfig. Each field defaults to a new instance, but an explicit JSON null still
 * overwrites that default, so the types stay nullable.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName(value = "mqtt") var mqtt: MqttServerConfiguration? = MqttServerConfiguration(),
    @SerializedName(value = "nakama") var nakama: NakamaConfiguration? = NakamaConfiguration(),
    @SerializedName(value = "centrifugo") var webSocketConfig: WebSocketServerConfiguration? = WebSocketServerConfiguration(),
)
