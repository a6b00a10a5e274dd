/*
 * Gson model of an attachment download event, with local paths for the file and its thumbnail,
 * their ids, an isDone flag and an error message.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its Kotlin property name, and no property has a default, so each value
 * comes from the JSON or from the constructor.
 */
@Keep
data class OnAttachmentDownload(
        @SerializedName("key")
        var key: String,
        @SerializedName("type")
        var type: String,
        @SerializedName("localPath")
        var localPath: String,
        @SerializedName("localThumbnailPath")
        var localThumbnailPath: String,
        @SerializedName("fileId")
        var fileId: String,
        @SerializedName("thumbnailId")
        var thumbnailId: String,
        @SerializedName("isDone")
        var isDone: Boolean,
        @SerializedName("errorMessage")
        var errorMessage: String
)
