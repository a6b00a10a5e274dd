package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the payload object used to share a given content
 */
@Keep
data class OnShareContentPayload(
    @SerializedName("id")
    val id: String,
    @SerializedName("contentType")
    val contentType: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("localPath")
    val localPath: String
)
