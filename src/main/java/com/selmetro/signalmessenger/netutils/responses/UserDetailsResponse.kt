/*
 * Gson fills this class from a user-details JSON object, matching each property to its
 * @SerializedName key rather than its Kotlin name. The properties carry profile fields,
 * linked-user data, prekey and identity key material with device and prekey ids, and MQTT
 * credentials and client ids.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.selmetro.signalmessenger.netutils.requests.ProfileVideo
import com.google.gson.annotations.SerializedName

/**
 * Several properties, such as userId, photo and the MQTT fields, have no default, so code that
 * constructs this class must pass them. With no no-arg constructor, Gson can allocate it without
 * running the constructor, so a missing "user_id" may leave the non-null userId holding null.
 */
data class UserDetailsResponse(
    @SerializedName("full_name")
    var fullName: String? = null,

    @SerializedName("registration_id")
    var regId: Int? = null,

    @SerializedName("link_id")
    var linkId: String? = null,

    @SerializedName("preferences")
    var preferences: String? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("no_of_linked_users")
    var noOfLinkedUsers: String? = null,

    @SerializedName("user_id")
    var userId: String,

    @SerializedName("signed_prekey_signature")
    var signedPreKeySignature: String? = null,

    @SerializedName("signed_prekey_id")
    var signedPreKeyId: Int? = null,

    @SerializedName("signed_prekey")
    var signedPreKey: String? = null,

    @SerializedName("pre_key")
    var preKey: String? = null,

    @SerializedName("device_id")
    var deviceId: Int? = null,

    @SerializedName("linked_users")
    var linkedUsers: String? = null,

    @SerializedName("identity_public_key")
    var identityPublicKey: String? = null,

    @SerializedName("announcement")
    val userAnnouncement: String?,

    @SerializedName("photo")
    val photo: String?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("profile_videos")
    val profileVideos: List<ProfileVideo>? = null,

    @SerializedName("mqtt_username")
    val mqttUserName: String?,

    @SerializedName("mqtt_password")
    val mqttPassword: String?,

    @SerializedName("mqtt_non_persistent_client")
    val mqttNonPersistentClient: String?,

    @SerializedName("mqtt_persistent_client")
    val mqttPersistentClient: String?

    )
