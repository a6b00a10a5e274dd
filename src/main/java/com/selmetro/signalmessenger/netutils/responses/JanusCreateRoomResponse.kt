/*
 * Maps a room-creation reply through Gson, with each SerializedName key matching a snake_case JSON
 * field name.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Web, call and plugin fields are nullable, so callers must check them before use.
 */
data class JanusCreateRoomResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("room_type")
    val roomType: String,
    @SerializedName("max_participants")
    val maxParticipants: Int,
    @SerializedName("call_type")
    val callType: String,
    @SerializedName("web_url")
    val webUrl: String?,
    @SerializedName("web_password")
    val webPassword: String?,
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("call_url")
    val callUrl: String?,
    @SerializedName("plugins")
    val plugins: List<JanusPluginInfo>? // JSON array of objects
)
