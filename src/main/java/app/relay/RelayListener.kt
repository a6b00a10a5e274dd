/*
 * Defines what RelayListenerRegistry delivers to each registered listener. Registering a
 * publishing callback triggers onSyncComplete on every listener, and unregistering triggers
 * onCleared. The registry's user, thread, conversation and deletion broadcasts reach every
 * listener, while an MQTT payload reaches only the listeners whose response path or key matches
 * its topic.
 */
package app.relay

import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import relay.RelayCallback

/**
 * A listener in MyApp's listener registry: told of the service's changes to users, threads and
 * messages, and of what arrives on its response topic ([getResponsePath]).
 */
interface RelayListener {
    fun onConversationAdded(conversation: Conversation)
    fun onUserUpdated(type: RelayMessageType, user: User)
    fun onConversationChanged(type: RelayMessageType, conversation: Conversation)
    fun onConversationRemoved(conversation: Conversation, callback: RelayCallback?)
    fun onConversationsDeleted(type: RelayMessageType, deletedConversations: List<String>)
    fun onConversationRead(conversation: Conversation)
    fun onMessageDelivered(conversation: Conversation, callback: RelayCallback?)
    fun onMessageEdited(conversation: Conversation, callback: RelayCallback?)
    fun onMessageAcked(messageId: String, callback: RelayCallback?)
    fun onThreadUpdated(type: RelayMessageType, conversationThread: ConversationThread)
    fun onThreadRead(conversationThread: ConversationThread, unreadCount: Int?, callback: RelayCallback?)
    fun onTypingChanged(from: String, isTyping: Boolean, typingSince: Long, callback: RelayCallback?)
    /**
     * Gets a payload from dispatch together with the callback passed to dispatch, which may differ
     * from the registry's own.
     */
    fun onTranslationReceived(message: String, callback: RelayCallback?)
    fun onPresenceChanged(from: String, availability: String?, status: String?, callback: RelayCallback?)
    fun onPeerMessage(from: String, ciphertext: String?, sigB64: String?, callback: RelayCallback?)
    fun translateIfNeeded(conversation: Conversation, callback: RelayCallback?)
    fun onSyncComplete(callback: RelayCallback?)
    fun onRelayMessage(relayMessage: RelayMessage)
    fun onCleared()
    /**
     * Compared, like getResponsePath, with the topic levels joined by slashes; null never matches,
     * so returning null from both keeps a listener out of dispatch.
     */
    fun getListenerKey(): String?
    fun getResponsePath(): String?
}
