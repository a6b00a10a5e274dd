package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import app.homescreen.ConversationSummary
import app.call.join.JoinCallInfo
import app.prefs.MessageSequenceStore
import app.call.status.ChatHelper
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.launch

class ConversationViewModel : BaseAndroidViewModel() {
    private lateinit var application: Application
    private lateinit var ackCountService: Lazy<AckCountService>
    private lateinit var executor: ExecutorService
    private lateinit var accountId: String
    private lateinit var callRoomServiceLazy: Lazy<CallRoomService>
    private var messageCache: JoinCallInfo? = null
    lateinit var conversationThread: ConversationThread
    var openChatLiveData = MutableLiveData<ExtendedConversationThread>()

    private lateinit var conversations: List<Conversation>
    private lateinit var pendingItems: ArrayList<ConversationSummary>

    private var conversationId: Long = 0
    private var lastSyncTime: Long = 0

    private lateinit var conversationRepository: MessageSequenceStore
    lateinit var searchQuery: String

    private var pageSize2: Int = 0
    var pageCount: Int = 0
    private var currentUser: User? = null
    var pageIndex: Int = 0
    private var ackDelaySeconds: Int = 0
    private var parentThread: ConversationThread? = null
    private var pendingText: String? = null
    private var busy = MutableLiveData<Boolean>()

    /**
     * Reloads changed and newly added conversations on the executor.
     */
    fun onThreadChanged(threadId: Long?) {
        executor.submit {
            refreshConversations()
        }
    }

    private fun refreshConversations(){
        // The IDs of the loaded rows limit the update query to rows already on screen. New rows
        // come from the after-ID query instead.
        val loadedIds: List<Long> = conversations.map { it.id }
        val updatedData = getRepository().getConversationsByOrderIds(conversationThread.id, lastSyncTime,loadedIds, parentThread?.messageThreadId)
        val addedData= getRepository().getConversationsAfterId(conversationThread.id, conversationId, parentThread?.messageThreadId)
        var didAppend = appendConversations(updatedData)

        // appendConversations(addedData) goes first so it always runs. Written as "didAppend ||
        // appendConversations(addedData)", a true didAppend would skip appending the new rows.
        if(appendConversations(addedData) || didAppend) {
            // conversationId marks where getConversationsAfterId starts. It only moves forward
            // when new rows arrived, so an empty batch keeps the old start point.
            if (addedData.isNotEmpty()) {
                conversationId = addedData.last().id
            }
            loadThreads()
            sendAcks(addedData)
        }
    }

    /**
     * Loads the conversations stored after the last loaded one, up to the given message.
     */
    fun trimBeforeMessage(messageId: String) {
        val conversation = getRepository().getConversationByMsgId(messageId)
        // Nothing happens if the message is not stored or no conversations are loaded yet.
        if(conversation != null && conversations.isNotEmpty()){
            // The last loaded row's order ID is the lower bound of the fetch.
            var lastMessageOrderId = conversations[conversations.size - 1].messageOrderId
            var additionalData = getRepository().getConversationsAfterMsg(conversationThread.id, parentThread?.messageThreadId, lastMessageOrderId, conversation.messageOrderId)

            if(additionalData.isNotEmpty()){
                addConversations(
                    additionalData, true
                )
                loadThreads()
            }
        }
    }

    /**
     * Loads the conversations stored before the first loaded one, back to the given message.
     */
    fun removeMessageAfter(messageId: String) {
        val conversation = getRepository().getConversationByMsgId(messageId)
        if(conversation != null && conversations.isNotEmpty()){
            // The first loaded row's order ID is the bound here. The batch is reversed before
            // adding, and the flag is false instead of true.
            var lastMessageOrderId = conversations[0].messageOrderId
            var additionalData = getRepository().getConversationsBetween(conversationThread.id, parentThread?.messageThreadId, lastMessageOrderId, conversation.messageOrderId)
            if(additionalData.isNotEmpty()){
                addConversations(
                    additionalData.reversed(), false
                )

                loadThreads()
            }
            // This also runs when the fetch was empty, so an empty result always leads to
            // verifyKeyPairForMessage.
            val filteredItems = ArrayList<Conversation>()
            additionalData.forEach {
                if(it.messageId == messageId){
                    filteredItems.add(it)
                }
            }
            if(filteredItems.isEmpty()){
                verifyKeyPairForMessage(messageId)
            }
        }
    }

    /**
     * Replaces the stored quotes of a message; failures are ignored.
     */
    suspend fun saveQuotes(message: Message) {
        try {
            // Old rows are removed first so a repeat save replaces them. If an insert then fails,
            // the exception is swallowed and the message has no quote rows.
            getQuotesRepository().deleteMessage(message.messageId)
            // A large group stores one quote row keyed by the group ID instead of one per member.
            // The return skips the per-user rows.
            if (!conversationThread.groupId.isNullOrEmpty() && conversationThread.groupCategory == "large") {
                val quotes = Quotes(
                    conversationThread.groupId,
                    message.messageId,
                    toConversationStatus(message.dispatchState).name,
                    parentThread?.messageThreadId,
                    conversationThread.id
                )
                getQuotesRepository().insertQuote(quotes)
                return
            }
            val quotesList = ArrayList<Quotes>()
            val userIds = conversationThread.userIds
            for (userIdentifier in getUserIdentifiers(userIds)) {
                quotesList.add(
                    Quotes(
                        userIdentifier,
                        message.messageId,
                        toConversationStatus(message.dispatchState).name,
                        parentThread?.messageThreadId,
                        conversationThread.id
                    )
                )
            }
            getQuotesRepository().insertQuotes(quotesList, message.messageId)
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces the stored content of a message with the given one
     * and drops the files of its old attachments
     */

    fun updateMessage(message: Message) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val conversation = getRepository().getConversationByMsgId(message.messageId)
            // A message without quote JSON returns before any field or file is touched.
            if(message.quoteJson == null)
                return@launch
            conversation.quoteJson = Gson().toJson(message.quoteJson)
            conversation.headerText = message.headerText
            conversation.headerIconStr = message.headerIcon
            conversation.message = message.messageText

            // The flag is stored as 1 or 0.
            conversation.translationFailed = if (message.isTranslationFailed) 1 else 0


            if (!conversation.localContentUrls.isNullOrEmpty()) {
                val urls = Gson().fromJson(
                    conversation.localContentUrls,
                    object :
                        TypeToken<List<String?>?>() {}.getType()
                ) as List<String>
                if(urls.isNotEmpty()) {
                    // Only the first path in the list is checked. The file is deleted only when
                    // verifyKeyPair reports it is not related to this message.
                    var isRelated = verifyKeyPair(urls[0], conversation.messageId)
                    if(!isRelated){
                        ChatHelper.deleteFile(urls[0])
                    }
                }
            }

            if (!conversation.localThumbUrls.isNullOrEmpty()) {
                val urls = Gson().fromJson(
                    conversation.localThumbUrls,
                    object :
                        TypeToken<List<String?>?>() {}.getType()
                ) as List<String>
                if(urls.isNotEmpty()) {
                    val isRelated = verifyKeyPair(urls[0], conversation.messageId)
                    if(!isRelated){
                        ChatHelper.deleteFile(urls[0])
                    }
                }
            }
            if (!conversation.quoteLocalThumbUrl.isNullOrEmpty()) {
                val  url=conversation.quoteLocalThumbUrl
                if(url!=null) {
                    val isRelated = verifyKeyPair(url, conversation.messageId)
                    if(!isRelated){
                        ChatHelper.deleteFile(url)
                    }
                }
            }
            // All URL fields are cleared so the saved row never points at files that may have been
            // deleted above.
            conversation.localContentUrls = null
            conversation.contentUrls = null
            conversation.localThumbUrls = null
            conversation.thumbUrls = null
            conversation.quoteThumbUrl = null
            conversation.quoteLocalThumbUrl = null

            if(conversation.contentType != ContentType.Text.toString()
                && conversation.contentType != ContentType.Reaction.toString()){
                getQuotesRepository().deleteMessage(conversation.messageId)
            }
            conversation.contentType  =  message.contentType.toString()
            // The row is saved before the relay sends it, so what is sent matches what is stored.
            getRepository().saveConversation(conversation)
            getMessageStore().updateHeaderText(
                message.messageId,
                message.headerText.toString()
            )
            val myApp = application as MyApp

            myApp.relayManager.sendConversation(conversation, null)
            myApp.relayManager.sendUpdate(RelayMessageType.CONVERSATION, this@ConversationViewModel.conversationThread)
        }
    }


    fun getStateLiveData(): LiveData<ExtendedConversationThread> {
        return openChatLiveData
    }

   fun onMessageEdited(messageId: String, previousMessageId: String){
       viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
           // The slot is found by the old ID and filled with the row stored under the new ID.
           // Nothing changes if either one is missing.
           val index = conversations.indexOfFirst { it.messageId == previousMessageId }
           val conversation = getRepository().getConversationByMsgId(messageId)
           if (index >= 0 && conversation != null) {
               // The list is replaced with an edited copy, not changed in place.
               conversations = conversations.toMutableList().also { it[index] = conversation }
               loadThreads()
           }
       }
   }

    suspend fun handleReaction(message: Message){
        // Only reactions are handled here. A reaction whose quote is Deleted removes its quote
        // row.
        if(message.contentType == ContentType.Reaction){
            if(message.quoteJson?.quoteType == QuoteType.Deleted){
                handleDeletedQuote(message)
            }else{
                loadMessageReaction(message)
            }
        }
    }

    suspend fun handleDeletedQuote(message: Message){
        val quote = message.quoteJson
        val originalMessageId = quote?.sourceMessageId

        // Without a source message ID there is no row to delete.
        if(originalMessageId != null){
            getQuotesRepository().deleteQuote(message.messageId, originalMessageId)
        }

    }


    val currentUserValue: User?
        get() = currentUser

}
