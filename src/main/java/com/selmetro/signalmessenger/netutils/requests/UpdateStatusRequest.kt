/*
 * Gson request body pairing a required room_id with a required status.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UpdateStatusRequest(
    @SerializedName("room_id") val roomId: String,
    @SerializedName("status") val status: String
)
