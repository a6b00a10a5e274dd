/*
 * Gson body with one members list, shaped like RemoveGroupMemberRequest.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class RemoveGroupRequest(

    @SerializedName("members")
    val groupMembers: List<String>
)
