package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Only webUrl and webPassword may be null; roomId carries the unique_name tag.
 */
data class CreateRoomResponse(
    @c_2("status")
    val status:String,
    @c_2("room_type")
    val roomType:String,
    @c_2("max_participants")
    val maxParticipants:Int,
    @c_2("call_type")
    val callType:String,
    @c_2("unique_name")
    val roomId:String,
    @c_2("web_url")
    val webUrl:String?,
    @c_2("web_password")
    val webPassword:String?,
    @c_2("always_on")
    val alwaysOn:Boolean
){
}
