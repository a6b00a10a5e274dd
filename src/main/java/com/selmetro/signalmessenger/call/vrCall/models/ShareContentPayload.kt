package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing the result of a share content event
 */
@Keep
data class ShareContentPayload(
    @c_2("id")
    val id: String,
    @c_2("success")
    val success: Boolean
)
