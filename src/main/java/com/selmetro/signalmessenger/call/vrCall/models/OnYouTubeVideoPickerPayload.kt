package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the file id and key of a picked YouTube video
 */
@Keep
data class OnYouTubeVideoPickerPayload(
    @SerializedName("key")
    val key: String,
    @SerializedName("fileId")
    val fileId: String
)
