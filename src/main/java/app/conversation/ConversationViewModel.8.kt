package app.conversation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.DataHelper
import app.chat.message.MessageBuilder
import app.config.ContactSyncHelper
import app.homescreen.ConversationSummary
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.requests.RemoveGroupMemberRequest
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponse
import com.selmetro.signalmessenger.netutils.responses.GroupMemberRemoveResponseV2
import com.selmetro.signalmessenger.netutils.responses.UserPreferences
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConversationViewModel(
        private val application: Application
) : BaseAndroidViewModel(application){

    private lateinit var sourceTag: String
    private var pageSize: Int = 5


    private lateinit var outboxRepository: Lazy<ContactSyncHelper?>
    private lateinit var userPreferenceService: Lazy<UserPreferenceService?>
    private lateinit var callRoomServiceLazy: Lazy<CallRoomService?>
    private lateinit var ackCountService: Lazy<AckCountService?>

    // Conversation data
    private lateinit var conversationThread: ConversationThread
    private var parentThread: ConversationThread? = null
    var conversation: Conversation? = null
        private set
    var conversations: List<Conversation> = mutableListOf()
        private set
    private lateinit var messagesLiveData: MutableLiveData<List<IMessage>>
    private var messages: ArrayList<IMessage> = ArrayList()
    lateinit var cacheStore: ContactSyncHelper
        private set
    private var currentUser: User? = null
    private var members: List<User> = mutableListOf()
    var pendingItems: ArrayList<ConversationSummary> = ArrayList()
        private set
    var memberIds: List<String> = emptyList()
        private set
    private var _users: MutableList<User> = mutableListOf()
    private var _usersMap: HashMap<String, User> = HashMap()
    private lateinit var _memberLinkIds: List<String>

    // User state
    var pendingText: String? = null
        private set
    var attachmentUri: Uri? = null
        private set
    private val conversationFlags = ConversationFlags()

    private lateinit var unreadCountLiveData: LiveData<Long>
    private lateinit var lastMessageIdLiveData: LiveData<Long>



    var ackDelaySeconds: Int = 0

    private lateinit var executor: ExecutorService

    private lateinit var ioScope: Job

    class ConversationFlags {
        fun getRestricted(): Boolean = this.restricted

        private var pinned: Boolean = false
        private var muted: Boolean = false
        private var restricted: Boolean = false

        fun getPinned(): Boolean = this.pinned

        fun getMuted(): Boolean = this.muted

        fun setMuted(muted: Boolean) {
            this.muted = muted
        }

        fun setPinned(pinned: Boolean) {
            this.pinned = pinned
        }

        fun setRestrictionFromMessage(message: String) {
            // Only the exact string "restricted" sets the flag; any other message clears it.
            this.restricted = message == "restricted"
        }
    }
    fun loadOlderMessages(
            loadMessageCount: Int,
            reactions: List<Reaction>,
            messagesReplyCount: List<MessageReplyCount>,
            quotesList: List<Quotes>,
            conversationList: List<Conversation>
    ) {
        // Runs in a scope tied to ioScope, so cancelling that job also stops this load.
        CoroutineScope(ioScope).launch {
            val linkId = currentUser?.userId ?: ""

            val updatedMessages = ArrayList<IMessage>()
            // Drops the first two entries before prepending older messages; subList throws if
            // fewer than two messages are loaded.
            updatedMessages.addAll(messages.subList(2, messages.size))

            val olderMessages = MessageBuilder.buildMessageList(
                    application,
                    storage,
                    conversations,
                    loadMessageCount,
                    linkId,
                    userRepository,
                    _users,
                    _usersMap,
                    conversationThread,
                    cacheStore,
                    false,
                    conversation,
                    reactionRepository,
                    reactions,
                    messagesReplyCount,
                    quotesList,
                    parentThread?.messageId
            )

            // Older messages go in front at index 0, so the list stays ordered oldest first.
            updatedMessages.addAll(0, olderMessages)
            messages = updatedMessages
            // The new list replaces the field before it is posted, so later pages build on what
            // observers see.
            messagesLiveData.o(updatedMessages)

            sendAcks(conversationList)
        }
    }
    fun getFlags(): ConversationFlags = this.conversationFlags

    suspend fun removeMemberFromGroup(user: User): GroupInfoResponse? {
        val response = removeGroupMembers(
                arrayListOf(user)
        )
        return response.success
    }

    fun applyUserPreferences(prefs: UserPreferences?) {
        // A null preference object changes nothing and writes nothing.
        if (prefs == null) return

        var changed = false

        // Archive status
        prefs.archived?.let {
            conversationThread.archived = if (prefs.archived == true) 1 else 0
            changed = true
        }

        // Mute / Notification status
        prefs.muted?.let {
            // Notification flag is the inverse of mute: muted true stores 0 and muted false stores
            // 1.
            conversationThread.showNotification = if (prefs.muted == true) 0 else 1
            changed = true
        }

        // Pin status
        prefs.pinned?.let {
            conversationThread.pinned = if (prefs.pinned == true) 1 else 0
            changed = true
        }

        // Save the thread if any of the fields changed
        if (changed) {
            threadRepository.updateThread(conversationThread)
        }
    }
    suspend fun removeGroupMembers(members: ArrayList<User>): GroupMemberRemoveResponseV2 {
        val linkIds = DataHelper.getLinkIds(members)
        return groupService.removeGroupMemberV2(
                conversationThread.groupId,
                RemoveGroupMemberRequest(linkIds)
        )
    }

    // Only threads without a group id look up the link ids of their other members
    suspend fun loadLinkIds() {
        try {
            if (this.conversationThread.groupId.isEmpty()) {
                // Members already loaded are reused, so loadMembers does not trigger a second load
                // here.
                if (this.members.isEmpty()) {
                    this.members =
                            this.userRepository.loadUsersByIds(this.conversationThread.userIds)
                }
                for (user in this.members) {
                    // Entries whose link id equals the stored backup location are skipped, so only
                    // the other members are looked up.
                    if (user.linkId != this.storage.getBackupLocation()) {
                        // Each matching member overwrites the previous result, and a null linkId
                        // throws here.
                        this._memberLinkIds = this.userRepository.getLinkIds(user.linkId!!)
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures are ignored
        }
    }

    suspend fun loadMembers() {
        members = userRepository.loadUsersByIds(conversationThread.userIds)
        // Both collections are cleared first so a reload never duplicates users.
        _users.clear()
        _usersMap.clear()
        for (user in members) {
            // Users without a userId go into neither the map nor the list.
            user.userId?.let { userId ->
                _usersMap[userId] = user
                // The map keeps every member, owner included, while _users holds only non-owners.
                if (!user.owner) {
                    _users.add(user)
                }
            }
        }
        // Called after members is set so loadLinkIds uses this fresh list.
        loadLinkIds()
    }

    val repository: ContactSyncHelper?
        get() = outboxRepository.value

    fun reloadMembersAsync() {
        getIoCoroutineScope().launch {
            loadMembers()
        }
    }
    fun refreshInBackground() {
        executor.submit {
            onRefresh()
        }
    }
    fun observeUnreadCount() {
        val ownerLinkId = storage.getBackupLocation()
        // Must run before unreadCountLiveData is read, since it is lateinit; counts only
        // ACK_DELIVERED and ARRIVED statuses.
        unreadCountLiveData =
                reactionRepository.observeCountFrom(
                        conversationThread.id,
                        ownerLinkId,
                        listOf(
                                ConversationStatusEnum.ACK_DELIVERED.name,
                                ConversationStatusEnum.ARRIVED.name
                        )
                )
    }
}
