/*
 * Gson maps a JSON message string and a submitted value, which is kept as text, into this class.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class CallMessageResponse(
    @SerializedName(value = "message") val message: String,
    @SerializedName(value = "submitted") val submitted: String,
)
