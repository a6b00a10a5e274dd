package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Declines the call of one room.
 */
data class DeclineCallRequest(
    @SerializedName("room_id") val roomId: String
)
