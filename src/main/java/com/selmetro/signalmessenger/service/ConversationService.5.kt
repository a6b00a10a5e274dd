package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.backup3.PreferenceStore
import app.base.ConversationServiceBase
import app.homescreen.MessageStatusData
import app.mqtt.MqttDataHandler
import app.mqttclient.MqttCallback
import app.relay.RelayCallback
import app.ui.ProgressView
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.elvilio.WebSocketClient
import java.util.HashMap
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    var listener: MqttDataHandler? = null
    var ackPublisher: WebSocketClient? = null
    @JvmField
    var currentUser: User? = null

    @JvmField
    val statusLiveData = MutableLiveData<MessageStatusData>()
    fun getStatusLiveData(): MutableLiveData<MessageStatusData> = statusLiveData

    companion object {
        const val EXTRA_FOREGROUND_ACTION = "extra_foreground_action"
        private const val MAX_RETRY_ATTEMPTS = 3

        fun getPattern(): Pattern = pattern
    }

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    @Volatile
    var destroyed = false
    val notificationId: Int
    val lifecycleScope: LifecycleCoroutineScope
    val mainDispatcher: ExecutorCoroutineDispatcher
    val messageAttemptCounts: HashMap<Long, Int>

    fun processIncomingMessages() {
        if (destroyed) return
        CoroutineScope(mainDispatcher).launch {
            val mutex = getSyncMutex()
            // Holding the sync mutex keeps two runs from handling or deleting the same inbox rows
            // at once.
            mutex.lock()
            try {
                if (shouldStopProcessing()) return@launch
                val repo = conversationRepository
                val inboxMessages = repo.getInboxMessages()
                for (message in inboxMessages) {
                    // Checked before every message so a stop request takes effect between
                    // messages; returning still runs the finally block and releases the mutex.
                    if (shouldStopProcessing()) return@launch
                    try {
                        handleIncomingPayload(
                            payload = message.messages,
                            lastTopic = message.lastTopic,
                            messageId = message.messageId,
                            incomingMessageId = message.id
                        )
                        conversationManager.deleteMessage(message.id)
                    } catch (error: Throwable) {
                        // A message that keeps failing is dropped after repeated attempts
                        val attempts = messageAttemptCounts[message.id] ?: 0
                        // The count is read before it is raised, so with a limit of 3 a message is
                        // deleted on its fourth failure, when the stored count is already 3.
                        if (attempts >= MAX_RETRY_ATTEMPTS) {
                            repo.deleteMessage(message.id)
                        }
                        // The count still goes up after deletion; entries are keyed by message id
                        // and never removed here.
                        messageAttemptCounts[message.id] = attempts + 1
                    }
                }
            } finally {
                mutex.unlock()
            }
            // Runs after the mutex is released, so the nested run can take the mutex again.
            val pendingOutbox = conversationManager.countOutbox()
            if (pendingOutbox > 0 && shouldStopProcessing().not()) {
                // This starts another pass, so passes keep starting while the outbox count stays
                // above zero and processing is not stopped.
                processMessagesAndRefresh()
            }
        }
    }

    fun processMessagesAndRefresh() {
        processIncomingMessages()
        finishSync()
    }

    suspend fun fetchGroupIdsAndNotify() {
        try {
            val groups = conversationRepository.getAllUniqueThreadIds() as java.util.ArrayList<String>
            val forcedConnections = conversationRepository.getAllThreadKeys() as java.util.ArrayList<String>
            listener?.unsubscribeGroupTopics(groups, forcedConnections)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }


    suspend fun fetchConversationIds() {
        try {
            val thread = conversationRepository.getAllMessageIds() as java.util.ArrayList<String>
            val convoIds =
                conversationRepository.getAllGroupIds() as java.util.ArrayList<String>
            listener?.unsubscribeGroupSets(thread, convoIds)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    fun handleGroupAck(groupId: String?, ackEnabled: Int) {
        try {
            // Only the value 1 selects the comm ack; every other value sends the plain ack.
            if (ackEnabled == 1) {
                sendCommAck(groupId)
            } else {
                sendAck(groupId)
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    private fun connectWebSocket() {
        lifecycleScope.launch {
            val prefs = PreferenceStore(this@ConversationService)
            val prefConfig = prefs.getWebSocketConfig()

            var wsConfig = prefConfig
            // The stored config is used only when it has a non-empty token; otherwise the remote
            // one is fetched and stored if present.
            if (wsConfig?.token.orEmpty().isEmpty()) {
                val response = configRepository.fetchConfig()
                wsConfig = response?.webSocketConfig

                wsConfig?.let { incomingConfig ->
                    prefs.setWebSocketConfig(incomingConfig)
                }
            }
            val url = wsConfig?.url.orEmpty()
            val token = wsConfig?.token.orEmpty()


            // The client is attached even without a config, but it connects only if the config has
            // a token or URL.
            attachWebSocket(WebSocketClient(url, token, this@ConversationService))

            if (wsConfig != null) {
                if (wsConfig.token != null || wsConfig.url != null) {
                    ackPublisher?.connect()
                }
            }
        }
    }

    fun getCurrentUser(): User {
        if (currentUser == null) currentUser = messageService.loadCurrentUser()
        // Throws if loadCurrentUser gives null; a non-null result is cached for later calls.
        return currentUser!!
    }

}
