package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * All three fields are non-null; url and filePath are kept separately.
 */
data class FileDownloadUrlResponse(
        @c_2("file_id")
         val fileId:String,
        @c_2("url")
        val url:String,
        @c_2("file_path")
        val filePath:String
){
}
