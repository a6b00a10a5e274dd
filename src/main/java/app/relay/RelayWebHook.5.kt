package app.relay

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import callback.RelayCallback
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceLauncher
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import app.config.ContactSyncHelper
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import repository.UserRepository
import util.putRelayEnabled
import webhook.RelayListener

// Relay web hook: its dependencies and lazy services, and the handling of
// inbound relay messages, resyncs, read status and message status updates.
class RelayWebHook(private val myApp: MyApp): RelayListener {

    companion object {
        const val TAG = "RelayWebHook"
        const val PREFERENCES_NAME = "relay_pref"
        const val RELAY_ENABLED_KEY = "relay_enabled"
        const val TIMEOUT_MS = 95000
    }

    private var listener: RelayCallback? = null
    private var pending = false
    private var delayedCallback: CallbackRunnable? = null
    private val chatViewModel = NewChatViewModel(myApp)
    private val storage = myApp.persistenceStorage
    private val callbacks = RelayWorkScheduler(myApp.applicationContext)
    private val prefs: SharedPreferences = myApp.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val prefsEditor: SharedPreferences.Editor = prefs.edit()
    private val conversationStore by lazy { ConversationManager(myApp.database) }
    private val threadRepository by lazy { ConversationThreadRepository(myApp.database) }
    private val quotesRepository by lazy { QuotesRepository(myApp.database) }
    private val contactSyncHelper by lazy { ContactSyncHelper(myApp) }
    private val userRepository by lazy { UserRepository(myApp, myApp.database) }
    private val networkService by lazy { myApp.networkService }
    private val userService by lazy { networkService.createService(UserService::class.java) as UserService }
    private val groupService by lazy { networkService.createService(GroupService::class.java) as GroupService }
    /**
     * The single-thread dispatcher runs all launched work on one thread. Coroutines can still
     * interleave at suspension points, which is why handleResync also takes the lock.
     */
    private val scope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val scope2 = CoroutineScope(scope)
    private val gson = Gson()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this class must
     * be built on a thread that has one.
     */
    private val handler = Handler()
    private val communicatorId = "0000000000000000_0000000000000000"
    private val lock: Mutex = Mutex()

    private fun sendMessageQuery(
        type: RelayMessageType,
        message: String,
        payload: String,
        callback: RelayCallback?
    ) {
        scope2.launch {
            val inboxConv = gson.fromJson(payload, RelayInboxConv::class.java)
            handleInboxConv(type, message, inboxConv, callback)
        }
    }

    /**
     * Save Enabled in SharedPreferences
     * @param enabled Boolean
     * @return void
     */
    fun saveEnabled(enabled: Boolean) {
        putRelayEnabled(enabled, prefs, prefsEditor)
    }

    private fun handleResync(payload: String, callback: RelayCallback?) {
        scope2.launch {
            // The mutex keeps resyncs from interleaving at suspension points, so each
            // insert-and-drain pass finishes before the next resync touches the incoming store.
            lock.withLock {
                // Any failure in parsing, casting or storage ends this resync silently, and the
                // callback is not told.
                runCatching {
                    val inboxConv = Gson().fromJson(
                        payload,
                        RelayInboxConv::class.java
                    )
                    if (inboxConv.payloads.isEmpty()) return@runCatching
                    // If the first payload is not a MessageDetails, the cast throws and the outer
                    // runCatching ends the resync.
                    val details = inboxConv.payloads[0] as MessageDetails
                    val messageId = details.messageId
                    // With no receivers, the message is stored with an empty recipient id.
                    val toId: String = if (inboxConv.receivers.isNotEmpty()) {
                        inboxConv.receivers[0]
                    } else ""
                    val messageDetailsPayload: String = Gson().toJson(details)
                    // The old copy is deleted before the insert so a resent message id replaces
                    // its stored row instead of duplicating it. A failed delete does not stop the
                    // insert.
                    runCatching {
                        if (messageId.isNotEmpty()) {
                            conversationStore.deleteIncomingMessageByMessageId(messageId)
                        }
                    }
                    conversationStore.insertIncomingMessage(
                        messageDetailsPayload,
                        inboxConv.messageType.name,
                        toId,
                        messageId
                    )
                    // Publish every stored incoming message, then drop it from the store.
                    for (incoming in conversationStore.getIncomingMessages()) {
                        handleIncomingMessage(
                            inboxConv.ignorePublish,
                            incoming.topics,
                            incoming.messages,
                            callback
                        )
                        // The row is removed only after it has been handled. If handling throws,
                        // the loop stops and this row and the later rows stay stored for the next
                        // resync.
                        conversationStore.deleteIncomingMessage(incoming.id)
                    }
                }
            }
        }
    }

    private fun broadcastReadStatus(thread: ConversationThread, list: List<String>) {
        val intent = Intent(myApp, ConversationService::class.java)
        intent.putExtra("extra.current.thread.id", thread.id)
        intent.putExtra(
            "message_read_relay_action",
            "message_read_relay"
        )
        // The caller must pass an ArrayList. Any other List type fails this cast with a
        // ClassCastException.
        intent.putStringArrayListExtra("extra.message.id_list", list as ArrayList<String>)
        ServiceLauncher.startService(
            myApp,
            intent,
            ServiceLauncher.ServiceType.ConversationService
        )
    }

    private fun sendRelayMessage(
        type: RelayMessageType,
        message: String,
        payload: String,
        callback: RelayCallback?
    ) {
        scope2.launch {
            val inboxConv = gson.fromJson(payload, RelayInboxConv::class.java)
            handleInboxConv(type, message, inboxConv, callback)
        }
    }

    private fun sendRelayEvent(
        type: RelayMessageType,
        message: String,
        payload: String,
        callback: RelayCallback?,
    ) {
        scope2.launch {
            val inboxConv = gson.fromJson(payload, RelayInboxConv::class.java)
            handleInboxConv(type, message, inboxConv, callback)
        }
    }

    private suspend fun handleMessageStatus(
        details: MessageDetails,
        messageIds: List<String>
    ) {
        if (details.messageId.length <= 0) {
            return
        }
        // Messages that are not in the local store produce no status update and no broadcast.
        val conversation =
            conversationStore.getConversationByMessageId(details.messageId)
                ?: return;
        // For group messages, read status is broadcast even when messageStatus is null, and
        // exceptions are only printed. In the direct branch, exceptions propagate to the caller.
        if (!TextUtils.isEmpty(details.groupId)) {
            try {
                if (details.messageStatus != null) {
                    conversationStore.updateMessageStatus(
                        conversation.messageId,
                        8
                    )
                }
                broadcastReadStatus(conversationStore.getThreadByGroupId(details.groupId), messageIds)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (details.messageStatus != null) {
            conversationStore.updateMessageStatus(
                conversation.messageId,
                8
            )
            val thread = conversationStore.getThreadByMessageId(details.messageId)
            broadcastReadStatus(thread, messageIds)
        }
    }

    /**
     * This clears pending before notifying, so the callback always receives false.
     */
    private inner class CallbackRunnable(val callback: RelayCallback?) : Runnable {
        override fun run() {
            pending = false
            callback?.onRelayStateChanged(pending)
        }
    }
}
