package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Outermost upload wrapper; readUrl sits at success.fileUploadDetails.readUrl.
 */
data class PublicPreSignedUploadSuccess(

    @c_2("success")
    val success: PublicPreSignedUploadResponse
)
