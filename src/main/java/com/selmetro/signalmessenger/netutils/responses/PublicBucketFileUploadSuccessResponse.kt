/*
 * Gson maps a JSON body's file_path, url and read_url keys onto this class's three String
 * properties.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicBucketFileUploadSuccessResponse(

    @SerializedName("file_path")
    val file_path: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("read_url")
    val read_url: String
)
