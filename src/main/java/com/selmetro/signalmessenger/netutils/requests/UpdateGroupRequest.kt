package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Every field is nullable, including ackEnabled and the nested Theme, so any subset may be left
 * null.
 */
data class UpdateGroupRequest(
    @c_2("group_id") val groupId: String?,
    @c_2("group_admin") val groupAdmin: String?,
    @c_2("group_name") val groupName: String?,
    @c_2("photo") val photo: String?,
    @c_2("custom_data") val customData: String?,
    @c_2("group_category") val groupCategory: String?,
    @c_2("description") val groupDescription: String?,
    @c_2("announcement") val groupAnnouncement: String?,
    @c_2("theme") val theme: Theme?,
    @c_2("access_preset") val messageRestriction: String?,
    @c_2("ack_enabled") val ackEnabled: Boolean?
)
