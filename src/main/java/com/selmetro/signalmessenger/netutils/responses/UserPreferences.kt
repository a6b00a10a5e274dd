/*
 * Holds the same four nullable flags as UserPreferenceGetResponseInfo; Gson matches keys by name,
 * so the different field order does not change decoding.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserPreferences (
    @SerializedName("blocked")
    val blocked : Boolean?,

    @SerializedName("pinned")
    val pinned : Boolean?,

    @SerializedName("muted")
    val muted : Boolean?,

    @SerializedName("archived")
    val archived : Boolean?
)
