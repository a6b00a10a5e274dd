/*
 * Gson body for editing a group in which every field is nullable, so a caller can leave any of the
 * name, photo, text, theme or settings fields unset.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Some Kotlin names differ from their keys: messageRestriction is sent as access_preset, and
 * groupDescription as description.
 */
data class UpdateGroupRequest(
    @SerializedName("group_id") val groupId: String?,
    @SerializedName("group_admin") val groupAdmin: String?,
    @SerializedName("group_name") val groupName: String?,
    @SerializedName("photo") val photo: String?,
    @SerializedName("custom_data") val customData: String?,
    @SerializedName("group_category") val groupCategory: String?,
    @SerializedName("description") val groupDescription: String?,
    @SerializedName("announcement") val groupAnnouncement: String?,
    @SerializedName("theme") val theme: Theme?,
    @SerializedName("access_preset") val messageRestriction: String?,
    @SerializedName("ack_enabled") val ackEnabled: Boolean?
)
