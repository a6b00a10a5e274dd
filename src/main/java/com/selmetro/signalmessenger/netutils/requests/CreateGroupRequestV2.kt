package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Creates a group; members are added afterwards or listed in memberHandles.
 */
data class CreateGroupRequestV2(
    @SerializedName("group_id") val groupId: String? = null,
    @SerializedName("creator_id") val creatorId: String? = null,
    @SerializedName("group_name") val groupName: String? = null,
    @SerializedName("photo") val groupProfileUrl: String? = null,
    @SerializedName("members") val memberHandles: List<String>? = null,
    @SerializedName("group_type") val groupType: String? = null
)
