package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * success is nullable, so callers must handle a response without that payload.
 */
data class AddGroupMemberResponse(

    @c_2("success")
    val success: AddGroupMemberSuccess?
)
