/*
 * Holds the message string that Gson reads from the success object's message key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserPreferenceSuccessInfo (

    @SerializedName("message")
    val message: String
)
