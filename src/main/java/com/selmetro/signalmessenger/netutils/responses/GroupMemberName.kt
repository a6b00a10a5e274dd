package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * One userName is paired with a whole userIdList; no field is nullable.
 */
data class GroupMemberName(
    @c_2("link_id")
    val linkId: String,
    @c_2("user_id_list")
    val userIdList: List<String>,
    @c_2("user_name")
    val userName: String

)
