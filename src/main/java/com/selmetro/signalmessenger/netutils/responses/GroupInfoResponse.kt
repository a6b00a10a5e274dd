package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.requests.Theme
import js.c_2

/**
 * Only description, announcement, share_url, preferences, theme, access_preset and ack_enabled are
 * declared nullable. ackEnabled is the one reassignable field, and admins and moderators are
 * mutable lists, so data-class equality and hashCode can change after construction.
 */
data class GroupInfoResponse(
    @c_2("group_id")
    val groupId: String,
    @c_2("owner")
    val groupOwner: String,
    @c_2("group_admin")
    val groupAdmin: String,
    @c_2("group_name")
    val groupName: String,
    @c_2("description")
    val groupDescription: String?,
    @c_2("announcement")
    val groupAnnouncement: String?,
    @c_2("photo")
    val groupPhoto: String,
    @c_2("members")
    val groupMembers: List<String>,
    @c_2("is_mute")
    val isMute: Boolean,
    @c_2("admins")
    val admins: ArrayList<String>,
    @c_2("moderators")
    val moderators: ArrayList<String>,
    @c_2("category")
    val category: String,
    @c_2("custom_data")
    val customData: String,
    @c_2("share_url")
    val shareUrlId: String?,
    @c_2("preferences")
    val userPreferences: UserPreferences?,
    @c_2("theme")
    val theme: Theme?,
    @c_2("access_preset")
    val messageRestriction: String?,
    @c_2("ack_enabled")
    var ackEnabled: Boolean?
)
