/*
 * Holds an open-chat payload for Gson, mapping the JSON key "id" onto groupId.
 */
package com.selmetro.signalmessenger.ui.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BlenzyOpenChatPayload(
    @SerializedName("id")
    val groupId: String,

    @SerializedName("action") val action: String,
    @SerializedName("type") val type: String
)
