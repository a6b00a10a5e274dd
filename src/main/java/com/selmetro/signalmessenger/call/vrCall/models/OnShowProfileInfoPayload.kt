package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the payload object for the user profile info event
 */
@Keep
data class OnShowProfileInfoPayload(
    @SerializedName("id")
    val userId: String
)
