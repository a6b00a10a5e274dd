package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Each "group_list" entry is a GroupInfoResponseV2Success, not a GroupInfoResponse.
 */
data class GroupInfoList(
    @c_2("group_list")
    val groupInfoList: List<GroupInfoResponseV2Success>
)
