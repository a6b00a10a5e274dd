/*
 * Gson body whose group name and photo are both required; the Kotlin property names differ from
 * the JSON keys.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UpdateGroupNameAndImageRequest(
    @SerializedName("group_name") val updatedGroupName: String,
    @SerializedName("photo") val updatedGroupImage: String
)
