package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing a payload of attachment item to open in a screen
 */
@Keep
data class OnOpenItemPayload(
    @c_2("key")
    var key: String,
    @c_2("type")
    var type: String,
    @c_2("fileId")
    var fileId: String
)
