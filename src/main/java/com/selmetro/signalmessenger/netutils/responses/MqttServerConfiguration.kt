/*
 * Gson model holding connection settings for a server: address, port, credentials, transport and
 * SSL flags, and topic options, each bound to its JSON key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so any key missing from the JSON stays null
 * and callers must check it. Only port is an Int, and websocket and ssl are the only Booleans; the
 * other fields, flag-like names included, are read as strings.
 */
data class MqttServerConfiguration(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("port")
    var port: Int? = null,

    @SerializedName("user")
    var user: String? = null,

    @SerializedName("password")
    var password: String? = null,

    @SerializedName("websocket")
    var websocket: Boolean? = null,

    @SerializedName("serverPath")
    var serverPath: String? = null,

    @SerializedName("ssl")
    var ssl: Boolean? = null,

    @SerializedName("sslConfig")
    var sslConfig: String? = null,

    @SerializedName("persistent")
    var persistent: String? = null,

    @SerializedName("nonPersistent")
    var nonPersistent: String? = null,

    @SerializedName("shareClient")
    var shareClient: String? = null,

    @SerializedName("topicPrefix")
    var topicPrefix: String? = null
)
