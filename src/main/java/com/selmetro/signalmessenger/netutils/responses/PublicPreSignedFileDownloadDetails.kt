package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Unlike the upload details, this has no separate read URL.
 */
data class PublicPreSignedFileDownloadDetails(

    @c_2("file_path")
    val filePath: String,

    @c_2("url")
    val url: String,
)
