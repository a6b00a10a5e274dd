/*
 * Holds the body of a profile update request, with Gson taking each JSON key from @SerializedName
 * rather than from the Kotlin property name.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
    @SerializedName("full_name") var fullName: String?,
    @SerializedName("photo") var photo: String?,
    @SerializedName("email")  var email: String?,
    @SerializedName("gcm_id") val gcmId: String? = null,
    @SerializedName("profile_videos") val profileVideos: List<ProfileVideo>? = null,
    @SerializedName("announcement") var userAnnouncement: String? = null
)
