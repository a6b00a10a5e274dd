/*
 * Gson maps a role change reply into group, target user, target role and updater, plus member name
 * entries that may be null.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupRoleUpdateResponse(
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("target_user_id")
    val targetUserId: String,
    @SerializedName("target_role")
    val targetRole: String,
    @SerializedName("updated_by")
    val updatedBy: String,
    @SerializedName("group_member_info")
    val groupMemberNameList: ArrayList<GroupMemberName>?
)
