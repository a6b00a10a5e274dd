package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Holds an identity key, one signed prekey with its id and signature, and prekeys as strings.
 */
data class RegisterInfoRequest(

    @c_2("registration_id")
    val regId: Int,

    @c_2("identity_public_key")
    val identityPublicKey: String,

    @c_2("signed_prekey_id")
    val signedPreKeyId: Int,

    @c_2("signed_prekey")
    val signedPreKey: String,

    @c_2("signed_prekey_signature")
    val signedPreKeySignature: String,

    @c_2("pre_keys")
    val preKeys: List<String>,

    @c_2("apns_id")
    val apnsId: String,

    @c_2("gcm_id")
    val gcmId: String,

    @c_2("device_id")
    val deviceId: Int
)
