/*
 * Holds one contact record decoded with Gson, each property bound to the JSON key named in its
 * SerializedName annotation.
 */
package com.selmetro.signalmessenger.webhooks.relay

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties allow keys that are missing or null in the JSON. serverName is the only var,
 * so it alone can be reassigned after decoding. hasInContact and isSignedUp are Ints rather than
 * Booleans, so callers compare them as numbers.
 */
data class RelayContact(
    @SerializedName("id") val id: String?,
    @SerializedName("fullName") val fullName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("photo") val photo: String?,
    @SerializedName("createdAt") val createdAt: Long?,
    @SerializedName("modifiedAt") val modifiedAt: Long?,
    @SerializedName("blocked") val blocked: Boolean,
    @SerializedName("muted") val muted: Boolean,
    @SerializedName("deleted") val deleted: Boolean,
    @SerializedName("isAddedByUser") val isAddedByUser: Boolean,
    @SerializedName("hasInContact") val hasInContact: Int,
    @SerializedName("serverName") var serverName: String?,
    @SerializedName("isSignedUp") val isSignedUp: Int,
    @SerializedName("linkId") val linkId: String
)
