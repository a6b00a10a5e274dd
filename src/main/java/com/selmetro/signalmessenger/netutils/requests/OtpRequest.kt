/*
 * Holds a single string sent under the JSON key "voice".
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class OtpRequest(@SerializedName("voice") val voice: String)
