package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the picture in picture (pip) event payload
 */
@Keep
data class PipModePayload(
    @SerializedName("isPipModeEnabled")
    var isInPip: Boolean
)
