package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.requests.CallMessageRequest
import com.selmetro.signalmessenger.netutils.requests.MessageBin
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import app.config.ConfigRepository
import app.backup.DeviceIdProvider
import errors.logError
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.regex.Pattern
import kotlin.Lazy
import kotlinx.coroutines.launch
import app.logging.FileLogger
import mapper.MqttConfigMapper
import mqtt.MqttCallback
import app.ui.ProgressView
import relay.RelayCallback
import java.util.ArrayList

@AndroidEntryPoint
class ConversationService :
    ConversationServiceBase(),
    MqttCallback,
    RelayCallback,
    ProgressView {
    /**
     * Volatile because onDisconnect and sendPendingReadReceipts may run on different threads.
     */
    @Volatile
    var isConnected = false

    var currentUser: User? = null

    private val typingLiveData = MutableLiveData<MessageTypingData>()

    private val lifecycleScope: LifecycleCoroutineScope

    private val dispatcher: ExecutorCoroutineDispatcher

    private val callNetworkService: Lazy<CallNetworkService>

    val statusLiveData2: MutableLiveData<Int>

    fun getCallService(): CallNetworkService = callNetworkService.value

    /**
     * Marks the service as disconnected and resets the connection status.
     */
    override fun onDisconnect() {
        isConnected = false

        // Notify observers of the disconnection.
        statusLiveData2.o(-1)

        stopTimer()
    }

    /**
     * Sends a call message to the specified recipients.
     *
     * The receiver ids are resolved to link ids, a `MessageBin` is built for every
     * receiver except the current user, and the bins are sent with the call network service.
     * When there is nobody to send to, the conversation is marked as sent right away.
     *
     * @param receiverIds List of user IDs to receive the call message.
     * @param conversation The `Conversation` object containing conversation details.
     * @param callMessage Details of the call message to be sent.
     * @param threadDAO The conversation thread of the call, or null.
     */
    suspend fun sendCallMessage(
        receiverIds: List<Long>,
        conversation: Conversation,
        callMessage: MessageDetails,
        threadDAO: ConversationThread?,
    ) {
        val messageBinList = ArrayList<MessageBin>()
        val resolvedReceiverIds = messageService.resolveIds(receiverIds)

        for (receiverId in resolvedReceiverIds) {
            // Skip sending to self.
            if (receiverId == currentUser?.linkId) continue

            val receiver = getUserWithKeys(receiverId)
            // Receivers that cannot be loaded or have no link id are dropped without error.
            if (receiver?.linkId != null) {
                // A null thread or an empty group id skips the membership check entirely.
                if (!threadDAO?.groupId.isNullOrEmpty()) {
                    // Clear the group id when the receiver is not a member of the group.
                    if (threadDAO?.groupMembersUserId?.contains(receiver.userId) == false) {
                        // This changes the shared callMessage, so once it is cleared for one
                        // receiver it stays empty for every later receiver in the loop.
                        callMessage.groupId = ""
                    }
                }
                // The link id was checked above, but a property read cannot be smart-cast, hence
                // the assertion.
                messageBinList.add(MessageBin(callMessage, receiver.linkId!!))
            }
        }

        // If no valid receivers are found, mark the conversation as sent (no one to send it to).
        if (messageBinList.isEmpty()) {
            quoteStore.setMessageStatus(conversation.messageId, ConversationStatusEnum.SENT.name)
        } else {
            // This parse runs outside the try, so malformed content propagates to the caller
            // instead of reaching onSendError.
            val contentJson: CallContentJson = gson.fromJson(conversation.contentJson, CallContentJson::class.java)

            try {
                janusCallNetworkService.initCall(CallMessageRequest(contentJson.roomId, messageBinList))
                quoteStore.setMessageStatus(conversation.messageId, ConversationStatusEnum.SENT.name)

                (application as MyApp).listenerRegistry.onMessagePublished(conversation, this)
            } catch (e: Exception) {
                onSendError(e, conversation.messageId, contentJson.roomId)
                e.printStackTrace()
                FileLogger.logError(e)
            }
        }
        // Clear the list after sending, whether it succeeded or not.
        messageBinList.clear()
    }

    /**
     * Sends any pending read receipts for messages the current user has read.
     */
    fun sendPendingReadReceipts() {
        // Nothing is removed here, so the pending receipts stay queued for a later call.
        if (!isConnected) {
            return // Don't attempt to send read receipts if we're not connected
        }

        lifecycleScope.launch(dispatcher) {
            // Retrieve quotes with the "read" acknowledgement status.
            val quotes = quoteDao.getQuotesByStatus(
                ConversationStatusEnum.ACK_READ.name,
                requireCurrentUser().linkId ?: ""
            )

            // Extract the source message IDs from the retrieved quotes.
            val messageIds = quotes.map { it.sourceMessageId }
            if (messageIds.isNotEmpty())
                sendReadReceipts(messageIds)
        }
    }

    /**
     * Stores the owner's ids when they are missing, then connects MQTT and the WebSocket
     * with the stored server configuration, or with a freshly fetched one.
     */
    fun initUserSession(user: User) {
        // Each stored owner value is filled only when missing, so existing values are never
        // overwritten.
        if (storage.ownerLinkId.isEmpty()) {
            storage.ownerLinkId = user.linkId
        }
        if (storage.ownerIdentity == null) {
            if (storage.ownerId.isEmpty()) {
                storage.ownerId = user.userId
            }
            if (storage.ownerDeviceId.isEmpty()) {
                storage.ownerDeviceId = DeviceIdProvider().getDeviceId(this)
            }
            // The identity is built after ownerId is filled, and only once, while ownerIdentity is
            // null.
            storage.ownerIdentity = DeviceIdProvider().createIdentity(this, storage.ownerId)
        }
        lifecycleScope.launch {
            val configRepository = ConfigRepository(this@ConversationService)
            val connectionInfo = configRepository.loadConnectionInfo(storage)
            val webSocketConfig = configRepository.getWebSocketConfig()
            val mqttServerConfig = configRepository.getMqttConfig()
            // Both stored configs must exist; if either is missing, both are fetched again.
            if (mqttServerConfig != null && webSocketConfig != null) {
                connectMqtt(MqttConfigMapper.toMqttConfig(connectionInfo, mqttServerConfig), user)
                connectWebSocket()
                return@launch
            }

            // Nothing stored yet: fetch the configuration and store what was received.
            val config = outboxStore.fetchConfig()
            val fetchedMqttConfig = config?.mqtt
            if (fetchedMqttConfig != null) {
                configRepository.saveMqttConfig(fetchedMqttConfig)
            }
            val fetchedWebSocketConfig = config?.webSocketConfig
            if (fetchedWebSocketConfig != null) {
                configRepository.saveWebSocketConfig(fetchedWebSocketConfig)
            }
            // This runs even when the fetch returned no MQTT config, so the mapper receives null.
            connectMqtt(MqttConfigMapper.toMqttConfig(connectionInfo, fetchedMqttConfig), user)
            connectWebSocket()
        }
    }

    inner class LocalBinder : Binder() {
        val service: ConversationService
            get() =// Return this service instance so clients can call public methods.
                this@ConversationService
    }

    companion object {
        /**
         * Each read compiles a new Pattern.
         */
        val pattern: Pattern
            get() {
                // One octet from 0 to 255: the first branch covers 0–199, the others 200–249 and
                // 250–255.
                val ipAddressRange = "(1?[0-9]{1,2}|2[0-4][0-9]|25[0-5])"
                val ipAddress = "$ipAddressRange\\.$ipAddressRange\\.$ipAddressRange\\.$ipAddressRange"
                val ipAddressWithPort = "^$ipAddress:[0-9]{1,5}$"
                return Pattern.compile(ipAddressWithPort)
            }
    }
}
