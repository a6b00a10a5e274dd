package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Asks for a join link of one group.
 */
data class CreateShareUrlRequest(
    @SerializedName("group_id") val groupId: String
)
