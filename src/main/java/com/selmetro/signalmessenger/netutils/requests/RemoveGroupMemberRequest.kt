package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Carries only member ids; which group is affected is not part of this body.
 */
data class RemoveGroupMemberRequest(

    @c_2("members")
    val groupMembers: List<String>
)
