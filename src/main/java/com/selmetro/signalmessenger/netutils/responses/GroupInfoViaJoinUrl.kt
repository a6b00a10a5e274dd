/*
 * Summary of the group a join URL points to, decoded by Gson from the annotated keys.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing key stays null.
 */
data class GroupInfoViaJoinUrl(
    @SerializedName("group_id")
    var groupId: String? = null,

    @SerializedName("group_owner")
    var groupOwner: String? = null,

    @SerializedName("group_photo")
    var groupPhoto: String? = null,

    @SerializedName("group_name")
    var groupName: String? = null,

    @SerializedName("total_member")
    var totalMember: Int? = null
)
