package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import js.c_2

/**
 * Kept under code shrinking. action is a free-form String, not an enum.
 */
@Keep
data class BlenzyConversationPayload(
    @c_2("conversationList") var conversationList: List<RelayConversation>,
    @c_2("action") var action: String
)
