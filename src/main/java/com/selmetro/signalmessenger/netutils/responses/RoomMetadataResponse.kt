/*
 * Holds room and call metadata that Gson decodes from a JSON response, with each property bound to
 * its snake_case key through @SerializedName.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key participants holds a number that is read into totalParticipants as an Int, and the
 * plugins array is decoded element by element into JanusPluginInfo objects.
 */
data class RoomMetadataResponse(
    @SerializedName("record_participants_on_connect")
    val recordParticipantsOnConnect: Boolean,
    @SerializedName("call_url")
    val callUrl: String,
    @SerializedName("call_id")
    val callId: String,
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("enable_turn")
    val enableTurn: Boolean,
    @SerializedName("created_by")
    val createdBy: String,
    @SerializedName("call_type")
    val callType: String,
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("web_password")
    val webPassword: String,
    @SerializedName("participants")
    val totalParticipants: Int,
    @SerializedName("initial_room")
    val initialRoom: String,
    @SerializedName("is_shareable")
    val isShareable: Boolean,
    @SerializedName("always_on")
    val alwaysOn: Boolean,
    @SerializedName("web_url")
    val webURL: String,
    @SerializedName("plugins")
    val plugins: List<JanusPluginInfo>
)
