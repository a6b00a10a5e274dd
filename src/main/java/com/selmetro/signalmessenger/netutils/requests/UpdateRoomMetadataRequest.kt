package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Every property has a default, so callers set only what applies. Participants defaults to an
 * empty list and is never null.
 */
data class UpdateRoomMetadataRequest (
    @c_2("room_id") var roomId: String? = null,
    @c_2("call_type") var callType: String? = null,
    @c_2("max_participants") var maxParticipants: Int? = null,
    @c_2("participants") var participants: List<String> = mutableListOf(),
    @c_2("group_id") var groupId: String? = null,
    @c_2("is_shareable") var isShareable: Boolean? = null,
    @c_2("always_on") var alwaysOn: Boolean? = null,
    @c_2("identity") var identity: String? = null,
    @c_2("group_share_url") var groupShareUrl: String? = null
)
