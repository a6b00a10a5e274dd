/*
 * Gson model for a response that lists file paths under the key file_paths.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class Success(
    @SerializedName("file_paths")
    val filePaths: List<String>
)
