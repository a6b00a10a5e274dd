/*
 * Gson model for a server's connection settings (scheme, host, port, server key) plus a groupPhoto
 * string.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Fields default to null, so missing JSON keys stay null.
 */
data class NakamaConfiguration(
    @SerializedName("scheme")
    var scheme: String? = null,

    @SerializedName("host")
    var host: String? = null,

    @SerializedName("port")
    var port: Int? = null,

    @SerializedName("serverKey")
    var serverKey: String? = null,

    @SerializedName("groupPhoto")
    var groupPhoto: String? = null
)
