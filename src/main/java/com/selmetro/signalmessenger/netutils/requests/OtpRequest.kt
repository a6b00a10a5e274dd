package com.selmetro.signalmessenger.netutils.requests

import serialization.SerializedName

/**
 * Carries one required "voice" string and nothing else.
 */
data class OtpRequest(@SerializedName("voice") val voice: String)
