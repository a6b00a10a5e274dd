/*
 * Wraps a ban reply; success is null when the JSON lacks that key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupMemberBanResponse (
        @SerializedName("success")
        val success: GroupMemberBanSuccessResponse? = null
)
