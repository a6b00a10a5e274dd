package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * The property is named groupId, but its annotated key is "id".
 */
@Keep
data class ConversationChangePayload(@c_2("id") var groupId: String)
