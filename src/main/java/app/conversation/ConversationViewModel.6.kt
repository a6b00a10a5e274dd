package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.backup.DataHelper
import app.call.join.JoinCallInfo
import app.calls2.CallRoomManager
import app.config.ContactSyncHelper
import app.homescreen.ConversationUpdate
import app.time.TimeProvider
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.ACKCountService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.service.SyncService
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConversationViewModel : BaseAndroidViewModel() {
    lateinit var conversationThread: ConversationThread
    var parentThread: ConversationThread? = null
    private var hasMoreConversations: Boolean = false
    private lateinit var application: Application
    lateinit var searchQuery: String

    val pageSize = MessageUtility.PAGE_SIZE


    private var isSearching: Boolean = false


    var isBusy: Boolean = false

    private lateinit var ackCountService: Lazy<ACKCountService>

    private lateinit var messages: ArrayList<IMessage>

    private val busy = MutableLiveData<Boolean>()
    private lateinit var messagesLiveData: MutableLiveData<List<IMessage>>
    private lateinit var userLiveData: MutableLiveData<User>

    private lateinit var pendingText: String
    private var messageCache: JoinCallInfo? = null
    private lateinit var memberIdsLiveData: LiveData<List<String>>

    private val openChatLiveData = MutableLiveData<ExtendedConversationThread>()
    fun getAckCountService(): ACKCountService {
        return ackCountService.value
    }


    fun loadConversationThread() {
        ioCoroutineScope.launch {

            setMessageCount(
                getThreadRepository().observeCount(
                    conversationThread.id,
                    parentThread?.messageThreadId
                )
            )

        }
    }

    fun syncConversation(context: Context) {
        context.apply {
            if (conversationThread.groupId.isNotEmpty()) {
                // Group sync is handed to SyncService only while isRemoved is zero. Any other
                // value skips the group sync entirely.
                if (conversationThread.isRemoved.toInt() == 0){
                    startService(Intent(this, SyncService::class.java).apply {
                        putExtra("key.command", "command.sync.for.group")
                        putExtra("key.group.id", conversationThread.groupId)
                    })
                }
            } else {
                // This scope is not viewModelScope, so the sync keeps running after the ViewModel
                // is cleared. runCatching ends it silently on any exception, including a response
                // that is not a SucceedResponse.
                CoroutineScope(Dispatchers.IO).launch {
                    runCatching {

                        val idList = conversationThread.userIds

                        // Last member that is stored locally and is not the signed-in user
                        var userId = -1L
                        for (id in idList) {
                            val user = getUserRepository().getUserById(id)

                            // Members missing from local storage are skipped, but busy is set to
                            // true for each one found.
                            if (user == null) {
                                busy.postValue(true)
                                continue
                            }

                            if (user.linkId == getStorage().getCurrentLinkId()) {
                                continue
                            }

                            userId = id
                        }

                        // -1 means no stored member other than the signed-in user, so there is no
                        // contact to refresh.
                        if (userId == -1L) {
                            return@runCatching
                        }
                        val user = getUserRepository().getUserById(userId) ?: return@runCatching

                        val userResponse =
                            getUserService().getUserDetailInfoV2((user.userId ?: return@runCatching), true)

                        (userResponse as SucceedResponse<ContactDetails>).response?.let { contact ->
                            val updatedUser =
                                DataHelper.userFromContact(
                                    contactDetails = contact,
                                    contactSyncHelper = getRepository()
                                )
                            // The saved user and the applied preferences both come from the same
                            // fetched contact. If the response body is null, neither is updated.
                            getUserRepository().saveUser(user = updatedUser)
                            applyUserPreferences(preferences = contact.userPreferences)
                        }

                        // This runs whether or not the contact fetch returned a body.
                        getRepository().syncAllContacts()
                    }
                }
            }
        }
    }
    internal var chatItemTypeVM: Conversation? = null
    private lateinit var namesLiveData: LiveData<String>
    private lateinit var mentionsObserver: Observer<List<String>>
    private var idLiveData: LiveData<Long>? = null
    private lateinit var idObserver: Observer<Long>

    private lateinit var memberLinkIds: List<String>

    fun setPosition(position: Int) {
        position.let {
            messageCount = it
        }

    }
    private lateinit var cacheStore: ContactSyncHelper


    suspend fun loadUserIds(): List<String> {
        // A non-empty list is treated as cached. An empty list reloads on every call.
        if (memberLinkIds.isNotEmpty()) {
            return memberLinkIds
        }
        loadLinkIds()
        return memberLinkIds
    }


    fun getLastMessageIdLiveData(): LiveData<Long> {
        return lastMessageIdLiveData
    }

    private lateinit var lastMessageIdLiveData: LiveData<Long>

    fun sendReply(message: String, referenceMessageId: String) {
        ioCoroutineScope.launch {
            // A reply is recorded at index 0 and stamped with the current time.
            getThreadRepository().updateMessageIndex(
                message, referenceMessageId,
                0,
                TimeProvider.now()
            )
        }
    }

    fun getConversationStatus(dispatchStatus: DispatchState): ConversationStatusEnum {
        return when (dispatchStatus) {
            DispatchState.Cached -> ConversationStatusEnum.CACHED
            else -> ConversationStatusEnum.PENDING
        }
    }

    fun loadStatusLiveData() {
        namesLiveData=getMessageRepository().observeThreadName(conversationThread.id)
    }

    fun isLoaded(): Boolean {
        return isSearching
    }

    fun openDirectChat(user: User, isAudioCall: Boolean, isVideoCall: Boolean) {
        ioCoroutineScope.launch {
            var userRepository = getUserRepository()

            val defaultIdentity =
                userRepository.getUserByUserId((userRepository.createUser().linkId)!!)

            val userArrayList = ArrayList<User>()
            userArrayList.add(user)
            val idList: List<Long> = DataHelper.getUserIds(defaultIdentity, userArrayList)

            val conversation: ConversationThread? =
                getOrCreateThread(
                    user.name,
                    user.picture,
                    idList
                )

            // If no thread is found or created, nothing is posted and observers get no event.
            if (conversation != null) {
                openChatLiveData.postValue(
                    ExtendedConversationThread(
                        conversationThread = conversation,
                        isAudioCall, isVideoCall
                    )
                )
            }
        }

    }

    fun toStatusCode(dispatchStatus: DispatchState): Int {
        return when (dispatchStatus) {
            // Cached is the only state given its own code, matching getConversationStatus. Every
            // other state maps to 0, just as it maps to PENDING there.
            DispatchState.Cached -> 6
            else -> 0
        }
    }

    private lateinit var titleLiveData: LiveData<String>
    fun getDisplayTitle(): LiveData<String> {
        // Direct chats (empty or null groupId) use titleLiveData. Groups use namesLiveData, which
        // loadStatusLiveData must set first, or this access throws.
        return if (conversationThread.groupId.isNullOrEmpty())
            titleLiveData
        else namesLiveData
    }

    private lateinit var callRoomServiceLazy: Lazy<CallRoomManager>
    fun getCallRooms(): LiveData<List<CallRooms>>? {
        // Only group threads have call rooms. Callers get null for direct chats.
        return if (conversationThread.groupId.isNotEmpty()) {
            getCallRoomRepository().getRoomsByThreadIdLive(conversationThread.id)
        } else {
            null
        }
    }

    fun reset() {
        hasMoreConversations = false
        chatItemTypeVM = null
        // The old LiveData instance is replaced rather than cleared, so observers still attached
        // to it see no further updates.
        messagesLiveData = MutableLiveData()
        // Both observers must be detached here. mentionsObserver and memberIdsLiveData must
        // already be initialized, or reset throws.
        memberIdsLiveData.removeObserver(mentionsObserver)
        idLiveData?.removeObserver(idObserver)
        showLoadingIndicator()
    }

    fun getThreadDetails(conversationThread: ConversationThread): LiveData<ConversationUpdate> {
        // The LiveData is returned at once and filled later from the IO thread via postValue.
        val resultUpdate = MutableLiveData<ConversationUpdate>()

        viewModelScope.launch(Dispatchers.IO) {
            getContactRepository().evaluateThread(getUserRepository(),conversationThread.id)
                .apply { resultUpdate.postValue(this) }
        }

        return resultUpdate
    }

    fun getDraftMessage(): String {
        // Throws until pendingText has been assigned.
        return pendingText
    }

    fun getCallRoomRepository(): CallRoomManager {
        return callRoomServiceLazy.value
    }

    private var messageCount: Int = 0

    private lateinit var userService: Lazy<UserService>

}
