package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * groupVersion is a Long; members are plain strings, not GroupMemberName entries.
 */
data class GroupMembersSuccess(
    @c_2("group_version")
    val groupVersion: Long,

    @c_2("members")
    val groupMembers: List<String>
)
