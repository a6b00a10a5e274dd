package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Outermost download wrapper; the URL sits at success.fileUploadDetails.url.
 */
data class PublicPreSignedDownloadSuccess(

    @c_2("success")
    val success: PublicPreSignedDownloadResponse
)
