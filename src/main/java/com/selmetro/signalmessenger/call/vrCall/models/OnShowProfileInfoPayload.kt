package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing the payload object for the user profile info event
 */
@Keep
data class OnShowProfileInfoPayload(
    @c_2("id")
    val userId: String
)
