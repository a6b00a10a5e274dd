package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * success defaults to null, so callers must null-check it before use.
 */
data class GroupMemberBanResponse (
        @c_2("success")
        val success: GroupMemberBanSuccessResponse? = null
)
