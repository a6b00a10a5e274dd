/*
 * Pairs local file and thumbnail paths with a file URL and a thumbnail URL, all nullable, for Gson
 * mapping.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name exactly.
 */
@Keep
data class FileUploadResponse(

        @SerializedName("localFilePath")
        var localFilePath: String?,

        @SerializedName("localThumbPath")
        var localThumbPath: String?,

        @SerializedName("uploadedFileUrl")
        var uploadedFileUrl: String?,

        @SerializedName("uploadedThumbUrl")
        var uploadedThumbUrl: String?
)
