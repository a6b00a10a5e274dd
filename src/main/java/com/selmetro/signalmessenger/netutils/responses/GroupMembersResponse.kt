package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * groupMembersSuccess is non-nullable, unlike success in GroupMemberRemoveResponseV2.
 */
data class GroupMembersResponse(
    @c_2("success")
    val groupMembersSuccess: GroupMembersSuccess
)
