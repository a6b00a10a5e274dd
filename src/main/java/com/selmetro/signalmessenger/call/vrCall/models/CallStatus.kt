package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Kept under code shrinking. The single running flag has no default value.
 */
@Keep
data class CallStatus(
    @c_2("running") var running: Boolean
)
