package com.selmetro.signalmessenger.netutils.responses

import js.c_2

data class GroupJoinResponseV2Success(
        @c_2("group_id")
        val groupId: String?,

        @c_2("group_admin")
        val groupAdmin: String,

        @c_2("group_name")
        val groupName: String,

        @c_2("photo")
        val photo: String,

        @c_2("category")
        val category: String,

        @c_2("admins")
        val admins: List<String>,

        @c_2("moderators")
        val moderators: List<String>,

        @c_2("members")
        val members: List<String>,

        @c_2("owner")
        val owner: String,

        @c_2("custom_data")
        val customData: String,

        @c_2("share_url")
        val shareUrlId: String?,

        @c_2("message")
        val message: String?,

        val isMute : Boolean = false
) {
}
