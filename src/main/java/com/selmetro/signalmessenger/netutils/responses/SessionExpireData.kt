package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/** This class defines the session expired response */
data class SessionExpireData(
    @SerializedName("user_id")
    val userId: String
)
