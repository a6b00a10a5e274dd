/*
 * Wraps a reply's success object as group info, null when missing.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupMemberRemoveResponseV2(
    @SerializedName("success")
    val success: GroupInfoResponse? = null
)
