/*
 * Carries a single nonce string, which Gson matches to the JSON key nonce by its property name
 * because there is no @SerializedName.
 */
package com.selmetro.signalmessenger.netutils.responses

data class SuccessResponse(
    val nonce: String
)
