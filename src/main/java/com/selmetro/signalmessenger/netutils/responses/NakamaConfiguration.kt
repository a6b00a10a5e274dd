package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Every field defaults to null; port is Int?, so an absent port stays distinct from zero.
 */
data class NakamaConfiguration(
    @c_2("scheme")
    var scheme: String? = null,

    @c_2("host")
    var host: String? = null,

    @c_2("port")
    var port: Int? = null,

    @c_2("serverKey")
    var serverKey: String? = null,

    @c_2("groupPhoto")
    var groupPhoto: String? = null
)
