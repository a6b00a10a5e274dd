/*
 * Uses the same group_name key as the name-and-image request, but the value may be null.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UpdateGroupNameRequest(
    @SerializedName("group_name") val updatedGroupName: String?,
)
