/*
 * Gson reads the nested file_details object of a JSON body into
 * PublicPreSignedFileDownloadDetails.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicPreSignedDownloadResponse(

    @SerializedName("file_details")
    val fileUploadDetails: PublicPreSignedFileDownloadDetails
)
