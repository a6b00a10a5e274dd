/*
 * Model holding a single SuccessResponse object.
 */
package com.selmetro.signalmessenger.netutils.responses

/**
 * Without SerializedName, the JSON key must match "success" exactly.
 */
data class NonceResponse(
    val success: SuccessResponse
)
