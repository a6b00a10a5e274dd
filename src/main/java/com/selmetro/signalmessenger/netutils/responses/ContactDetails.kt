package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.requests.ProfileVideo
import js.c_2

/**
 * When built in Kotlin code, regId defaults to 0 rather than null, while isMute, isBlocked,
 * userPreferences and userAnnouncement have no defaults and must always be passed. Every other
 * field may be left out and stays null.
 */
data class ContactDetails(

        @c_2("full_name")
        var fullName: String? = null,

        @c_2("phone")
        var phone: String? = null,

        @c_2("email")
        var email: String? = null,

        @c_2("photo")
        var photo: String? = null,

        @c_2("user_id")
        var userId: String? = null,

        @c_2("device_id")
        var deviceId: Int? = null,

        @c_2("link_id")
        val linkId: String? = null,

        @c_2("registration_id")
        var regId: Int? = 0,

        @c_2("identity_public_key")
        var identityPublicKey: String? = null,

        @c_2("signed_prekey_id")
        var signedPreKeyId: Int? = null,

        @c_2("signed_prekey")
        var signedPreKey: String? = null,

        @c_2("signed_prekey_signature")
        var signedPreKeySignature: String? = null,

        // optional pre key
        @c_2("pre_key")
        val preKey: String? = null,

        @c_2("is_mute")
        val isMute: Boolean,

        @c_2("is_block")
        val isBlocked: Boolean,

        @c_2("profile_videos")
        val profileVideos: List<ProfileVideo>? = null,

        @c_2("preferences")
        val userPreferences: UserPreferences?,

        @c_2("announcement")
        val userAnnouncement: String?
)
