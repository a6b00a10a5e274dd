package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * success is nullable, so callers must handle a reply without a group body.
 */
data class GroupInfoResponseSuccess(
    @c_2("success")
    val success: GroupInfoResponse?
)
