package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Both the new name and the photo string must be given, with neither nullable.
 */
data class UpdateGroupNameAndImageRequest(
    @c_2("group_name") val updatedGroupName: String,
    @c_2("photo") val updatedGroupImage: String
)
