package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * groupMembers has no default, so every caller must pass a list.
 */
data class AddGroupMemberRequest(
    @c_2("members")
    val groupMembers: List<String>
)
