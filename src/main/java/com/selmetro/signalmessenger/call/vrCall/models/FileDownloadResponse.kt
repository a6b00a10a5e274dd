package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Both paths are nullable, so either may be absent.
 */
@Keep
data class FileDownloadResponse(
    @c_2("localFilePath") var localFilePath: String?,
    @c_2("localThumbPath") var localThumbPath: String?
)
