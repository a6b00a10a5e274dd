package com.selmetro.signalmessenger.service

import android.os.Binder
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import callbacks.MqttMessageCallback
import com.ccp.comm.R
import com.example.mqttclient.models.MQTTConfig
import com.example.mqttclient.models.MQTTMessage
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.MessageRoutingService
import com.selmetro.signalmessenger.netutils.interfaces.MultipleUserLinkingService
import com.selmetro.signalmessenger.netutils.responses.GroupRoleUpdateResponse
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.call.status.ChatHelper
import java.util.HashMap
import java.util.Locale
import java.util.Queue
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import app.mqtt.MqttDataHandler
import app.backup3.PreferenceStore
import pubsub.TopicClient
import relay.RelayCallback
import app.translation.TranslationRelayListener
import app.ui.ProgressView

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttMessageCallback, RelayCallback,
    ProgressView {

    companion object {
        val pattern: Pattern = Pattern.compile("@([a-zA-Z0-9_.-]+)", Pattern.MULTILINE)
    }

    lateinit var incomingQueue: Queue<MQTTMessage>
    lateinit var mqttOutbox: Queue<MQTTMessage>

    /**
     * Volatile because finishSync reads it from coroutine threads.
     */
    @Volatile private var destroyed = false

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    private val maxAttemptCount = 3
    private val messageAttempts: HashMap<Long, Int> = HashMap()

    private var listener: MqttDataHandler? = null

    private var ackPublisher: TopicClient? = null

    lateinit var multipleUserLinkingLazy: Lazy<MultipleUserLinkingService>
    lateinit var messageRoutingLazy: Lazy<MessageRoutingService>

    // Scope and dispatchers the service work is launched on
    lateinit var syncDispatcher: ExecutorCoroutineDispatcher
    lateinit var ioDispatcher: ExecutorCoroutineDispatcher
    lateinit var lifecycleScope: LifecycleCoroutineScope
    lateinit var dispatcher: ExecutorCoroutineDispatcher
    lateinit var callDispatcher: ExecutorCoroutineDispatcher
    fun openManualTranslation(messageId: String?) {
        if (messageId == null) return
        lifecycleScope.launch(dispatcher) {
            val repo = conversationManager

            val message = repo.getConversationByMsgId(messageId)
            if (message != null) {

                // The analytics event is logged only for messages with text. The state below is
                // saved either way.
                if (!TextUtils.isEmpty(message.message)) {
                    ChatHelper.logFirebaseEvent(
                        application as MyApp,"",getString(R.string.manual_translation_firebase_content_type),
                        settings().translationLanguage,"","select_content"
                    )
                }


                PreferenceStore(applicationContext).setManualTranslationState(true, message.messageId)
                // Delegate to TranslationRelayListener via MyApp
                val myApp = application as MyApp
                // With no TranslationRelayListener registered, no request is sent, but the manual
                // translation state stays set.
                val translationListener = myApp.listenerRegistry.listeners.filterIsInstance<TranslationRelayListener>().firstOrNull()
                translationListener?.sendTranslationRequest(message, this@ConversationService)
            }
        }
    }

    /**
     * Starts the MQTT session for the given user.
     */
    fun startMqttSession(mqttConfig: MQTTConfig, owner: User) {
        // Throws if owner.userId or owner.linkId is null.
        val handler = MqttDataHandler(
            topic = owner.userId as String,
            linkid = owner.linkId!!,
            mqttConfig = mqttConfig,
            mqttCallback = this,
            incomingQueue = incomingQueue,
            mqttOutbox = mqttOutbox
        )
        // The handler is stored before its thread starts.
        listener = handler
        handler.startPersistentThread()
    }

    /**
     * messageRoutingLazy must be assigned before first access, or reading it throws. The same
     * holds for multipleUserLinkingLazy below.
     */
    val messageRoutingService by lazy {
        messageRoutingLazy.value
    }

    val multipleUserLinkingService by lazy {
        multipleUserLinkingLazy.value
    }

    /**
     * Handles a group role change command from the backend.
     *
     * Upon receiving a role update, this method:
     * 1. Parses the JSON payload to determine the target user and their new role (MEMBER, ADMIN, OWNER).
     * 2. Updates the owner or the admin list of the matching local group thread.
     * 3. Passes the changed thread on to [applyGroupRoleUpdate].
     */
    fun handleGroupRoleUpdate(jsonData: String, messageId: String?) {
        val callLifecycleScope: LifecycleCoroutineScope = lifecycleScope
        callLifecycleScope.launch(callDispatcher) {
            // 1. Parse: Extracts the payload fields from the JSON string
            val groupRolePayload = jsonParser.fromJson(jsonData, GroupRoleUpdateResponse::class.java)
            // 2. Lookup: Find the group thread in local storage
            val conversationThreadToUpdate = conversationRepository().getThreadByGroupId(groupRolePayload.groupId)

            if (conversationThreadToUpdate != null) {
                // 3. Determine Role: the target role decides which field changes
                when (groupRolePayload.targetRole.lowercase(Locale.ENGLISH)) {
                    "member" -> {
                        // The cast needs groupAdmins to be an ArrayList at runtime. The list is
                        // changed in place.
                        val currentAdmins = conversationThreadToUpdate.groupAdmins as ArrayList<String>
                        if (currentAdmins.contains(groupRolePayload.targetUserId)) {
                            // Demoted to member: remove from the admin list
                            currentAdmins.remove(groupRolePayload.targetUserId)
                            conversationThreadToUpdate.groupAdmins = currentAdmins
                            // The update is applied only when the admin list actually changed. The
                            // same holds for the admin branch.
                            applyGroupRoleUpdate(conversationThreadToUpdate, groupRolePayload, messageId ?: "")
                        }
                    }

                    "admin" -> {
                        // Admin is a list of strings, so we check if they are already there
                        val currentAdmins = conversationThreadToUpdate.groupAdmins as ArrayList<String>

                        if (!currentAdmins.contains(groupRolePayload.targetUserId)) {
                            // Promoted to admin: add their ID to the admin list
                            currentAdmins.add(groupRolePayload.targetUserId)
                            conversationThreadToUpdate.groupAdmins = currentAdmins
                            applyGroupRoleUpdate(conversationThreadToUpdate, groupRolePayload, messageId ?: "")
                        }
                    }

                    "owner" -> {
                        // Owner is a single string, not a list
                        conversationThreadToUpdate.groupOwner = groupRolePayload.targetUserId

                        // The new owner is removed from the admin list if they are there.
                        val admins = conversationThreadToUpdate.groupAdmins as ArrayList<String>
                        if (admins.contains(groupRolePayload.targetUserId)) {
                            admins.remove(groupRolePayload.targetUserId)
                        }
                        // Ownership is always applied. The admin list was edited in place, so it
                        // is not reassigned.
                        applyGroupRoleUpdate(conversationThreadToUpdate, groupRolePayload, messageId ?: "")
                    }
                }
            }
        }
    }

    fun sendCommAck(groupId: String) {
        // For groupId "g1" the topic is "comm-ack_g1". Nothing happens while ackPublisher is null.
        val topic = "comm-ack_$groupId"
        ackPublisher?.unsubscribe(topic)
    }

    fun refreshUserSession() {
        val currentUser = currentUser()
        if (currentUser != null) {
            // Throws if userId is null. An empty id is not saved.
            if (currentUser.userId!!.isNotEmpty()) {
                saveUser(currentUser)
            }
        }
    }

    fun finishSync() {
        if (destroyed) return
        CoroutineScope(syncDispatcher).launch {
            // Runs are serialized by syncMutex. withLock releases the lock even when return@launch
            // leaves early, but an early return skips the re-sync check below.
            syncMutex.withLock {
                if (isStopped) return@launch

                val inbox = conversationRepository().getIncomingInbox()
                for (it in inbox) {
                    if (isStopped) return@launch
                    try {
                        processIncomingPayload(it.messages, it.lastTopic)
                        // The row is deleted only after processing succeeds, so a throw leaves it
                        // in the inbox for the next run.
                        conversationManager.deleteMessage(it.id)
                    } catch (err: Throwable) {
                        if (messageAttempts.containsKey(it.id)) {
                            var count = messageAttempts[it.id] ?: 0
                            // A failing row stays in the inbox and counts one more attempt on each
                            // run: failures 1 to 3 record counts 1 to 3, and the fourth failure
                            // deletes the row.
                            if (count < maxAttemptCount) {
                                count++
                                messageAttempts[it.id] = count
                            } else {
                                conversationRepository().deleteMessage(it.id)
                            }
                        } else {
                            messageAttempts[it.id] = 1
                        }
                    }
                }
            }

            // Trigger re-sync if more messages came in the meantime
            val remaining = conversationManager.countInbox()
            // A row that keeps failing keeps this count above zero, so sync re-runs until that row
            // is deleted or the service stops.
            if (remaining > 0 && !isStopped) {
                finishSync()
            }
        }
    }

}
