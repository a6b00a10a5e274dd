package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.requests.ProfileVideo
import js.c_2

/**
 * userId is the only non-nullable field, so every construction must supply it. Announcement,
 * photo, email and the four mqtt fields are nullable but have no default, so callers must pass
 * them explicitly. noOfLinkedUsers is held as a String, not a number.
 */
data class UserDetailsResponse(
    @c_2("full_name")
    var fullName: String? = null,

    @c_2("registration_id")
    var regId: Int? = null,

    @c_2("link_id")
    var linkId: String? = null,

    @c_2("preferences")
    var preferences: String? = null,

    @c_2("phone")
    var phone: String? = null,

    @c_2("no_of_linked_users")
    var noOfLinkedUsers: String? = null,

    @c_2("user_id")
    var userId: String,

    @c_2("signed_prekey_signature")
    var signedPreKeySignature: String? = null,

    @c_2("signed_prekey_id")
    var signedPreKeyId: Int? = null,

    @c_2("signed_prekey")
    var signedPreKey: String? = null,

    @c_2("pre_key")
    var preKey: String? = null,

    @c_2("device_id")
    var deviceId: Int? = null,

    @c_2("linked_users")
    var linkedUsers: String? = null,

    @c_2("identity_public_key")
    var identityPublicKey: String? = null,

    @c_2("announcement")
    val userAnnouncement: String?,

    @c_2("photo")
    val photo: String?,

    @c_2("email")
    val email: String?,

    @c_2("profile_videos")
    val profileVideos: List<ProfileVideo>? = null,

    @c_2("mqtt_username")
    val mqttUserName: String?,

    @c_2("mqtt_password")
    val mqttPassword: String?,

    @c_2("mqtt_non_persistent_client")
    val mqttNonPersistentClient: String?,

    @c_2("mqtt_persistent_client")
    val mqttPersistentClient: String?

    )
