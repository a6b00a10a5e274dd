/*
 * Gson request body identifying a phone and device, with optional descriptive fields.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * Only phone and userDeviceId are required; deviceName, deviceType, version and appId default to
 * null.
 */
data class NonceRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("user_device_id") val userDeviceId: String,
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("device_type") val deviceType: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("app_id") val appId: String? = null)
