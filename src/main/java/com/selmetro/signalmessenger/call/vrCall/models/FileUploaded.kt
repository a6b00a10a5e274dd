package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Has the same fields and JSON keys as FileDownloaded. Keep both in step if either changes, since
 * they share one format.
 */
@Keep
data class FileUploaded(
        @SerializedName("key")
        var key: String?,

        @SerializedName("isDone")
        var isDone: Boolean,

        @SerializedName("localPath")
        var localPath: String?,

        @SerializedName("localThumbnailPath")
        var localThumbnailPath: String?,

        @SerializedName("fileId")
        var fileId: String?,

        @SerializedName("thumbnailId")
        var thumbnailId: String?,

        @SerializedName("type")
        var type: String?,

        @SerializedName("errorMessage")
        var errorMessage: String?
)
