package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Name, photo and email have no defaults, so callers must pass each one, even as null.
 */
data class UpdateProfileRequest(
    @c_2("full_name") var fullName: String?,
    @c_2("photo") var photo: String?,
    @c_2("email")  var email: String?,
    @c_2("gcm_id") val gcmId: String? = null,
    @c_2("profile_videos") val profileVideos: List<ProfileVideo>? = null,
    @c_2("announcement") var userAnnouncement: String? = null
)
