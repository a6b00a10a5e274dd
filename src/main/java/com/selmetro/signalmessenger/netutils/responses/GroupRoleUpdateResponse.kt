package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Only groupMemberNameList is nullable, and it is a mutable ArrayList, not a List.
 */
data class GroupRoleUpdateResponse(
    @c_2("group_id")
    val groupId: String,
    @c_2("target_user_id")
    val targetUserId: String,
    @c_2("target_role")
    val targetRole: String,
    @c_2("updated_by")
    val updatedBy: String,
    @c_2("group_member_info")
    val groupMemberNameList: ArrayList<GroupMemberName>?
)
