package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * All fields are required and non-null. The tags use snake case while the properties use camel
 * case.
 */
data class PreSignedUploadResponse(
    @c_2("file_id")
    val fileId: String,
    @c_2("url")
    val url: String,
    @c_2("expiry_days")
    val expiryDays: Int,
)
