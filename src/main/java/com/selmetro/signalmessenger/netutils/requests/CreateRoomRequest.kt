package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Asks the server for a call room; callId becomes the room's unique name.
 */
data class CreateRoomRequest(
    @SerializedName("unique_name") val callId: String?,
    @SerializedName("call_type") val callType: String,
    @SerializedName("participants") val participants: List<String>,
    @SerializedName("max_participants") val maxParticipants: Int? = null,
    @SerializedName("call") val call: String? = null,
    @SerializedName("is_video_call") val isVideoCall: Boolean = false,
    @SerializedName("is_web") val isWeb: Boolean = false,
    @SerializedName("group_id") val groupId: String? = null
)
