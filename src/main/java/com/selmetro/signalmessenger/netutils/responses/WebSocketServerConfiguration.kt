/*
 * Gson model holding the acknowledgement URL and token, each null when missing from the JSON.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class WebSocketServerConfiguration(
        @SerializedName("acknowledgementUrl") var url: String? = null,
        @SerializedName("acknowledgementToken") var token: String? = null
)
