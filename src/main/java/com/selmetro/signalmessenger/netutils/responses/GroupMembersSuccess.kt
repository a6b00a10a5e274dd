/*
 * Gson reads a group's numeric version and its members as plain strings.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupMembersSuccess(
    @SerializedName("group_version")
    val groupVersion: Long,

    @SerializedName("members")
    val groupMembers: List<String>
)
