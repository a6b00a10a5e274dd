package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Same shape and "members" key as RemoveGroupMemberRequest.
 */
data class RemoveGroupRequest(

    @c_2("members")
    val groupMembers: List<String>
)
