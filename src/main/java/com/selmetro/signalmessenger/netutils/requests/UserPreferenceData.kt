/*
 * Holds four optional Gson-mapped flags (muted, blocked, pinned, archived), each defaulting to
 * null so a caller can set just some.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UserPreferenceData(
    @SerializedName("muted") val muted: Boolean? = null,
    @SerializedName("blocked") val blocked: Boolean? = null,
    @SerializedName("pinned") val pinned: Boolean? = null,
    @SerializedName("archived") val archived: Boolean? = null,
)
