package app.conversation

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceLauncher
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import message.buildMessages
import time.TimeSource

// View model of the conversation screen: paging of conversations and messages, quotes,
// translation requests and user preference updates. The repositories, state fields and the
// helpers hasUnreadConversations, loadThreads, sendAcks, updateCursors,
// prependQuotedConversation and mergeConversations are declared with the rest of the class.
class ConversationViewModel : BaseAndroidViewModel() {

    class ConversationFlags {
        var muted = false

        var restricted = false
            private set

        var isPinned = false

        fun setRestrictionFromMessage(messageRestricted: String) {
            // Only the exact value "restricted" sets the flag. Any other string, including an
            // empty one, clears it.
            restricted = messageRestricted == "restricted"
        }
    }

    fun loadMessagesAt(pageSize: Int) {
        currentConversation =
            threadRepository.findConversation(
                conversationThread.id,
                parentThread?.messageThreadId,
                listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name),
                storage.ownerLinkId
            )
        // A match on ACK_DELIVERED or ARRIVED status marks an existing thread, and paging starts
        // from its messageOrderId.
        currentConversation?.also { currentMessage ->
            newThread = false
            val unreadMessages =
                threadRepository.getConversationsByOwnerAndStatus(
                    conversationThread.id,
                    currentMessage.messageOrderId,
                    pageSize,
                    parentThread?.messageThreadId
                ).toMutableList().also { prependQuotedConversation(it) }
            // When nothing in the page is unread, this returns before threads are loaded, acks are
            // sent or the reading observer is attached. The new-thread branch below always sends
            // acks.
            if (!hasUnreadConversations(unreadMessages)) return
            viewModelScope.launch(Dispatchers.Main) {
                loadThreads()
                sendAcks(unreadMessages)
                doneMessageReadingLiveData?.l(doneMessageObserver)
            }
        } ?: run {
            newThread = true
            val unreadMessages =
                threadRepository.getConversationsBeforeId(conversationThread.id, oldestFetchedConversationId, 0, initialLoadCount, parentThread?.messageThreadId)
                    .reversed().toMutableList().also { prependQuotedConversation(it) }
            val hasUnread: Boolean = hasUnreadConversations(unreadMessages)
            viewModelScope.launch(Dispatchers.Main) {
                if (hasUnread) {
                    loadThreads()
                }
                sendAcks(unreadMessages)
            }
        }
    }

    fun toggleReversed() {
        isReversed = !isReversed
    }

    fun updateStatus() {
        conversationThreadMemberStatus = messageRepository.observeMemberStatus(conversationThread.id)
    }

    fun isNewThread(): Boolean = newThread

    fun addConversations(list: List<Conversation>, addToTail: Boolean): Boolean {
        if (list.isNotEmpty()) {
            // Prepending at index 0 keeps the incoming list's own order. Cursors are recomputed
            // from the whole list after every non-empty add.
            if (addToTail) conversations.addAll(list) else conversations.addAll(0, list)
            updateCursors(conversations)
            return true
        }
        // An empty list leaves conversations and cursors untouched.
        return false
    }

    fun sendTranslateIntent(context: Context, messageId: String) {
        val callIntent = Intent(context, ConversationService::class.java).apply {
            putExtra("extra.message.id", messageId)
            action = "extra_translate_action"
        }
        ServiceLauncher.launchOrStartService(context, callIntent, ServiceLauncher.ServiceType.ConversationService)
    }

    fun getStatusLiveData(): LiveData<String> = conversationThreadMemberStatus

    fun getPageIndex(): Int = pageIndex

    fun runWhenReady(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val membership = threadMemberRepository.refreshThreadMembership(
                userRepository,
                conversationThread.id
            )
            val updateStatus = messageRepository.updateThreadStatus(conversationThread.id, 0)
            // The callback runs only when both calls return 1, and it runs on the IO dispatcher,
            // not the main thread.
            if (membership == 1 && updateStatus == 1) {
                callback()
            }
        }
    }

    fun parseBlenzyPayload(): BlenzyPayloadInsideGroupResponse? {
        conversationThread.customData?.let {
            try {
                // isDeletedConversation changes only when parsing succeeds. With null customData
                // or a parse exception it keeps its earlier value, and the method returns null.
                return Gson().fromJson(conversationThread.customData, BlenzyPayloadInsideGroupResponse::class.java).also { payload ->
                    isDeletedConversation = payload != null && payload.blenzy?.deleted == true
                }
            } catch (e: Exception) {
                errorLogger?.logException(e)
            }
        }
        return null
    }

    suspend fun fetchQuotes(conversation: List<Conversation>): List<Quotes> {
        return reactionRepository.getQuotes(conversation.map { it.messageId })
    }

    fun appendConversations(list: List<Conversation>): Boolean {
        if (list.isNotEmpty()) {
            mergeConversations(list)
            updateCursors(conversations)
            return true
        }
        return false
    }

    fun setPreferenceForUser(userId: String, successCallBack: () -> Unit, failureCallBack: () -> Unit) {
        ioCoroutineScope.launch {
            val isAPICallSuccessful = updateUserPreference(userId)
            // On failure nothing local changes. The user is removed and the thread touched only
            // after the server accepts the preference.
            if (!isAPICallSuccessful) {
                uiCoroutineScope.launch {
                    failureCallBack()
                }
                return@launch
            }

            userRepository.removeUserByUserId(userId)
            val friend = userRepository.getUserByUserId(userId)
            friend?.name

            // This mutates the held conversationThread in place, setting modifiedAt in
            // microseconds, before saving it.
            threadRepository.updateThread(conversationThread.apply { modifiedAt = TimeSource.getCurrentTimeMicroSec() })
            uiCoroutineScope.launch {
                successCallBack()
            }
        }
    }

    fun getCallRooms2(): List<CallRooms> = callRooms2

    suspend fun updateUserPreference(userId: String): Boolean {
        val userPreferenceRequestBody =
            UserPreferenceRequestBody(UserPreferenceData(restriction = false))
        try {
            val service: UserPreferenceService = userPreferenceService
            val response = service.updateUserPreference(
                UserPreferenceTargetType.USER,
                userId,
                userPreferenceRequestBody
            )

            // Success means an exact match on the server's message text. Any other wording counts
            // as failure, and so does any exception.
            return response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun getTitle(): String = title

    fun reloadMessages(start: Int, reactions1: List<Reaction>, replyCount: List<MessageReplyCount>, quotes: List<Quotes>, conversations: List<Conversation>) {
        CoroutineScope(messageContext).launch {
            // With no logged-in user, an empty id is passed to the builder.
            val mUserId = loggedInUser?.userId ?: ""
            val messageBuilder = ArrayList<IMessage>()
            // A fresh list is built from the current messages plus the new ones and then swapped
            // in. Observers receive a new instance rather than a list mutated in place.
            messageBuilder.addAll(messageList)
            // Messages are built from the conversations field, while acks below go to the
            // conversations argument.
            val newMessages: List<IMessage> = buildMessages(
                application, storage, this@ConversationViewModel.conversations, start, mUserId, userRepository, userList,
                friendsMap, conversationThread, messageHelper,
                lastConversation = currentConversation,
                reactionRepository = reactionRepository,
                reactions = reactions1,
                replyCounts = replyCount,
                quotes = quotes,
                parentMessageId = parentThread?.messageId
            )
            messageBuilder.addAll(newMessages)
            messageList = messageBuilder
            messageListLiveData.o(messageBuilder)
            sendAcks(conversations)
        }
    }

    fun isEditing(): Boolean = editing

    fun getConversationThread(): ConversationThread = conversationThread
}
