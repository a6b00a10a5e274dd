/*
 * Wraps the group details under a success key, null when that key is absent.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupJoinInfoResponse(
    @SerializedName("success")
    val success: GroupInfoResponseV2Success?
)
