package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Both the group id and the target user id are required and non-null.
 */
data class TransferOwnershipInGroupRequest(
    @c_2("group_id") val groupId: String,
    @c_2("target_user_id") val targetUserId: String,
)
