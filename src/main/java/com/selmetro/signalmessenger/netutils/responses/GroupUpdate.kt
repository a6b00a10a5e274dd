package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Every field but groupId is nullable; only updatedBy is a var and can be reassigned.
 */
data class GroupUpdate(

    @c_2("group_id")
    val groupId: String,

    @c_2("target_user_id_list")
    val targetUserIdList: List<String>?,


    @c_2("action_type")
    val actionType: String?,

    @c_2("group_member_info")
    val groupMemberNameList: List<GroupMemberName>?,

    @c_2("updated_fields")
    val updatedFields: String?,

    @c_2("id")
    val id: String?,

    @c_2("updated_by")
    var updatedBy: String?

)
