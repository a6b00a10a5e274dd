/*
 * Maps a file download reply onto the file's id, its url and its file path.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class FileDownloadUrlResponse(
        @SerializedName("file_id")
         val fileId:String,
        @SerializedName("url")
        val url:String,
        @SerializedName("file_path")
        val filePath:String
){
}
