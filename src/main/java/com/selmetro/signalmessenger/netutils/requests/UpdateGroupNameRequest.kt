package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Unlike UpdateGroupNameAndImageRequest, the group name here is nullable and may be omitted.
 */
data class UpdateGroupNameRequest(
    @c_2("group_name") val updatedGroupName: String?,
)
