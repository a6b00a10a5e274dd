/*
 * Gson fills file_path, url and read_url from a file_details object, mapping each snake_case key
 * onto a camelCase property.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicPreSignedFileUploadDetails(

    @SerializedName("file_path")
    val filePath: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("read_url")
    val readUrl: String
)
