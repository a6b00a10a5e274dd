package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Same three fields as PublicPreSignedFileUploadDetails, but with snake_case property names.
 */
data class PublicBucketFileUploadSuccessResponse(

    @c_2("file_path")
    val file_path: String,

    @c_2("url")
    val url: String,

    @c_2("read_url")
    val read_url: String
)
