/*
 * Holds the group_list JSON array as GroupInfoResponseV2Success entries for Gson.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupInfoList(
    @SerializedName("group_list")
    val groupInfoList: List<GroupInfoResponseV2Success>
)
