package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * unsuccessfulMembers is the only nullable property; all others are non-null. createdTime and
 * editTime are kept as plain, unparsed strings.
 */
data class GroupMemberBanSuccessResponse (
        @c_2("group_id")
        val groupId: String,

        @c_2("group_admin")
        val groupAdmin: String,

        @c_2("group_name")
        val groupName: String,

        @c_2("photo")
        val groupPhoto: String,

        @c_2("category")
        val category: String,

        @c_2("custom_data")
        val customData: String,

        @c_2("created_time")
        val createdTime: String,

        @c_2("created_by")
        val createdBy: String,

        @c_2("edit_time")
        val editTime: String,

        @c_2("edited_by")
        val editedBy: String,

        @c_2("members")
        val groupMembers: List<String>,

        @c_2("unsuccessful")
        val unsuccessfulMembers: List<String>?
)
