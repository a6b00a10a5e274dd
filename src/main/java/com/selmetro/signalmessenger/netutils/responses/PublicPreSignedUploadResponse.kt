package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Mirrors PublicPreSignedDownloadResponse, but holds upload details.
 */
data class PublicPreSignedUploadResponse(

    @c_2("file_details")
    val fileUploadDetails: PublicPreSignedFileUploadDetails
)
