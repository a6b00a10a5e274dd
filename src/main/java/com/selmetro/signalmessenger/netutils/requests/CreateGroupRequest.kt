/*
 * Gson request body for creating a group from a name, member list and photo.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class CreateGroupRequest(
    @SerializedName("group_name")
    val groupName: String,
    @SerializedName("members")
    val members: List<String>,
    @SerializedName("photo")
    val photo: String,
    @SerializedName("group_id")
    val groupId: String? = null,
    @SerializedName("group_category")
    val groupCategory: String? = null
)
