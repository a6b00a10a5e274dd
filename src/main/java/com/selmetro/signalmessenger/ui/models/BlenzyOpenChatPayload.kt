package com.selmetro.signalmessenger.ui.models

import androidx.annotation.Keep
import js.c_2

/**
 * Kept intact by code shrinking; groupId is tagged "id", not "groupId".
 */
@Keep
data class BlenzyOpenChatPayload(
    @c_2("id")
    val groupId: String,

    @c_2("action") val action: String,
    @c_2("type") val type: String
)
