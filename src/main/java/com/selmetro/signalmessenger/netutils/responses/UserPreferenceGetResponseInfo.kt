/*
 * Gson decodes four preference flags from JSON keys of the same names; a missing or null key
 * leaves that flag null.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserPreferenceGetResponseInfo(

    @SerializedName("muted")
    val muted: Boolean?,

    @SerializedName("pinned")
    val pinned: Boolean?,

    @SerializedName("archived")
    val archived: Boolean?,

    @SerializedName("blocked")
    val blocked: Boolean?

)
