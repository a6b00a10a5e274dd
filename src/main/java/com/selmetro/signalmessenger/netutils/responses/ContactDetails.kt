/*
 * Describes one contact as the server returns it, for Gson to fill from JSON. It holds profile
 * details, mute and block flags, preferences and announcement text. It also holds public key
 * fields: the identity key, a signed prekey with its id and signature, and an optional prekey. The
 * contact list replies below reuse it.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.requests.ProfileVideo
import com.google.gson.annotations.SerializedName

/**
 * Some parameters have no default, so Gson creates instances without running the constructor.
 * Defaults such as regId = 0 are then not applied, and a missing key leaves its field null, or
 * false for the flags.
 */
data class ContactDetails(

        @SerializedName("full_name")
        var fullName: String? = null,

        @SerializedName("phone")
        var phone: String? = null,

        @SerializedName("email")
        var email: String? = null,

        @SerializedName("photo")
        var photo: String? = null,

        @SerializedName("user_id")
        var userId: String? = null,

        @SerializedName("device_id")
        var deviceId: Int? = null,

        @SerializedName("link_id")
        val linkId: String? = null,

        @SerializedName("registration_id")
        var regId: Int? = 0,

        @SerializedName("identity_public_key")
        var identityPublicKey: String? = null,

        @SerializedName("signed_prekey_id")
        var signedPreKeyId: Int? = null,

        @SerializedName("signed_prekey")
        var signedPreKey: String? = null,

        @SerializedName("signed_prekey_signature")
        var signedPreKeySignature: String? = null,

        // optional pre key
        @SerializedName("pre_key")
        val preKey: String? = null,

        @SerializedName("is_mute")
        val isMute: Boolean,

        @SerializedName("is_block")
        val isBlocked: Boolean,

        @SerializedName("profile_videos")
        val profileVideos: List<ProfileVideo>? = null,

        @SerializedName("preferences")
        val userPreferences: UserPreferences?,

        @SerializedName("announcement")
        val userAnnouncement: String?
)
