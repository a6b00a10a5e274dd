/*
 * Gson-mapped status holding a single flag, serialized under the key running.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CallStatus(
    @SerializedName("running") var running: Boolean
)
