/*
 * Gson reads the top-level success key into a PublicPreSignedUploadResponse, like the download
 * wrapper.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicPreSignedUploadSuccess(

    @SerializedName("success")
    val success: PublicPreSignedUploadResponse
)
