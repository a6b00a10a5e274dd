/*
 * Carries room metadata for a call as a Gson-mapped body, and every argument has a default, so
 * callers can build it empty and set the mutable fields afterward.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Only participants is non-null, defaulting to an empty list.
 */
data class UpdateRoomMetadataRequest (
    @SerializedName("room_id") var roomId: String? = null,
    @SerializedName("call_type") var callType: String? = null,
    @SerializedName("max_participants") var maxParticipants: Int? = null,
    @SerializedName("participants") var participants: List<String> = mutableListOf(),
    @SerializedName("group_id") var groupId: String? = null,
    @SerializedName("is_shareable") var isShareable: Boolean? = null,
    @SerializedName("always_on") var alwaysOn: Boolean? = null,
    @SerializedName("identity") var identity: String? = null,
    @SerializedName("group_share_url") var groupShareUrl: String? = null
)
