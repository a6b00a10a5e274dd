/*
 * Carries one group's details as Gson maps them from snake_case JSON keys, each key named by a
 * SerializedName annotation. The fields typed with a question mark are the ones this type declares
 * may be null, such as description, announcement, share_url, preferences, theme, access_preset and
 * ack_enabled.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.requests.Theme
import com.google.gson.annotations.SerializedName

/**
 * Every property is val except ackEnabled, which is var and so can be reassigned after parsing.
 * Admins and moderators are mutable ArrayList, while members is a read-only List.
 */
data class GroupInfoResponse(
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("owner")
    val groupOwner: String,
    @SerializedName("group_admin")
    val groupAdmin: String,
    @SerializedName("group_name")
    val groupName: String,
    @SerializedName("description")
    val groupDescription: String?,
    @SerializedName("announcement")
    val groupAnnouncement: String?,
    @SerializedName("photo")
    val groupPhoto: String,
    @SerializedName("members")
    val groupMembers: List<String>,
    @SerializedName("is_mute")
    val isMute: Boolean,
    @SerializedName("admins")
    val admins: ArrayList<String>,
    @SerializedName("moderators")
    val moderators: ArrayList<String>,
    @SerializedName("category")
    val category: String,
    @SerializedName("custom_data")
    val customData: String,
    @SerializedName("share_url")
    val shareUrlId: String?,
    @SerializedName("preferences")
    val userPreferences: UserPreferences?,
    @SerializedName("theme")
    val theme: Theme?,
    @SerializedName("access_preset")
    val messageRestriction: String?,
    @SerializedName("ack_enabled")
    var ackEnabled: Boolean?
)
