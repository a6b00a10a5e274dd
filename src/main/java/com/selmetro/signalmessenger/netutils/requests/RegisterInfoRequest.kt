/*
 * Carries a registration id, identity public key, signed prekey with its id and signature, a list
 * of prekeys, two push ids and a device id. Gson serializes each field under the snake_case name
 * in its annotation.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class RegisterInfoRequest(

    @SerializedName("registration_id")
    val regId: Int,

    @SerializedName("identity_public_key")
    val identityPublicKey: String,

    @SerializedName("signed_prekey_id")
    val signedPreKeyId: Int,

    @SerializedName("signed_prekey")
    val signedPreKey: String,

    @SerializedName("signed_prekey_signature")
    val signedPreKeySignature: String,

    @SerializedName("pre_keys")
    val preKeys: List<String>,

    @SerializedName("apns_id")
    val apnsId: String,

    @SerializedName("gcm_id")
    val gcmId: String,

    @SerializedName("device_id")
    val deviceId: Int
)
