/*
 * Wraps a single ProfileVideo under the JSON key profile_video for Gson serialization.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class ParticipantDataPayload(

    @SerializedName("profile_video")
    val profileVideo: ProfileVideo
)
