/*
 * Carries one relay message whose payload is a list of RelayConversation items, filling every
 * field BaseRelayMessage declares and adding payloads, which Gson maps to the JSON key "payloads".
 */
package com.selmetro.signalmessenger.webhooks.relay.model

import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashCode and copy cover all twenty-one constructor properties,
 * payloads included; isOnline, lastSeen, unreadCount, conversationRefId, groupRefId and
 * mobileAppVersion may be null.
 */
data class RelayConversationConv(
    override val messageId: String,
    override val messageType: RelayMessageType,
    override val queryType: String,
    override val senderId: String,
    override val receivers: List<String>,
    override val timestamp: Long,
    override val ttl: Long,
    override val priority: Int,
    override val deliveredUsers: String,
    override val readUsers: String,
    override val isOnline: Boolean?,
    override val lastSeen: Long?,
    override val conversationRefId: String?,
    override val limit: Int,
    override val offset: Int,
    override val unreadCount: Int?,
    override val groupRefId: String?,
    override val lastMessageId: String,
    override val mobileAppVersion: String?,
    override val deletedConversations: List<String>,
    @SerializedName("payloads")
    val payloads: List<RelayConversation>
) : BaseRelayMessage()
