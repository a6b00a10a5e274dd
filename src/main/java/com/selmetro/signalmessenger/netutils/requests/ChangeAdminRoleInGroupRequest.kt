/*
 * Gson request body naming a group, a role-change string and a target user under snake_case keys.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class ChangeAdminRoleInGroupRequest(
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("change_role")
    val changeRole: String,
    @SerializedName("target_user_id")
    val targetUserId: String
)
