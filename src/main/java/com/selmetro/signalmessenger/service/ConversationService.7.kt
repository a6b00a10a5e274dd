package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceUpdate
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.regex.Pattern
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import app.mqtt.MqttDataHandler
import mqtt.MqttCallback
import relay.RelayCallback
import app.calls2.QuotesRepository
import time.TimeSource
import app.ui.ProgressView

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback,
    ProgressView {
    private var listener: MqttDataHandler? = null
    private var currentUser: User? = null
    private val typingLiveData = MutableLiveData<MessageTypingData>()

    private lateinit var readDispatcher: ExecutorCoroutineDispatcher

    private lateinit var quoteStoreLazy: Lazy<QuotesRepository>

    private fun publishTypingEvent(details: MessageDetails) {
        CoroutineScope(readDispatcher).launch {
            // The mutex keeps these lookups and the emit from interleaving with other code that
            // holds syncMutex; a sender with no known number is dropped without emitting anything.
            syncMutex.withLock {
                val currentUser = loggedInUser
                val number = messageService.getNumberByLinkId(details.from)
                if (number.isNullOrEmpty()) {
                    return@withLock
                }
                val usersForUser = userRepository.getUsersForUser(number)
                var thread: ConversationThread? = null
                // A non-empty group id takes precedence; only otherwise is the one-to-one thread
                // looked up by the current user's id paired with the first user for the sender's
                // number.
                if (details.groupId.isNotEmpty()) {
                    thread = conversationRepository.getThreadByGroupId(details.groupId)
                } else if (usersForUser.isNotEmpty()) {
                    val senderUser =
                        messageService.getUserByUserId(currentUser.linkId!!)
                    val users = listOf(
                        senderUser?.id!!,
                        usersForUser.first().id
                    )
                    val threads = conversationRepository.getThreadsByUserIds(users)
                    thread = threads.firstOrNull()
                }
                // Nothing is emitted when no thread matches; the timestamp is taken at emission,
                // not from the message.
                if (thread != null) {
                    typingLiveData.o(
                        MessageTypingData(thread.id, details.messageThreadId, thread.groupId, details.from, TimeSource.now())
                    )
                }
            }
        }
    }

    private fun updateGroupSubscription(isCurrentUserAvailable: Boolean, groupInfo: GroupInfoResponseV2Success) {

        if (isCurrentUserAvailable)
            listener?.subscribeGroupSets(setOf(groupInfo.groupId), setOf())
        else
            listener?.unsubscribeGroupMessages(groupInfo.groupId)

    }

    private suspend fun sendThreadQuotes(conversation: Conversation, thread: ConversationThread?) {

        // A null thread or null userIds means there is nobody to quote for.
        val userIds = thread?.userIds ?: return
        val linkIds = getLinkIds(userIds)

        for (linkId in linkIds) {
            // If currentUser is null, every link id in the thread gets a quote.
            if (currentUser?.linkId != linkId) {
                // Don't quote for the current user
                val quotes = Quotes(
                    linkId,
                    conversation.messageId,
                    ConversationStatusEnum.SENT.name,
                    conversation.messageThreadId,
                    thread.id
                )

                getQuoteStore().saveQuote(quotes)
            }
        }
    }


    // update user preference state to device
    suspend fun applyUserPreferenceUpdate(userPreferenceUpdate: UserPreferenceUpdate) {

        try {

            // targetId is read as a group id here; a null targetId throws inside the try and is
            // only printed, like any other failure.
            val groupId = userPreferenceUpdate.targetId!!
            val thread = conversationRepository.getThreadByGroupId(groupId)
            applyPreference(userPreferenceUpdate.userPreferenceData, thread)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    suspend fun removeStaleGroupThreads(
        largeGroupListFromServer: Set<String>, regularGroupListFromServer: Set<String>
    ) {

        val allThreads = conversationRepository.getThreadsAll()
        for (eachThread in allThreads) {
            if (!largeGroupListFromServer.contains(eachThread.groupId)) {

                // update thread as removed
                val conversationThread = conversationRepository.getThreadByGroupId(eachThread.groupId)
                // Stale threads are flagged with removed = 1 and updated in place, not deleted.
                conversationThread.removed = 1
                conversationRepository.updateThread(conversationThread)
            }
        }

        val allLargeThreads = conversationRepository.getAllLargeGroupThreads()
        for (eachLargeThread in allLargeThreads) {
            if (!regularGroupListFromServer.contains(eachLargeThread.groupId)) {

                // update as removed
                val conversationThread = conversationRepository.getThreadByGroupId(eachLargeThread.groupId)
                conversationThread.removed = 1
                conversationRepository.updateThread(conversationThread)
            }
        }
    }

    private fun createUserFromMessage(messageDetails: MessageDetails): User {
        val senderLinkId = messageDetails.from
        val senderName = messageDetails.senderName
        val user = User()
        user.userId = senderLinkId
        // userId comes from `from` and linkId from fromLinkId; the key fields stay null, and the
        // user is saved before being returned.
        user.linkId = messageDetails.fromLinkId
        user.serverName = senderName
        user.picture = messageDetails.senderAvatar
        user.name = senderName
        user.device_id = null
        user.identityPublicKey = null
        user.signedPrekeyId = null
        user.signedPreKey = null
        user.signedPreKeySignature = null
        user.preKeys = null
        messageService.saveUser(user)
        return user
    }

    /**
     * quoteStoreLazy must be assigned before the first call; the repository is created on first
     * access.
     */
    fun getQuoteStore(): QuotesRepository {
        return quoteStoreLazy.value
    }

    companion object {

        fun getPattern(): Pattern {
            return compilePattern()
        }
    }

    suspend fun updateUserPreferenceRemote(userPreferenceUpdate: UserPreferenceUpdate) {

        try {

            // Unlike applyUserPreferenceUpdate, targetId is resolved as a recipient through
            // threadLookup.
            val threadId = userPreferenceUpdate.targetId!!

            val thread :ConversationThread?
            thread = threadLookup.getThreadByRecipient(threadId)

            applyPreference(userPreferenceUpdate.userPreferenceData, thread)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands bound clients in the same process the service instance itself.
     */
    inner class LocalBinder() : Binder() {
        fun getService() : ConversationService {
            return this@ConversationService
        }
    }
}
