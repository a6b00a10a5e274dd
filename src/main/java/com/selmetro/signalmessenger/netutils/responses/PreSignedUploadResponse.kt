/*
 * Gson model mapping snake_case upload response keys to camelCase properties.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * expiryDays is read from expiry_days as an integer.
 */
data class PreSignedUploadResponse(
    @SerializedName("file_id")
    val fileId: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("expiry_days")
    val expiryDays: Int,
)
