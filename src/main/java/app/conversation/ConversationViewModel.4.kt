package app.conversation

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import app.config.ContactSyncHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.ArrayList

class ConversationViewModel : BaseAndroidViewModel() {
    private val mutex = Mutex()
    private var currentKey = ""
    private var lastSyncTime: Long = 0
    private val pageSize = 30
    lateinit var conversationThread: ConversationThread
    var parentThread: ConversationThread? = null
    private val sourceTag: String = "DIRECT"
    var memberIds: List<String> = mutableListOf()
    private var users: List<User> = mutableListOf()
    private var conversations: List<Conversation> = mutableListOf()

    private lateinit var conversationRepo: Lazy<*>
    lateinit var userPreferenceService: Lazy<*>
    lateinit var callRoomServiceLazy: Lazy<*>
    lateinit var ackCountService: Lazy<*>

    lateinit var cacheStore: ContactSyncHelper

    private lateinit var application: Application

    private var editing: Boolean = false
    var hasMoreConversations = true
    private lateinit var ioScope: kotlinx.coroutines.ExecutorCoroutineDispatcher
    var pendingText: String? = null

    fun loadMoreConversations(position: Int) {
        // With nothing loaded there is no cursor, so no page is requested.
        if (conversations.size > 0) {
            CoroutineScope(ioScope).launch {
                // The lock keeps two scroll callbacks from reading the same last id and adding the
                // same page twice.
                mutex.withLock {
                    try {
                        // Fetch the next page once the position comes within a page of the loaded end
                        if (position + pageSize >= conversations.size) {
                            // The last loaded item's messageOrderId is the cursor, and the next
                            // page is requested from that point.
                            val messageOrderId = conversations.get((conversations.size - 1)).messageOrderId
                            // This size is taken before the new items are added, so reloadMessages
                            // gets the index of the first new item. With 60 loaded and 30 more
                            // fetched, it starts at 60.
                            val previousSize = conversations.size
                            val additionalItem = getThreadRepository().getConversationsBetweenIds(
                                conversationThread.id, parentThread?.messageThreadId, messageOrderId, pageSize, 0
                            )
                            if (additionalItem.isNotEmpty()) {
                                addConversations(additionalItem, true)
                                val reactions = fetchReactions(additionalItem)
                                val replyCounts = fetchReplyCounts(additionalItem)
                                val quotes = fetchQuotes(additionalItem)
                                reloadMessages(previousSize, reactions, replyCounts, quotes, additionalItem)
                            }
                            else{
                                    // An empty page marks the end, and nothing here sets the flag
                                    // back to true.
                                    hasMoreConversations = false
                                }
                        }
                    }
                    catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    fun setMessageIds(arrayList: List<String>){
        memberIds = arrayList
    }

    fun updateCursors(conversations: List<Conversation>) {
        val list = ArrayList<Conversation>()
        list.addAll(conversations)
        list.forEach { conversation  ->
            currentKey = maxOf(currentKey, conversation.messageOrderId)
            lastSyncTime = maxOf(lastSyncTime, conversation.modifiedAt)
        }
    }



    fun getUsers(): List<User>{
        return users
    }

    fun observeConversationState(): LiveData<Int>{
        val state = androidx.lifecycle.MutableLiveData<Int>()
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // This is a toggle: an unpinned item (0) is sent 1, and anything else is sent 0.
            val pinValue = if(conversationThread.isPinned == 0) 1 else 0
            // For a thread the reported state follows the thread's own pin value
            var resultPinValue = pinValue
            // With no parent thread, the preference goes to the member for a direct chat (empty
            // groupId) or to the group otherwise.
            val updated = if(parentThread?.messageThreadId == null){
                if (conversationThread.groupId.isEmpty()){
                    sendPreferenceToMember(conversationThread.id, pinValue)
                }
                else{
                    updateGroupPreference(conversationThread, pinValue)
                }
            }
            else{
                resultPinValue = if (parentThread?.isPinned == 0) 1 else 0
                updateThreadPreference(parentThread, resultPinValue)
            }
            // Posted states are 1 for pinned, 2 for unpinned and 3 when the update failed.
            if (updated){
                if (resultPinValue == 1){
                    state.o(1)
                }
                else{
                    state.o(2)
                }
            }
            else{
                state.o(3)
            }
        }
        return state
    }

      fun loadArguments( bundle: Bundle?){
        // Only a null bundle keeps the current value. If the key is missing, getBoolean returns
        // false.
        bundle.let {
            editing = it?.getBoolean("calledFromUserList") ?: editing
        }
    }

    /**
     * Text messages update the thread through [updateThreadName] and yield null. For other content
     * types the matching [AppBlockProvider] is looked up, given the app message and returned.
     */
    suspend fun buildMessageContent(
        message: Message,
        thread: MessageThread
    ): AppBlockProvider? {
        val myApp = application as MyApp

        val appRegistry = myApp.getAppRegistry()
        var appProvider: AppBlockProvider? = null
        // valueOf throws for an unknown name, so that content falls back to Unsupported.
        val contentType = try { ContentType.valueOf(message.contentType.toString()) } catch (e: Exception) { ContentType.Unsupported }

        if (contentType == ContentType.Text) {
            updateThreadName(message, thread)
        }
        else {
            // If setAppMessage throws, the provider found is still returned.
            try {
                appProvider = appRegistry.findAppForContentType(application, contentType)
                val appMessage = Message(contentType, conversationThread.id)
                appProvider?.setAppMessage(appMessage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return appProvider

    }

    suspend fun fetchReplyCounts(conversations: List<Conversation>): List<MessageReplyCount> = conversations.map { it.messageId }.let {
        getThreadRepository().getReplyCounts(it)
    }

    class ConversationFlags(
    ){
        private var muted: Boolean = false
        private var pinned: Boolean = false
        private var restricted: Boolean = false



        fun getRestricted(): Boolean{
            return restricted
        }

        fun getMuted(): Boolean{
            return muted
        }

        fun getRestricted2(): Boolean{
            return pinned
        }

        fun setMuted(d: Boolean){
            muted = d
        }

        fun setPinned(d: Boolean){
            pinned = d
        }

        fun setRestrictionFromMessage(messageRestricted: String) {
            // Only the exact lowercase "restricted" sets the flag. Any other string clears it.
            restricted = messageRestricted == "restricted"
        }
    }

}
