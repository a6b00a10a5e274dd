/*
 * Gson body sending a list of member strings under members.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class RemoveGroupMemberRequest(

    @SerializedName("members")
    val groupMembers: List<String>
)
