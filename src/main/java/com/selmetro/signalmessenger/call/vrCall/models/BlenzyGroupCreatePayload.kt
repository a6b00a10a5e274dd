package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Kept under code shrinking. Every field is a non-null String or Boolean, and customData is a
 * plain String.
 */
@Keep
data class BlenzyGroupCreatePayload(
    @c_2("worldId") var worldId: String,
    @c_2("groupId") var groupId: String,
    @c_2("environmentId") var environmentId: String,
    @c_2("customData") var customData: String,
    @c_2("shareUrl") var shareUrl: String,
    @c_2("success") var success: Boolean,
    @c_2("groupName") var groupName: String,
    @c_2("action") var action: String
)
