package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Middle layer: PublicPreSignedDownloadSuccess.success holds this, and this holds the details.
 */
data class PublicPreSignedDownloadResponse(

    @c_2("file_details")
    val fileUploadDetails: PublicPreSignedFileDownloadDetails
)
