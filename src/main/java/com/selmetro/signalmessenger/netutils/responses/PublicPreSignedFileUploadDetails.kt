package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Upload details carry both url and readUrl; the download details carry only url.
 */
data class PublicPreSignedFileUploadDetails(

    @c_2("file_path")
    val filePath: String,

    @c_2("url")
    val url: String,

    @c_2("read_url")
    val readUrl: String
)
