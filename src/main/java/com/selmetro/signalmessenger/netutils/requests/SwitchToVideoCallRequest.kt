package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * callType is free text; no value is checked here.
 */
data class SwitchToVideoCallRequest(

    @c_2("room_id")
    val roomId : String,

    @c_2("initial_room_id")
    val initialRoomId : String,

    @c_2("call_type")
    val callType : String
)
