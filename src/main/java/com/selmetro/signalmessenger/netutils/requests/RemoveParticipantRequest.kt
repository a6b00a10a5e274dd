/*
 * Gson body holding a room_id and a user_id, both as strings.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class RemoveParticipantRequest(

    @SerializedName("room_id")
    val roomId: String,

    @SerializedName("user_id")
    val userId: String
)
