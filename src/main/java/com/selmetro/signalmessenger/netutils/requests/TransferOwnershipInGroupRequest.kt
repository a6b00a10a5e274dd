/*
 * Gson request body pairing a group_id with a target_user_id; both are non-null strings.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class TransferOwnershipInGroupRequest(
    @SerializedName("group_id") val groupId: String,
    @SerializedName("target_user_id") val targetUserId: String,
)
