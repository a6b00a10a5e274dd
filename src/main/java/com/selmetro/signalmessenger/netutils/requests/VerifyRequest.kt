package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Only version may be null; otp and userDeviceId must always be given.
 */
data class VerifyRequest(
    val otp: String,
    @c_2("user_device_id")
    val userDeviceId: String,
    @c_2("version")
    val version: String?
)
