package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Room metadata response. totalParticipants is annotated "participants" and holds an Int count,
 * not a list. No field is nullable or has a default.
 */
data class RoomMetadataResponse(
    @c_2("record_participants_on_connect")
    val recordParticipantsOnConnect: Boolean,
    @c_2("call_url")
    val callUrl: String,
    @c_2("call_id")
    val callId: String,
    @c_2("room_id")
    val roomId: String,
    @c_2("enable_turn")
    val enableTurn: Boolean,
    @c_2("created_by")
    val createdBy: String,
    @c_2("call_type")
    val callType: String,
    @c_2("group_id")
    val groupId: String,
    @c_2("web_password")
    val webPassword: String,
    @c_2("participants")
    val totalParticipants: Int,
    @c_2("initial_room")
    val initialRoom: String,
    @c_2("is_shareable")
    val isShareable: Boolean,
    @c_2("always_on")
    val alwaysOn: Boolean,
    @c_2("web_url")
    val webURL: String,
    @c_2("plugins")
    val plugins: List<JanusPluginInfo>
)
