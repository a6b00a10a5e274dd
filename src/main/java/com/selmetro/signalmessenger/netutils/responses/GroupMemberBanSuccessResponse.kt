/*
 * Carries the group state returned after a member ban. Gson reads each property from the
 * snake_case key in its @SerializedName, and the object sits inside GroupMemberBanResponse under
 * the success key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Times are kept as raw strings. unsuccessfulMembers is the only nullable field, so it may be
 * missing from the reply.
 */
data class GroupMemberBanSuccessResponse (
        @SerializedName("group_id")
        val groupId: String,

        @SerializedName("group_admin")
        val groupAdmin: String,

        @SerializedName("group_name")
        val groupName: String,

        @SerializedName("photo")
        val groupPhoto: String,

        @SerializedName("category")
        val category: String,

        @SerializedName("custom_data")
        val customData: String,

        @SerializedName("created_time")
        val createdTime: String,

        @SerializedName("created_by")
        val createdBy: String,

        @SerializedName("edit_time")
        val editTime: String,

        @SerializedName("edited_by")
        val editedBy: String,

        @SerializedName("members")
        val groupMembers: List<String>,

        @SerializedName("unsuccessful")
        val unsuccessfulMembers: List<String>?
)
