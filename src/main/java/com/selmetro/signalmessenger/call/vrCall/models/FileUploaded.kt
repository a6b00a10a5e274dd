/*
 * Has the same fields and JSON keys as FileDownloaded: a keyed record with a done flag, local
 * paths, file and thumbnail ids, a type and an error message.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FileUploaded(
        @SerializedName("key")
        var key: String?,

        @SerializedName("isDone")
        var success: Boolean,

        @SerializedName("localPath")
        var localFilePath: String?,

        @SerializedName("localThumbnailPath")
        var localThumbPath: String?,

        @SerializedName("fileId")
        var attachmentId: String?,

        @SerializedName("thumbnailId")
        var thumbnailId: String?,

        @SerializedName("type")
        var attachmentType: String?,

        @SerializedName("errorMessage")
        var errorMessage: String?
)
