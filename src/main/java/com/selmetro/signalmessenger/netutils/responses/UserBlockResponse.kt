package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/** This class defines the response for the blocked / un blocked users */
data class UserBlockResponse(
    @SerializedName("message")
    val message: String
)
