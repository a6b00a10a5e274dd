package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Kept under code shrinking. None of the fields is nullable, so each must be supplied.
 */
@Keep
data class BlenzyAvatarUploadPayload(
    @c_2("id") var id: String,
    @c_2("url") var url: String,
    @c_2("success") var success: Boolean,
)
