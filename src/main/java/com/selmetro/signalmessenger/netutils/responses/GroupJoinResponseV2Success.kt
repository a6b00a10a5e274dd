/*
 * Holds a successful group-join reply. Gson fills each property from the snake_case JSON key named
 * in its @SerializedName, so those keys, not the Kotlin names, must match the server.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupJoinResponseV2Success(
        @SerializedName("group_id")
        val groupId: String?,

        @SerializedName("group_admin")
        val groupAdmin: String,

        @SerializedName("group_name")
        val groupName: String,

        @SerializedName("photo")
        val photo: String,

        @SerializedName("category")
        val category: String,

        @SerializedName("admins")
        val admins: List<String>,

        @SerializedName("moderators")
        val moderators: List<String>,

        @SerializedName("members")
        val members: List<String>,

        @SerializedName("owner")
        val owner: String,

        @SerializedName("custom_data")
        val customData: String,

        @SerializedName("share_url")
        val shareUrlId: String?,

        @SerializedName("message")
        val message: String?,

        val isMute : Boolean = false
) {
}
