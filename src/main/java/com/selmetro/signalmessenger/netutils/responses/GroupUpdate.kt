/*
 * Gson maps a group update record where only group_id is declared non-null, while target users,
 * action type, member names, updated fields, id and updatedBy may be absent; updatedBy alone stays
 * mutable.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupUpdate(

    @SerializedName("group_id")
    val groupId: String,

    @SerializedName("target_user_id_list")
    val targetUserIdList: List<String>?,


    @SerializedName("action_type")
    val actionType: String?,

    @SerializedName("group_member_info")
    val groupMemberNameList: List<GroupMemberName>?,

    @SerializedName("updated_fields")
    val updatedFields: String?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("updated_by")
    var updatedBy: String?

)
