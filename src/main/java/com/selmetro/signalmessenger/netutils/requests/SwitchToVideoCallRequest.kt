/*
 * Gson body carrying a room id, an initial room id and a call type, all as plain strings.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class SwitchToVideoCallRequest(

    @SerializedName("room_id")
    val roomId : String,

    @SerializedName("initial_room_id")
    val initialRoomId : String,

    @SerializedName("call_type")
    val callType : String
)
