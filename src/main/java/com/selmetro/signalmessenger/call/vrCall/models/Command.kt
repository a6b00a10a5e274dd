/*
 * Gson-mapped command naming a target user id and an action; both properties are read-only.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Command(
    @SerializedName("targetUserId") val targetUserId: String,
    @SerializedName("action") val action: String
)
