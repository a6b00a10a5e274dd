/*
 * Gson fills file_path and url from a file_details object; unlike the upload details, it has no
 * read_url.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicPreSignedFileDownloadDetails(

    @SerializedName("file_path")
    val filePath: String,

    @SerializedName("url")
    val url: String,
)
