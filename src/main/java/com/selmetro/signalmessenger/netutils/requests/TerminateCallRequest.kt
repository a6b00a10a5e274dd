/*
 * Gson request body carrying one room identifier under the JSON key room_id.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class TerminateCallRequest(
    @SerializedName("room_id") val roomId: String
)
