/*
 * Holds one keyed file result for Gson: a done flag, local file and thumbnail paths, file and
 * thumbnail ids, a type and an error message.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys differ from the property names: "isDone" fills success, "fileId" fills
 * attachmentId and "type" fills attachmentType.
 */
@Keep
data class FileDownloaded(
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
