package com.selmetro.signalmessenger.service

import android.content.Context
import android.media.AudioManager
import android.os.Binder
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.backup.DataHelper
import app.base.ConversationServiceBase
import app.calls2.ConversationThreadRepository
import app.mqtt.MqttDataHandler
import app.mqttclient.MqttCallback
import app.mute.ConversationPreferenceRepository
import app.relay.RelayCallback
import app.ui.ProgressView
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import gb0.f
import kotlinx.coroutines.Dispatchers
import java.nio.ByteBuffer
import java.util.regex.Pattern
import kotlinx.coroutines.withContext

@AndroidEntryPoint
public class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    private var listener: MqttDataHandler? = null

    private lateinit var conversationDao: Lazy<ConversationThreadRepository>

    private var audioManager: AudioManager? = null
    private lateinit var lifecycleScope: LifecycleCoroutineScope

    private var backgroundFlag: Int = 0

    private var currentUser: User? = null

    var currentThreadId: Long = 0

    private lateinit var preferenceHolder: Lazy<ConversationPreferenceRepository>

    val storage: ConversationPreferenceRepository
        get() = preferenceHolder.value

    suspend fun findOrCreateThread(
        messageDetails: MessageDetails,
        ownerUser: User
    ): ConversationThread? {
        var senderUser = getUserWithKeys(messageDetails.from)
            ?: createUserFromMessage(messageDetails)

        // Group messages never reach the one-to-one lookup below. A missing group thread triggers
        // one member sync and a second lookup, which may still return null.
        val threadParticipants = if (DataHelper.isNotEmpty(messageDetails.groupId)) {
            val existingGroupThread = getConversationRepository().getThreadByGroupId(messageDetails.groupId)
            if (existingGroupThread != null) {
                return existingGroupThread
            }

            syncGroupMembers()

            return getConversationRepository().getThreadByGroupId(messageDetails.groupId)
        } else {
            // When the owner is the sender, the other participant is the first receiver. With no
            // receivers, it is resolved from msgOriginator. Either lookup throws if no user is
            // found.
            val recipientUser = if (senderUser.linkId == ownerUser.linkId) {
                val targetNumber = if (messageDetails.receivers.isNullOrEmpty()) {
                    val lookupUser = getMessageService().getNumberByLinkId(messageDetails.msgOriginator!!)
                    lookupUser
                } else {
                    messageDetails.receivers?.get(0)
                }
                getUserWithKeys(targetNumber!!)!!
            } else {
                getUserWithKeys(senderUser.linkId ?: "")!!
            }

            // From here on the thread is named, blocked and muted after the other participant
            senderUser = recipientUser
            val owner = getUserWithKeys(ownerUser.linkId ?: "")!!

            // One-to-one threads are keyed by the owner id and the other participant id, in that
            // order.
            listOf(owner.id, recipientUser.id)
        }

        val existingThread = getConversationRepository().getThreadsByUserIds(threadParticipants)

        // A blocked participant yields null even when a thread with them already exists, because
        // this check runs before the existing thread is returned.
        if (senderUser.blocked == 1) {
            return null
        }

        if (existingThread.isNotEmpty()) {
            return existingThread.get(0)
        }

        val newThread = ConversationThread(
            senderUser.name,
            senderUser.picture,
            threadParticipants
        )

        newThread.id = getConversationRepository().insertThreadWithMembers(newThread)

        val conversationDaoInstance = getConversationRepository()
        val createdThread = conversationDaoInstance.getThreadById(newThread.id)

        createdThread?.let { thread ->
            val shouldShowNotification = senderUser.muted != 1
            thread.showNotification = if (shouldShowNotification) 1 else 0
            conversationDaoInstance.updateThread(thread)
            return newThread
        }

        return null
    }

    fun cancelNotification(threadId: Long) {
        val notificationManager = NotificationManagerCompat.from(this)
        // Only the low 32 bits of the thread id are used, so ids that differ only above bit 31
        // cancel the same notification.
        val notificationId = threadId.toInt()
        val tag = null
        notificationManager.cancel(tag, notificationId)
    }

    fun relayMessageDetails(
        userId: String,
        messageId: String,
        messageDetails: MessageDetails
    ) {
        listener?.let { dataHandler ->
            val jsonData = getGson().toJson(messageDetails)
            dataHandler.sendToInboxDefault(userId, messageId, jsonData)
        }
    }

    suspend fun markConversationRead(conversation: Conversation) {
        val readUsersType = object : TypeToken<List<String?>?>() {}.type
        val readUsersList = mutableListOf<String?>()

        readUsersList.addAll(
            getGson().fromJson<List<String?>>(conversation.readUsers, readUsersType)
        )

        // The owner id is appended at most once. Nothing is written when the owner id is empty or
        // already in the list.
        if (userStorage().getOwnerId().isNotEmpty() &&
            !readUsersList.contains(userStorage().getOwnerId())) {

            readUsersList.add(userStorage().getOwnerId())
            readUsersList.toString()

            val updatedReadUsersJson = getGson().toJson(readUsersList)
            conversation.readUsers = updatedReadUsersJson
            getConversationRepository().updateReadStatus(conversation.messageId, conversation.readUsers)
        }
    }

    suspend fun getThreadByGroupId(groupId: String): ConversationThread? {
        // The cached lookup is tried first. Members are synced only on a cache miss, and the
        // database result may still be null.
        val cachedGroupThread = getThreadLookup().getThreadByKey(groupId)

        if (cachedGroupThread != null) {
            return cachedGroupThread
        }

        syncGroupMembers()

        val databaseGroupThread = getConversationRepository().getThreadByGroupId(groupId)

        return databaseGroupThread
    }

    suspend fun handleCallStatus(context: Context, callStatusEvent: CallStatusEvent) {
        val dispatcher = Dispatchers.Main
        val statusSender = CallStatusSender(context, callStatusEvent, null)

        withContext(dispatcher, statusSender)
    }

    fun setAudioManager(audioManager: AudioManager?) {
        this.audioManager = audioManager
    }

    fun buildPongMessage(): RelayMessage {
        val messageType = RelayMessageType.PONG
        val userId = currentUser?.userId ?: ""
        val recipients = ArrayList<String>()
        val timestamp = 0L
        // 1000 * 30 gives a 30,000 ms lifetime. The timestamp stays 0, and the user id is empty
        // when no current user is set.
        val ttlInMillis: Long = 1000 * 30

        return RelayMessage(
            "",
            messageType,
            "",
            userId,
            recipients,
            timestamp,
            ttlInMillis,
            1
        )
    }

    fun getThreadLookup(): ConversationThreadRepository {
        return conversationDao.value
    }

    companion object {
        const val EXTRA_FOREGROUND_ACTION: String = "extra_foreground_action"

        /**
         * Each access calls createPattern() again instead of returning a stored instance.
         */
        val pattern: Pattern
            get() = createPattern()
    }

    fun startForegroundWork(context: Context) {
        lifecycleScope.f(
            block = MqttConnectionEventSender(context, null)
        )
    }

    fun setBackgroundState(isBackground: Int) {
        backgroundFlag = isBackground
    }

    override fun onPersistenceChanged(isPersistent: Boolean) {
        val lifecycleThread = lifecycleScope
        val dispatcher = Dispatchers.IO

        lifecycleThread.f(
            dispatcher, block = CallStateUpdater(isPersistent, this, null)
        )
    }

    public override fun onUsersListChanged(usersList: List<String>) {
        val userIdsList = usersList
        val sendWorkflow = true
        // The new user list is always passed with sendWorkflow set to true.
        refreshGroupMembers(userIdsList, sendWorkflow)
    }

    inner class LocalBinder : Binder() {
        val service: ConversationService
            get() = this@ConversationService
    }

    fun readIntFromBytes(bytes: ByteArray): Int {
        // Reads the first four bytes as a big-endian Int. Arrays shorter than four bytes throw
        // BufferUnderflowException, and bytes past the fourth are ignored.
        return ByteBuffer.wrap(bytes).int
    }

    fun setLastSequence(sequence: Long) {
        // The sequence is stored in currentThreadId, so setting either value overwrites the other.
        currentThreadId = sequence
    }

    fun getLastSequence(): Long {
        return currentThreadId
    }

}
