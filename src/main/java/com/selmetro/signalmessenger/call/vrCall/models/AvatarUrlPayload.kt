/*
 * Gson-mapped payload that carries an avatar URL, which may be null, plus a completion flag.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AvatarUrlPayload(
    @SerializedName("avatarURL") var avatarURL: String?,
    @SerializedName("isDone") var isDone: Boolean,
)
