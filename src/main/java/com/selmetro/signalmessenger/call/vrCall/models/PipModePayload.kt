package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing the picture in picture (pip) event payload
 */
@Keep
data class PipModePayload(
    @c_2("isPipModeEnabled")
    var isPipModeEnabled: Boolean
)
