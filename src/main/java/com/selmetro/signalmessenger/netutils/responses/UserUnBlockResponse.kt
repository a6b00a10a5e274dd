/*
 * Holds the message string that Gson reads from the reply's message key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserUnBlockResponse (
    @SerializedName("message")
    val message: String
)
