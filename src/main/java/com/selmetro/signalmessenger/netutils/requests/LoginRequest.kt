/*
 * Gson login request body carrying phone, device id, challenge token and optional OTP hash, device
 * type and version.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * challengeToken is required but follows the defaulted parameters, so a caller that skips any of
 * them must pass it by name.
 */
data class LoginRequest(@SerializedName("phone") val phone: String,
                        @SerializedName("user_device_id") val userDeviceId: String,
                        @SerializedName("otp_hash") val otpHash: String? = null,
                        @SerializedName("device_type") val deviceType: String? = null,
                        @SerializedName("version") val version: String? = null,
                        @SerializedName("challenge_token") val challengeToken: String)
