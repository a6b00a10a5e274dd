/*
 * Gson request body naming a target by id and type, with a recurring flag and an integer duration.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class MuteUnmuteRequest(@SerializedName("target_id") val targetId: String,
                             @SerializedName("target_type") val targetType: String,
                             @SerializedName("recurring") val recurring: Boolean,
                             @SerializedName("duration") val duration: Int)
