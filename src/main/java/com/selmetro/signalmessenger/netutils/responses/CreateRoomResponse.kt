/*
 * Gson fills this room-creation reply by its SerializedName keys, so the JSON key unique_name ends
 * up in roomId.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class CreateRoomResponse(
    @SerializedName("status")
    val status:String,
    @SerializedName("room_type")
    val roomType:String,
    @SerializedName("max_participants")
    val maxParticipants:Int,
    @SerializedName("call_type")
    val callType:String,
    @SerializedName("unique_name")
    val roomId:String,
    @SerializedName("web_url")
    val webUrl:String?,
    @SerializedName("web_password")
    val webPassword:String?,
    @SerializedName("always_on")
    val alwaysOn:Boolean
){
}
