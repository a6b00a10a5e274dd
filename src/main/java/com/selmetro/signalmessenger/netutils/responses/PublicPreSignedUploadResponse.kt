/*
 * Gson reads the nested file_details object into PublicPreSignedFileUploadDetails, under the same
 * property name the download response uses.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicPreSignedUploadResponse(

    @SerializedName("file_details")
    val fileUploadDetails: PublicPreSignedFileUploadDetails
)
