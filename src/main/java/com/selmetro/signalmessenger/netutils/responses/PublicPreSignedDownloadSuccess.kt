/*
 * Gson reads the top-level success key of a JSON body into a PublicPreSignedDownloadResponse.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class PublicPreSignedDownloadSuccess(

    @SerializedName("success")
    val success: PublicPreSignedDownloadResponse
)
