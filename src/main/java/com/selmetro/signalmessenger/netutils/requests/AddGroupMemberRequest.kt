/*
 * Gson request body carrying a list of group members as strings.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class AddGroupMemberRequest(
    @SerializedName("members")
    val groupMembers: List<String>
)
