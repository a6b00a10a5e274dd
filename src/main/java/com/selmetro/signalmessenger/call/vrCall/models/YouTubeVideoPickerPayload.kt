package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the file id and key of a YouTube video and whether picking is done
 */
@Keep
data class YouTubeVideoPickerPayload(
    @SerializedName("key")
    val key: String,
    @SerializedName("fileId")
    val fileId: String,
    @SerializedName("isDone")
    val isDone: Boolean
)
