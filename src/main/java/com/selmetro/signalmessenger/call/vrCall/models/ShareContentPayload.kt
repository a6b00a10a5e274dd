package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the result of a share content event
 */
@Keep
data class ShareContentPayload(
    @SerializedName("id")
    val id: String,
    @SerializedName("success")
    val success: Boolean
)
