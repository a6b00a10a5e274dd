/*
 * Declares the fields each concrete relay message must supply: routing, delivery and read state,
 * presence, paging and conversation references. It holds no logic, so subclasses supply every
 * value through overrides.
 */
package com.selmetro.signalmessenger.webhooks.relay.model

import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType

abstract class BaseRelayMessage {
    abstract val messageId: String
    abstract val messageType: RelayMessageType
    abstract val queryType: String
    abstract val senderId: String
    abstract val receivers: List<String>
    abstract val timestamp: Long
    abstract val ttl: Long
    abstract val priority: Int
    abstract val deliveredUsers: String
    abstract val readUsers: String
    /**
     * The nullable fields from here on may be left unset by a subclass.
     */
    abstract val isOnline: Boolean?
    abstract val lastSeen: Long?
    abstract val conversationRefId: String?
    abstract val unreadCount: Int?
    abstract val groupRefId: String?
    abstract val lastMessageId: String
    /**
     * Paging values are non-null, so every message must carry them.
     */
    abstract val limit: Int
    abstract val offset: Int
    abstract val mobileAppVersion: String?
    abstract val deletedConversations: List<String>
}
