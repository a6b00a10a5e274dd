/*
 * Holds update details that Gson fills from JSON keys such as minversion_code and version_code.
 * Only note may be null, and os is the only read-only property. Serializable lets instances pass
 * through Java serialization.
 */
package com.selmetro.signalmessenger.netutils.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UpdateMetadata(
    @SerializedName("minversion_code") var minVersionCode: Int,
    @SerializedName("note") var note: String?,
    @SerializedName("os") val os: String,
    @SerializedName("store") var store: String,
    @SerializedName("version_code") var versionCode: Int,
    @SerializedName("version_name") var versionName: String
) : Serializable
