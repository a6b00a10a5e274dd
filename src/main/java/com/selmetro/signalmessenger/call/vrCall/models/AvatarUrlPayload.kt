package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Kept under code shrinking. avatarURL may be null, and isDone is a separate flag.
 */
@Keep
data class AvatarUrlPayload(
    @c_2("avatarURL") var avatarURL: String?,
    @c_2("isDone") var isDone: Boolean,
)
