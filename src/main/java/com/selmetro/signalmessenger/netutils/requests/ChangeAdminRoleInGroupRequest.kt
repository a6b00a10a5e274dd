package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * changeRole is a plain String, so the type enforces no fixed set of values.
 */
data class ChangeAdminRoleInGroupRequest(
    @c_2("group_id")
    val groupId: String,
    @c_2("change_role")
    val changeRole: String,
    @c_2("target_user_id")
    val targetUserId: String
)
