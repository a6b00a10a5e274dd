/*
 * Gson-mapped result holding a local file path and a local thumbnail path, either of which may be
 * null.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FileDownloadResponse(
    @SerializedName("localFilePath") var localFilePath: String?,
    @SerializedName("localThumbPath") var localThumbPath: String?
)
