package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * success is nullable with a null default, so callers must check it.
 */
data class GroupMemberRemoveResponseV2(
    @c_2("success")
    val success: GroupInfoResponse? = null
)
