package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Every field is nullable and defaults to null, so a value that is never set stays null. Callers
 * must check each field before use.
 */
data class MqttServerConfiguration(
    @c_2("url")
    var url: String? = null,

    @c_2("port")
    var port: Int? = null,

    @c_2("user")
    var user: String? = null,

    @c_2("password")
    var password: String? = null,

    @c_2("websocket")
    var websocket: Boolean? = null,

    @c_2("serverPath")
    var serverPath: String? = null,

    @c_2("ssl")
    var ssl: Boolean? = null,

    @c_2("sslConfig")
    var sslConfig: String? = null,

    @c_2("persistent")
    var persistent: String? = null,

    @c_2("nonPersistent")
    var nonPersistent: String? = null,

    @c_2("shareClient")
    var shareClient: String? = null,

    @c_2("topicPrefix")
    var topicPrefix: String? = null
)
