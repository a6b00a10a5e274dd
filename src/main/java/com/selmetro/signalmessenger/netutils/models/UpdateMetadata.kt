package com.selmetro.signalmessenger.netutils.models

import js.c_2
import java.io.Serializable

/**
 * Serializable works here because every property is an Int or String, both themselves
 * serializable.
 */
data class UpdateMetadata(
    @c_2("minversion_code") var minVersionCode: Int,
    @c_2("note") var note: String?,
    @c_2("os") val os: String,
    @c_2("store") var store: String,
    @c_2("version_code") var versionCode: Int,
    @c_2("version_name") var versionName: String
) : Serializable
