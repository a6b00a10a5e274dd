package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Both ids are plain strings; they are not checked here.
 */
data class RemoveParticipantRequest(

    @c_2("room_id")
    val roomId: String,

    @c_2("user_id")
    val userId: String
)
