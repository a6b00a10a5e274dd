/*
 * Gson-mapped payload pairing a RelayConversation list with an action string, read from the JSON
 * keys conversationList and action.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import com.google.gson.annotations.SerializedName

@Keep
data class BlenzyConversationPayload(
    @SerializedName("conversationList") var conversationList: List<RelayConversation>,
    @SerializedName("action") var action: String
)
