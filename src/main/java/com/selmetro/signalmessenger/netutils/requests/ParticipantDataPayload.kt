package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Wraps one ProfileVideo under the "profile_video" key; the field is non-null.
 */
data class ParticipantDataPayload(

    @c_2("profile_video")
    val profileVideo: ProfileVideo
)
