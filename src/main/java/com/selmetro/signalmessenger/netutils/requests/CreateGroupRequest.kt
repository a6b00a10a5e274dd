package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * groupId and groupCategory default to null, but photo must always be given.
 */
data class CreateGroupRequest(
    @c_2("group_name")
    val groupName: String,
    @c_2("members")
    val members: List<String>,
    @c_2("photo")
    val photo: String,
    @c_2("group_id")
    val groupId: String? = null,
    @c_2("group_category")
    val groupCategory: String? = null
)
