/*
 * Verification request body where otp keeps its own name as its JSON key and version may be null.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class VerifyRequest(
    val otp: String,
    @SerializedName("user_device_id")
    val userDeviceId: String,
    @SerializedName("version")
    val version: String?
)
