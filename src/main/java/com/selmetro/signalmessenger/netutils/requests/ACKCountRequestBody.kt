/*
 * Gson request body listing message IDs together with a single group ID.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class ACKCountRequestBody(
    @SerializedName("message_ids")
    val messageIds: List<String>,
    @SerializedName("group_id")
    val groupId: String
)
