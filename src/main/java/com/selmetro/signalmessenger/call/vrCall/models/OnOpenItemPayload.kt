package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing a payload of attachment item to open in a screen
 */
@Keep
data class OnOpenItemPayload(
    @SerializedName("key")
    var key: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("fileId")
    var fileId: String
)
