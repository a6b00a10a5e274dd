package app.relay

import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import relay.RelayCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * MyApp's relay listeners (the relay to a companion client, translation, animated avatars) and the
 * callback that publishes for them: ConversationService registers itself while it runs. The
 * service's changes to users, threads and messages go to every listener; what arrives on a
 * listener's response topic goes to that listener.
 */
class RelayListenerRegistry {
    val listeners: MutableList<RelayListener> = CopyOnWriteArrayList()

    var callback: RelayCallback? = null
        private set

    /** Callbacks waiting on the answer to one published message (a call's invitation). */
    private val messageCallbacks = ConcurrentHashMap<String, RelayCallback>()

    fun add(listener: RelayListener) {
        listeners.add(listener)
    }

    fun register(callback: RelayCallback) {
        this.callback = callback
        listeners.forEach { it.onSyncComplete(callback) }
    }

    fun register(messageId: String, callback: RelayCallback) {
        messageCallbacks[messageId] = callback
    }

    fun callbackFor(messageId: String): RelayCallback? = messageCallbacks[messageId]

    /** The service stopped: nothing publishes for the listeners until it registers again. */
    fun unregister() {
        callback = null
        messageCallbacks.clear()
        listeners.forEach { it.onCleared() }
    }

    /** A message on MQTT: the listeners whose response topic (or second topic, its key) it came on get it. */
    fun dispatch(topics: List<String>, payload: String, callback: RelayCallback?) {
        val topic = topics.joinToString("/")
        listeners.filter { it.getResponsePath() == topic || it.getListenerKey() == topic }.forEach { it.onTranslationReceived(payload, callback) }
    }

    fun publish(type: RelayMessageType, user: User) = listeners.forEach { it.onUserUpdated(type, user) }

    fun sendRelay(type: RelayMessageType, user: User) = publish(type, user)

    fun notify(type: RelayMessageType, user: User) = publish(type, user)

    fun sendRelayMessage(msg: RelayMessage) = listeners.forEach { it.onRelayMessage(msg) }

    fun notifyConversationUpdated(conversation: Conversation) =
        listeners.forEach { it.onConversationChanged(RelayMessageType.CONVERSATION, conversation) }

    fun onMessagePublished(conversation: Conversation, callback: RelayCallback?) =
        listeners.forEach { it.onMessageDelivered(conversation, callback) }

    /** A message was received and stored: each listener hears of it and may translate it. */
    fun onMessageReceived(conversation: Conversation, callback: RelayCallback?) =
        listeners.forEach {
            it.onConversationAdded(conversation)
            it.translateIfNeeded(conversation, callback)
        }

    fun sendConversation(conversation: Conversation, callback: RelayCallback?) =
        listeners.forEach { it.onConversationChanged(RelayMessageType.CONVERSATION, conversation) }

    fun sendUpdate(type: RelayMessageType, thread: ConversationThread) =
        listeners.forEach { it.onThreadUpdated(type, thread) }

    /** Conversations deleted here (their targets) are deleted on the companion too. */
    fun send(type: RelayMessageType, targets: List<String>) =
        listeners.forEach { it.onConversationsDeleted(type, targets) }
}
