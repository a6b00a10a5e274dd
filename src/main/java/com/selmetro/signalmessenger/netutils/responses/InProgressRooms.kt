/*
 * Holds one room record decoded from JSON by Gson. It carries room and group ids, a web password,
 * status, call and room types, and nested Participant and JanusPluginInfo lists.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.models.Participant

import com.google.gson.annotations.SerializedName

/**
 * The sequence is a Long here, while InProgressParticipants uses an Int. The created_by property
 * keeps the JSON key as its Kotlin name. Only created_by and groupShareUrl are nullable. When the
 * class is built from Kotlin, alwaysOn defaults to false and groupShareUrl to an empty string.
 */
data class InProgressRooms(
    @SerializedName("sequence")
    var sequence: Long,
    @SerializedName("initial_room_id")
    var initialRoomId: String,
    @SerializedName("room_id")
    var roomId: String,
    @SerializedName("group_id")
    var groupId: String,
    @SerializedName("web_password")
    var webPassword: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("call_type")
    var callType: String,
    @SerializedName("room_type")
    var roomType: String,
    @SerializedName("participants")
    var participants: List<Participant>,
    @SerializedName("created_by")
    val created_by: String?,
    @SerializedName("always_on")
    val alwaysOn: Boolean = false,
    @SerializedName("previous_rooms")
    val previousRooms: List<String>,
    @SerializedName("plugins")
    val plugins: List<JanusPluginInfo>,
    @SerializedName("group_share_url")
    val groupShareUrl : String?=""
)
