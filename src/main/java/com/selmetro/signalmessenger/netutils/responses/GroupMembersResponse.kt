/*
 * Wraps the success object holding a group's version and member list.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupMembersResponse(
    @SerializedName("success")
    val groupMembersSuccess: GroupMembersSuccess
)
