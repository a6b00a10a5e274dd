package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Unlike its neighbours, the fields are val, so they are read-only after construction.
 */
@Keep
data class Command(
    @c_2("targetUserId") val targetUserId: String,
    @c_2("action") val action: String
)
