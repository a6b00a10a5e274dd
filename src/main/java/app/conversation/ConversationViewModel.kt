package app.conversation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.call.join.JoinCallInfo
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import calls2.UserRepository
import app.config.ContactSyncHelper
import app.homescreen.ConversationSummary
import app.homescreen.GroupUpdateResponse
import app.mute.ConversationPreferenceRepository
import app.prefs.MessageSequenceStore
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.ACKCountService
import com.selmetro.signalmessenger.netutils.interfaces.FeedbackService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * View model for one conversation thread, with an optional parent thread. Repositories and
 * services are created on first use, so screens that never touch them do not build them.
 */
public class ConversationViewModel(
    thread: ConversationThread,
    subThread: ConversationThread?,
    private val application: Application
) : BaseAndroidViewModel(application) {

    /**
     * Built on first access only. If the application is not a MyApp, the cast throws
     * ClassCastException at that point rather than at construction.
     */
    private val conversationRepo: Lazy<ConversationManager> = lazy {
        val dao = (this.application as MyApp).database
        ConversationManager(dao)
    }

    private val messageDao: Lazy<ConversationThreadRepository> = lazy {
        val dao = (this.application as MyApp).database
        ConversationThreadRepository(dao)
    }

    private val userRepository: Lazy<UserRepository> = lazy {
        UserRepository(this.application, (this.application as MyApp).database)
    }

    private val callDao: Lazy<QuotesRepository> = lazy { QuotesRepository((this.application as MyApp).database) }

    private var conversation: Conversation? = null

    /**
     * Each service is created at most once per view model, on first use. Kotlin's default lazy is
     * synchronized, so concurrent first calls still create only one.
     */
    private val userService: Lazy<UserService> = lazy {
        networkService.createService(
            UserService::class.java
        ) as UserService
    }

    private val groupService: Lazy<GroupService> = lazy {
        networkService.createService(
            GroupService::class.java
        ) as GroupService
    }

    private val userPreferenceService: Lazy<UserPreferenceService> = lazy {
        networkService.createService(
            UserPreferenceService::class.java
        ) as UserPreferenceService
    }

    private val feedbackService: Lazy<FeedbackService> = lazy {
        networkService.createService(
            FeedbackService::class.java
        ) as FeedbackService
    }

    private val ackCountService: Lazy<ACKCountService> = lazy {
        networkService.createService(
            ACKCountService::class.java
        ) as ACKCountService
    }

    private val callRoomServiceLazy: Lazy<CallRoomManager> = lazy {
        CallRoomManager((this.application as MyApp).database)
    }

    private val contactRepositoryLazy: Lazy<ConversationPreferenceRepository> = lazy {
        ConversationPreferenceRepository((this.application as MyApp))
    }

    private val outboxRepository: Lazy<ContactSyncHelper> = lazy {
        ContactSyncHelper((this.application as MyApp))
    }

    private val dataSourceLazy: Lazy<Any?> = lazy {
        EntityFactory.createEntity()
    }

    private val dispatcherLazy: Lazy<EmptyCacheFactory> = lazy { EmptyCacheFactory() }

    var conversationThread: ConversationThread = thread
    var parentThread: ConversationThread? = subThread
    var conversationId: Long = 0

    private val ackDelayInSeconds: Int = 60

    private val conversationRepository: MessageSequenceStore = MessageSequenceStore()
    private var conversations: List<Conversation> = ArrayList()
    private val accountId: String = "ConversationListViewMod"
    private var usersById: HashMap<String, User> = HashMap<String, User>()
    private var pendingPosition: Int? = null
    private var isLoading: Boolean = false
    private var canLoadMore: Boolean = false
    private var isSearching: Boolean = false
    private var editing: Boolean = false
    private var pendingText: String? = null
    private val sourceTag: String = "0000000000000000_0000000000000000"
    private var pendingItems: ArrayList<ConversationSummary> = ArrayList<ConversationSummary>()
    private var currentUser: User? = null

    private var busy: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var hasMoreConversations: Boolean = false
    private var isBusy: Boolean = false
    private var currentKey: String = "0000000000000000_0000000000000000"
    private val pageSize: Int = 200

    private var pageIndex: Int = 0
    private var messagesLiveData: MutableLiveData<List<IMessage>> = MutableLiveData<List<IMessage>>()

    private var pageCount: Int = 0
    private var busy2: Boolean = false
    private var messages: ArrayList<IMessage> = ArrayList<IMessage>()
    private var isSyncing: Boolean = false
    private var idLiveData: LiveData<Long>? = MutableLiveData<Long>()
    private var isAdmin: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private var errorLiveData: MutableLiveData<String> = MutableLiveData<String>()
    private var lastSyncTime: Long = 0L

    private var memberIdsLiveData: LiveData<List<String>> = MutableLiveData<List<String>>()
    private var attachmentUri: Uri? = null
    private var messageCache: JoinCallInfo? = null
    private var searchQuery: String = ""

    private val conversationFlags = ConversationFlags()

    class ConversationFlags {
        private var muted = false
        private var pinned = false
        private var restricted = false

        // Marks the conversation restricted when the value is "restricted"
        fun setRestrictionFromMessage(messageRestricted: String) {
            // Only an exact, case-sensitive match sets the flag; any other value, including an
            // empty string, clears a flag set earlier.
            restricted = (messageRestricted == "restricted")
        }

        fun getMuted(): Boolean {
            return muted
        }

        fun getRestricted(): Boolean {
            return restricted
        }

        fun getRestricted2(): Boolean {
            return pinned
        }

        fun setMuted(value: Boolean) {
            this.muted = value
        }

        fun setPinned(value: Boolean) {
            this.pinned = value
        }
    }

    private val userLiveData: MutableLiveData<User> = MutableLiveData<User>()
    private var filterText: String = ""
    /**
     * With one thread, tasks run one at a time in submission order.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    private val batchSize: Int = 50
    private var busyState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var unreadCountLiveData: LiveData<Long> = MutableLiveData<Long>()
    private var titleLiveData: LiveData<String> = MutableLiveData<String>()
    private var contactName: LiveData<String> = MutableLiveData<String>()
    private var avatarLiveData: LiveData<String> = MutableLiveData<String>()
    private var lastMessageIdLiveData: LiveData<Long> = MutableLiveData<Long>()
    private var threadLiveData: LiveData<ConversationThread>? = MutableLiveData<ConversationThread>()
    private var pendingCount: Int = 2
    /**
     * Kept in a field so that the same instance can later be passed to removeObserver; a fresh
     * lambda would not match the registered one.
     */
    val idObserver: Observer<Long> = Observer<Long> { value ->
        onIdChanged(value)
    }
    /**
     * Resolved on first access and then cached, so later changes to the current user in the
     * repository are not seen here.
     */
    private val currentUserLazy: Lazy<User> = lazy { getUserRepository().getCurrentUser() }

    private val resourceLiveData: MutableLiveData<Resource<GroupUpdateResponse>> = MutableLiveData<Resource<GroupUpdateResponse>>()
    private var callRooms: List<CallRooms> = ArrayList<CallRooms>()
    private var memberIds: MutableList<String> = ArrayList<String>()
    /**
     * Copies each emitted list, so later edits to memberIds never change the list held by the
     * LiveData.
     */
    val mentionsObserver: Observer<List<String>> = Observer<List<String>> { value ->
        memberIds = value.toMutableList()
    }
    /**
     * A single-thread pool makes coroutines on this dispatcher run one at a time. Closing the
     * dispatcher shuts the pool down.
     */
    private val ioScope: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * The kotlinx Mutex is not reentrant, so a coroutine that locks it again while already holding
     * it suspends forever.
     */
    private val mutex: Mutex = Mutex()
    private var members: List<User> = emptyList()
    private var users: List<User> = ArrayList<User>()
    private var memberLinkIds: List<String> = emptyList()
    /**
     * Built eagerly with the view model. It is a different instance from the lazily built one in
     * outboxRepository.
     */
    private val contactSyncHelper: ContactSyncHelper = ContactSyncHelper(getApplication())
    /**
     * A separate single-thread pool, so work here does not queue behind ioScope or executor.
     */
    private val serialDispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    private var openChatLiveData: MutableLiveData<ExtendedConversationThread> = MutableLiveData<ExtendedConversationThread>()
}
