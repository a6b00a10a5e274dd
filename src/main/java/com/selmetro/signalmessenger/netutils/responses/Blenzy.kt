/*
 * Gson maps a JSON object's world_id string and deleted flag into this class.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class Blenzy(
    @SerializedName(value = "world_id") val worldId: String,
    @SerializedName(value = "deleted") val deleted: Boolean,
)
