/*
 * Gson request body carrying a single required target_id.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UserBlockRequest(
    @SerializedName("target_id") val targetId: String
)
