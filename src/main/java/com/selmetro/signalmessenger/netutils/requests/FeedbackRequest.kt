package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * A user's feedback of one type; message holds its JSON payload.
 */
data class FeedbackRequest(
    @SerializedName("user_id") val userId: String?,
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: String
)
