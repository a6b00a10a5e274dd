package com.selmetro.signalmessenger.netutils.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// Data class to hold individual plugin info
@Parcelize
data class JanusPluginInfo(
    @SerializedName("server_url")
    val serverUrl: String,
    @SerializedName("plugin")
    val pluginName: String,
    @SerializedName("room")
    val roomId: Long
) : Parcelable
