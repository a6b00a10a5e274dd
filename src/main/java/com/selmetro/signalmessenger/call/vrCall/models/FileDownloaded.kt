package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes these exact SerializedName keys, so renaming a property keeps the JSON
 * format. A missing isDone reads as false.
 */
@Keep
data class FileDownloaded(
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
