/*
 * Coordinates call rooms with the call backend and records each outgoing call as a chat message in
 * the local database. Public methods launch work on an IO scope and return LiveData that is posted
 * when that work finishes; most of them launch only while the stopped flag is false, checked under
 * a lock on this instance, and store the new Job, which stop() cancels. The participants list is
 * the shared roster: createRoom and handleCallStatusEvent replace it whole under the same lock,
 * and readers take a snapshot through copyParticipants. sendCallMessage builds a pending message,
 * saves it as a Conversation and saves a pending Quotes row keyed by the call id. joinRoom chains
 * room creation, rewriting the stored room id, hidden messages to invited users and an optional
 * token fetch.
 */
package app.call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.CallEventType
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest
import com.selmetro.signalmessenger.netutils.requests.DeclineCallRequest
import com.selmetro.signalmessenger.netutils.requests.JanusPublisherPayload
import com.selmetro.signalmessenger.netutils.requests.RemoveParticipantRequest
import com.selmetro.signalmessenger.netutils.requests.TerminateCallRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.CreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.ui.framework.apps.CallApp
import com.selmetro.signalmessenger.ui.framework.models.CALL_TYPE
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.CallParticipant
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.USER_TYPE
import app.config.ContactSyncHelper
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.backup.DataHelper
import app.factory.MessageFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.call.session.CallSession
import time.TimeSource
import app.call.status.ChatHelper
import app.call.status.ErrorLogger
import java.util.Date
import com.selmetro.signalmessenger.netutils.requests.SwitchToVideoCallRequest

class CallServiceHelper(private val myApp: MyApp) {

    /**
     * Holds only the most recently launched guarded coroutine; each guarded launch overwrites it,
     * so stop() cancels that one job while earlier ones keep running.
     */
    private var job: Job? = null
    /**
     * Set by stop() and cleared by reset(). While it is true, the guarded methods launch nothing,
     * so their LiveData never receives a value, and failure results are not posted.
     */
    private var stopped = false
    /**
     * One IO scope for the whole helper; it is never cancelled as a whole here, only the Job
     * stored in job.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val networkService by lazy { myApp.networkService }
    /**
     * Created eagerly at construction, which forces the lazy networkService to initialise then, so
     * myApp.networkService must already be usable when this helper is built.
     */
    private val callNetworkService: CallNetworkService =
        networkService.createService(CallNetworkService::class.java) as CallNetworkService

    val accessToken = MutableLiveData<Resource<CallAccessTokenResponse>>()
    private val userCache by lazy { UserRepository(myApp, myApp.database) }
    private val threadRepository by lazy { ConversationManager(myApp.database) }
    private val threadFetcher by lazy { ConversationThreadRepository(myApp.database) }
    private val quotesRepository by lazy { QuotesRepository(myApp.database) }
    private val userService by lazy { networkService.createService(UserService::class.java) as UserService }
    private val contactRepository by lazy { ContactSyncHelper(myApp) }
    private val sessionProvider by lazy { myApp.persistenceStorage }
    /**
     * Current room roster, read and replaced only under synchronized(this); it is swapped as a
     * whole and never edited element by element.
     */
    private val participants: MutableList<Participant> = ArrayList()


    /**
     * Sends a visible outgoing call message on threadId and posts its message id. Nothing is
     * posted when the helper is stopped, or when sendCallMessage returns null because there is no
     * owner user or the owner has no userId.
     */
    fun startCall(
        threadId: Long,
        participantUserIds: List<Long>,
        roomId: String,
        isVideoCall: Boolean,
        liveParticipants: List<Participant>,
        janusPlugins: List<JanusPluginInfo> = emptyList()
    ): LiveData<String?> {
        val liveData = MutableLiveData<String?>()
        synchronized(this) {
            if (!stopped) {
                job = scope.launch {
                    val messageId = sendCallMessage(
                        threadId,
                        participantUserIds,
                        roomId,
                        isVideoCall,
                        participants = liveParticipants,
                        janusPlugins = janusPlugins
                    )
                    // Only a real id is posted, so observers see either a message id or no update
                    // at all.
                    if (messageId != null)
                        liveData.postValue(messageId)
                }
            }
        }
        return liveData
    }


    /**
     * Posts the stored Conversation for messageId, or null when there is none; nothing is posted
     * while stopped.
     */
    fun getConversationByMessageId(messageId: String): LiveData<Conversation?> {
        val conversationLiveData = MutableLiveData<Conversation?>()

        synchronized(this) {
            if (!stopped) {
                job = scope.launch {
                    val conversation = threadRepository.getConversationByMsgId(messageId)
                    conversationLiveData.postValue(conversation)
                }
            }
        }
        return conversationLiveData
    }

    private suspend fun findOrCreateThreadForUsers(
        threadRepository: ConversationManager,
        currentUser: User,
        user: User
    ): ConversationThread? {
        return findOrCreateThread(threadRepository, listOf(currentUser, user))
    }

    /**
     * Only the first two users count, and the list must hold at least two. It returns the first
     * existing thread for both ids; otherwise it creates a thread named after the second user with
     * that user's picture and member ids, sets its notification flag, saves it and reads it back.
     */
    private suspend fun findOrCreateThread(
        threadRepository: ConversationManager,
        users: List<User>
    ): ConversationThread? {
        val userIds = listOf(users[0].id, users[1].id)

        val threads = threadRepository.getThreadsByUserIds(userIds)
        if (threads.isNotEmpty()) {
            return threads[0]
        }

        val name = users[1].name
        val avatar = users[1].picture
        val threadId = threadRepository.insertThreadWithMembers(
            ConversationThread(name, avatar, userIds)
        )

        val thread = threadRepository.getThreadById(threadId) ?: return threads[0]
        // Worked case: a second user with isMuted 1 gives showNotification 0; any other isMuted
        // value gives 1.
        thread.showNotification = if (users[1].isMuted == 1) 0 else 1
        threadRepository.updateThread(thread)

        // Re-read after the update so the caller gets the stored row with the notification flag
        // applied.
        return threadRepository.getThreadById(threadId) ?: threads[0]
    }

    fun getParticipantIdentities(): List<String> {
        return getActiveParticipants().map { it.identity }
    }

    fun getActiveParticipants(): List<Participant> {
        // Works on a snapshot and drops entries whose last event is LEFT; all other event types
        // count as active.
        return copyParticipants().filter { it.callEventType != CallEventType.LEFT }
    }

    fun getRemoteParticipant(): Participant? {
        // Returns null when the only active entry is the owner, for example before anyone else has
        // joined.
        return getActiveParticipants().firstOrNull { it.identity != myApp.persistenceStorage.ownerId }
    }

    fun copyParticipants(): MutableList<Participant> {
        // Copying under the lock lets callers iterate freely while handleCallStatusEvent or
        // createRoom swaps the roster on another thread.
        return synchronized(this) { ArrayList<Participant>(participants) }
    }

    private fun toIdentities(list: List<Participant>): List<String> {
        return list.map { it.identity }
    }

    fun getSortedActiveParticipants(): List<Participant> {
        return moveSelfToFront(getActiveParticipants())
    }

    /**
     * Returns null for a null or empty id. A cache hit returns at once. On a miss it fetches the
     * user remotely, and a response that is not a SucceedResponse holding ContactDetails throws
     * inside the try, so the result is null. On success it saves the user and then runs a full
     * contact sync, so every cache miss costs a network call and a sync.
     */
    private suspend fun fetchUser(userId: String?): User? {
        if (userId.isNullOrEmpty()) {
            return null
        }

        val user = userCache.getUserByUserId(userId)
        if (user != null) return user

        return try {
            val response = userService.getUserDetailInfoV2(userId, true)
            val contactDetails = (response as SucceedResponse<*>).response as ContactDetails
            val newUser = DataHelper.userFromContact(contactDetails, contactRepository)
            userCache.saveUser(newUser)
            contactRepository.syncAllContacts()
            newUser
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns an empty string both when no participant has this userId and when the match has no
     * name.
     */
    fun getParticipantName(userId: String): String {
        return copyParticipants().firstOrNull { it.userId == userId }?.name ?: ""
    }

    /**
     * Fire and forget: it ignores the stopped flag, is not stored in job, and only prints
     * failures.
     */
    fun removeParticipant(roomId: String, id: String) {
        scope.launch {
            try {
                callNetworkService.removeParticipant(RemoveParticipantRequest(roomId, id))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Makes the guarded methods usable again after stop(). It drops the job reference without
     * cancelling it and empties the roster, so it belongs after stop() and before a new call
     * starts.
     */
    fun reset() {
        synchronized(this) {
            stopped = false
            job = null
            participants.clear()
        }
    }

    /**
     * For each invited id, it resolves the owner's row and the participant's row through their
     * linkId fields, skips pairs where either row is missing or both are the same user, then finds
     * or creates their one-to-one thread and sends a hidden call message there. Participants are
     * handled one after another, and each step may hit the database.
     */
    private suspend fun notifyParticipantsChanged(
        callId: String,
        isVideoCall: Boolean,
        newParticipants: List<String>,
        participants: List<Participant>,
    ) {
        val currentLinkId = userCache.getOwnerUser()?.linkId
        // The owner's row is looked up by the owner's linkId rather than by userId; an empty
        // string is used when there is no linkId.
        val currentUserRow: User? = userCache.getUserByUserId(currentLinkId ?: "")

        for (participant in newParticipants) {
            val participantUser: User? = userCache.getUserByUserId(participant)
            // The same two-step lookup: participant id to user, then that user's linkId to the row
            // that is actually used.
            val partUsrRow: User? = userCache.getUserByUserId(participantUser?.linkId ?: "")

            if (
                currentUserRow != null
                && partUsrRow != null
                && currentUserRow.userId != partUsrRow.userId
            ) {
                val thread = findOrCreateThreadForUsers(
                    threadRepository,
                    currentUserRow,
                    partUsrRow
                )

                if (thread != null) {
                    sendCallMessage(
                        thread.id,
                        listOf(currentUserRow.userId!!, participant).getUserIds(),
                        callId,
                        isVideoCall,
                        isHiddenMessage = true,
                        participants = participants
                    )
                }
            }
        }
    }

    /**
     * Posts whether a token request for the session's call id returns an HTTP success; any
     * exception posts false. A null callId posts nothing. It ignores stopped and does not touch
     * job.
     */
    fun isCallActive(callingSession: CallSession): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        val roomId = callingSession.callId
        if (roomId != null) {
            scope.launch {
                try {
                    liveData.postValue(fetchCallAccessToken(roomId).isSuccessful)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    liveData.postValue(false)
                }
            }
        }
        return liveData
    }

    fun terminateCall(roomId: String) {
        // A fresh scope is used, so stop() cannot cancel a termination that is already in flight;
        // failures go to FileLogger through ErrorLogger.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callNetworkService.terminateCall(TerminateCallRequest(roomId))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ErrorLogger.log(FileLogger, e)
            }
        }
    }


    /**
     * Identity becomes the CallParticipant userId, and an empty or null userId marks the entry as
     * WEB. Example: identity "a" with userId null gives ("a", WEB), while userId "u1" gives ("a",
     * COMM).
     */
    private fun List<Participant>.toCallParticipants(): List<CallParticipant> {
        return map {
            CallParticipant(
                userId = it.identity,
                userType = if (it.userId.isNullOrEmpty()) USER_TYPE.WEB else USER_TYPE.COMM
            )
        }
    }

    /**
     * Returns null when there is no owner user or the owner's userId is null; otherwise it returns
     * the new message id after the message and its quote are saved. isHiddenMessage true keeps the
     * message hidden, which is how notifyParticipantsChanged uses it.
     */
    private suspend fun sendCallMessage(
        threadId: Long,
        userIds: List<Long>,
        callId: String,
        isVideoCall: Boolean,
        isHiddenMessage: Boolean = false,
        participants: List<Participant>,
        janusPlugins: List<JanusPluginInfo> = emptyList()
    ): String? {

        val user = userCache.getOwnerUser() ?: return null

        user.userId?.let { userId ->
            val message = MessageFactory.builder.createMessage(userId, threadId, DispatchState.Pending)
            message.timestamp = TimeSource.clock.now()
            message.hidden = isHiddenMessage

            // This block runs before createConversation, which serialises message.contentJson and
            // reads the room id back from it, so the order of the two steps matters.
            CallApp().also {
                it.setAppContext(myApp)
                it.appMessage = message
                it.updateCallInfo(
                    callId,
                    CALL_TYPE.OUTGOING,
                    isVideoCall,
                    participants.toCallParticipants(),
                    janusPlugins
                )
            }

            val conversation = createConversation(threadId, message, userIds, userId)
            // A second clock read is taken here, so the saved order and times can differ slightly
            // from message.timestamp.
            val currentTime = TimeSource.clock.now()
            val threadConversation = ChatHelper.assignMessageOrder(
                myApp.applicationContext,
                currentTime,
                conversation
            )

            // Requires the owner to have a linkId; a null value throws here, after the CallApp
            // setup but before anything is saved.
            threadConversation.fromUserLinkId = user.linkId!!

            threadRepository.saveIncomingMessage(threadConversation, currentTime, currentTime)

            // Saved after the message so the quote refers to a messageId that already exists in
            // the database.
            savePendingQuote(threadConversation, callId)
            return message.messageId
        }

        return null
    }

    /**
     * Stores one Quotes row keyed by callId, holding the message id, status PENDING, a null fourth
     * field and the thread id.
     */
    private suspend fun savePendingQuote(
        threadConversation: Conversation,
        callId: String
    ) {
        quotesRepository.saveQuote(
            Quotes(
                callId,
                threadConversation.messageId,
                ConversationStatusEnum.PENDING.name,
                null,
                threadConversation.threadId
            )
        )
    }


    /**
     * The call type is the session's media type name, or "AUDIO" when the session or its mediaType
     * is null. On success, the roster is replaced with the session's participants before Success
     * is posted. On failure, a fixed network message is posted only if the helper is still not
     * stopped, and the exception is always sent to Crashlytics.
     */
    fun createRoom(
        callId: String?,
        callSession: CallSession?,
        call: String?,
        maxParticipants: Int? = null,
        isVideoCall: Boolean = false,
        isWeb: Boolean = false
    ): LiveData<Resource<CreateRoomResponse>> {
        val callType = callSession?.mediaType?.name ?: "AUDIO"
        val participants = callSession?.participants ?: emptyList()
        val liveData = MutableLiveData<Resource<CreateRoomResponse>>()

        synchronized(this) {
            if (!stopped) {
                job = scope.launch {
                    try {
                        val response = requestCreateRoom(
                            callId,
                            callType,
                            toIdentities(participants),
                            maxParticipants,
                            call,
                            isVideoCall,
                            isWeb
                        )

                        // this@CallServiceHelper is required because inside launch, this is the
                        // coroutine scope; locking that object would not exclude copyParticipants.
                        synchronized(this@CallServiceHelper) {
                            this@CallServiceHelper.participants.clear()
                            this@CallServiceHelper.participants.addAll(participants)
                        }
                        liveData.postValue(Resource.Success(response))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        if (!stopped) {
                            liveData.postValue(Resource.Failure(Exception("Please check Network connection and try again")))
                        }
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
        return liveData
    }

    /**
     * A thin wrapper with no handling of its own; network errors propagate to the caller's try
     * block.
     */
    private suspend fun requestCreateRoom(
        callId: String?,
        callType: String,
        participants: List<String>,
        maxParticipants: Int? = null,
        call: String?,
        isVideoCall: Boolean = false,
        isWeb: Boolean = false
    ): CreateRoomResponse {
        return callNetworkService.createRoom(
            CreateRoomRequest(
                callId, callType, participants, maxParticipants, call, isVideoCall, isWeb
            )
        )
    }

    /**
     * The callback runs on an IO thread with response.isSuccessful, or with false when the request
     * throws. It uses its own scope, so stop() does not cancel it.
     */
    fun declineCall(roomId: String, callback: ((Boolean) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = callNetworkService.declineCall(DeclineCallRequest(roomId))
                callback?.invoke(response.isSuccessful)
            } catch (ex: java.lang.Exception) {
                callback?.invoke(false)
                ErrorLogger.log(FileLogger, ex)
            }
        }
    }

    /**
     * Creates a room through the web endpoint with a fixed maximum of 7 participants. Unlike
     * createRoom, it leaves the roster unchanged. Its failure handling matches createRoom.
     */
    fun createPelsaTia(
        roomId: String,
        callType: String,
        participants: List<Participant>
    ): LiveData<Resource<CreateRoomResponse>> {
        val liveData = MutableLiveData<Resource<CreateRoomResponse>>()

        synchronized(this) {
            if (!stopped) {
                job = scope.launch {
                    try {
                        val response = requestWebCreateRoom(
                            roomId,
                            callType,
                            toIdentities(participants),
                            7
                        )
                        liveData.postValue(Resource.Success(response))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        if (!stopped) {
                            liveData.postValue(
                                Resource.Failure(Exception("Please check Network connection and try again"))
                            )
                        }
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
        return liveData
    }

    /**
     * Always sends a null call field, the video flag true and the web flag false, whatever the
     * caller's call type.
     */
    private suspend fun requestWebCreateRoom(
        callId: String,
        callType: String,
        participants: List<String>,
        maxParticipants: Int?
    ): CreateRoomResponse {
        return callNetworkService.webCreateRoom(
            CreateRoomRequest(callId, callType, participants, maxParticipants, null, true, false)
        )
    }

    /**
     * Builds WAITING placeholders with sequence 0 and the current date text for each id that
     * fetchUser resolves. Unresolved ids are skipped, so the result may be shorter than users.
     */
    private suspend fun loadParticipants(users: List<String>): MutableList<Participant> {
        val participants = ArrayList<Participant>()
        for (user: String in users) {
            val u = fetchUser(user) ?: continue

            val participant = Participant(
                "WAITING",
                0,
                Date().toString(),
                u.userId,
                null,
                null,
                null,
                null,
                null,
                null,
                u.linkId
            )
            participant.name = u.name
            participant.photo = u.picture
            participants.add(participant)
        }
        return participants
    }

    /**
     * Maps user ids to local row ids, dropping any id with no cached user.
     */
    private suspend fun List<String>.getUserIds(): List<Long> {
        return mapNotNull { userCache.getUserByUserId(it)?.id }
    }

    /**
     * Reports the status "CONNECTED" for the room; failures are only printed.
     */
    fun markConnected(roomId: String) {
        scope.launch {
            try {
                callNetworkService.updateStatus(UpdateStatusRequest(roomId, "CONNECTED"))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs without the stopped check and without a try block, so a database error is not handled
     * here.
     */
    fun updateMessageState(messageId: String, messageState: Int) {
        scope.launch {
            threadRepository.updateSendAttempt(messageId, messageState)
        }
    }

    /**
     * Rebuilds the roster from the event. Each entry is copied field by field, given a name and
     * photo from the user lookup (or the event's userName when no user is found), enriched from
     * its payload, and the owner's entry is placed first. The new list is built outside the lock,
     * since the lookups suspend, and is swapped in at the end. Example: event order [A, owner, B]
     * gives [owner, A, B].
     */
    suspend fun handleCallStatusEvent(event: CallStatusEvent) {
        val participants = mutableListOf<Participant>()
        for (p: Participant in event.participants) {
            val participant = Participant(
                p.status,
                p.sequence,
                p.timestamp,
                p.userId,
                p.userName,
                p.webUserId,
                p.webUserName,
                p.payload,
                p.ownerAudioPref,
                p.ownerVideoPref,
                p.linkId
            )

            val u = fetchUser(participant.userId)
            if (u != null) {
                participant.name = u.name
                participant.photo = u.picture
            } else if (p.userName != null) {
                // An empty userName leaves the name unset rather than blank.
                if (p.userName?.isNotEmpty()!!) {
                    participant.name = p.userName
                }
            }

            try {
                // These fields are set on the copy added to the list. Any parse failure, such as
                // a missing or malformed payload, is
                // swallowed so the participant is still added.
                val payload = Gson().fromJson(p.payload, JanusPublisherPayload::class.java)
                participant.janusPublisherId = payload.publisherId
                participant.audioMute = !payload.audio
                participant.videoMute = !payload.video
                participant.screenSharing = payload.screenShare
            } catch (e: Throwable) {
                //ignore
            }

            // The owner is matched on identity against persistenceStorage.ownerId; if more than
            // one entry matches, the later one ends up first.
            if (participant.identity == myApp.persistenceStorage.ownerId) {
                participants.add(0, participant)
            } else {
                participants.add(participant)
            }
        }
        // The lock is held only for the swap, so readers never see a half-filled list.
        synchronized(this) {
            this.participants.clear()
            this.participants.addAll(participants)
        }
    }

    /**
     * Keeps the order of everyone except the owner. Example: [A, owner, B] gives [owner, A, B];
     * with no owner entry, the list is unchanged.
     */
    private fun moveSelfToFront(participants: List<Participant>): List<Participant> {
        val sortedList = mutableListOf<Participant>()
        for (participant in participants) {
            if (participant.identity != myApp.persistenceStorage.ownerId) {
                sortedList.add(participant)
            } else {
                sortedList.add(0, participant)
            }
        }
        return sortedList
    }

    /**
     * Creates or reuses the room, passing isVideoRoom as the room's video flag, while isVideoCall
     * only marks the hidden messages. It then writes the returned room id into the stored call
     * message, notifies each invited user, and posts [roomId, token, roomType, webUrl or "",
     * webPassword or ""]. Any exception posts Failure with the original exception, even after
     * stop(), unlike createRoom.
     */
    fun joinRoom(
        roomId: String,
        callType: String,
        isVideoCall: Boolean,
        messageId: String?,
        participants: List<String>,
        maxParticipants: Int? = null,
        forceAccessToken: Boolean = false,
        liveParticipants: List<Participant>,
        call: String?,
        isVideoRoom: Boolean = false
    ): LiveData<Resource<List<String>>> {
        val liveData = MutableLiveData<Resource<List<String>>>()
        synchronized(this) {
            if (!stopped) {
                job = scope.launch {
                    try {
                        val response = requestCreateRoom(
                            roomId,
                            callType,
                            participants,
                            maxParticipants,
                            call,
                            isVideoRoom
                        )

                        // Without a messageId or a stored conversation, this step is skipped and
                        // the flow continues.
                        val conversation = if (messageId != null) {
                            threadRepository.getConversationByMsgId(messageId)
                        } else {
                            null
                        }
                        if (conversation != null) {
                            val callContent = Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
                            callContent.roomId = response.roomId

                            val contentJsonStr = Gson().toJson(callContent)
                            conversation.contentJson = contentJsonStr

                            threadRepository.updateContentJson(conversation.messageId, contentJsonStr)
                        }

                        // Live participants come first, followed by placeholders for the invited
                        // ids, and the combined list goes into every hidden message.
                        val allParticipants = liveParticipants.toMutableList()
                        allParticipants.addAll(loadParticipants(participants))
                        // The returned room id is used, so hidden messages point at the room the
                        // server actually assigned.
                        notifyParticipantsChanged(response.roomId, isVideoCall, participants, allParticipants)

                        // The requested room was kept, so no new access token is needed unless forced
                        if (!forceAccessToken && roomId == response.roomId) {
                            liveData.postValue(
                                Resource.Success(
                                    listOf(
                                        response.roomId,
                                        "",
                                        response.roomType,
                                        response.webUrl ?: "",
                                        response.webPassword ?: ""
                                    )
                                )
                            )
                            return@launch
                        }

                        val tokenResponse = fetchCallAccessToken(response.roomId)
                        val body = tokenResponse.body()
                        // A non-success HTTP response has a null body, so nothing is posted and
                        // the observer gets no result.
                        if (body != null) {
                            liveData.postValue(
                                Resource.Success(
                                    listOf(
                                        response.roomId,
                                        body.roomToken,
                                        response.roomType,
                                        response.webUrl ?: "",
                                        response.webPassword ?: ""
                                    )
                                )
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        liveData.postValue(Resource.Failure(e))
                        e.printStackTrace()
                    }
                }
            }
        }
        return liveData
    }

    /**
     * Returns quietly when messageId is null or no conversation exists; otherwise it rewrites only
     * roomId in the stored call content. Parse and database errors are printed.
     */
    fun updateRoomState(messageId: String?, roomId: String, muteAcknowledgement: Boolean) {
        scope.launch {
            try {
                val conversation = messageId?.let { threadRepository.getConversationByMsgId(it) } ?: return@launch
                val callContent = Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
                callContent.roomId = roomId

                val contentJsonStr = Gson().toJson(callContent)
                conversation.contentJson = contentJsonStr
                threadRepository.updateContentJson(conversation.messageId, contentJsonStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * It continues only when the thread exists and its groupId is exactly empty; a null groupId
     * also returns. Each thread user whose linkId differs from sessionProvider.backupLocation
     * replaces the receiver list, so the result holds one link id, from the last such user in the
     * thread's order.
     */
    private suspend fun setMessageReceivers(
        conversation: Conversation,
        threadId: Long,
    ) {
        val threadConversation = threadFetcher.getThreadById(threadId) ?: return
        // Receivers are only set for threads whose group id is blank
        if (threadConversation.groupId?.isEmpty() != true) return
        for (userId in threadConversation.userIds) {
            val user = userCache.getUserById(userId)
            if (user?.linkId != sessionProvider.backupLocation) {
                conversation.messageReceivers = listOf(user?.linkId!!)
            }
        }
    }

    private suspend fun createConversation(
        threadId: Long,
        message: Message,
        userIds: List<Long>,
        senderUserId: String
    ): Conversation {
        // The last constructor argument is always an empty string; the real content is filled in
        // by the fields set below.
        val conversation = Conversation(
            threadId,
            message.senderId,
            message.messageId,
            message.messageText,
            ""
        )
        conversation.isHidden = if (message.isHiddenMessage()) 1 else 0
        conversation.contentType = message.contentType.toString()
        conversation.contentJson = Gson().toJson(message.contentJson)
        conversation.toUsers = userIds

        // The call content is parsed back from the JSON just written, so roomId on the row always
        // matches what contentJson holds.
        val callContent = Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
        conversation.roomId = callContent.roomId

        setMessageReceivers(conversation, threadId)
        return conversation
    }

    /**
     * Only the last stored job is cancelled. Launches that were not stored (removeParticipant,
     * markConnected, isCallActive, updateMessageState, updateRoomState) and the separate scopes in
     * terminateCall and declineCall continue.
     */
    fun stop() {
        synchronized(this) {
            stopped = true
            job?.cancel()
        }
    }

    /**
     * A Retrofit Response is wrapped in Success even when its HTTP status is an error; only a
     * thrown exception becomes Failure, and only while the helper is not stopped.
     */
    fun getCallAccessToken(roomId: String): LiveData<Resource<Response<CallAccessTokenResponse>>> {
        val liveData = MutableLiveData<Resource<Response<CallAccessTokenResponse>>>()

        synchronized(this) {
            if (!stopped) {
                job = scope.launch {
                    try {
                        val response = fetchCallAccessToken(roomId)
                        liveData.postValue(Resource.Success(response))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        if (!stopped) {
                            liveData.postValue(Resource.Failure(Exception("Failed to get access token")))
                        }
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
        return liveData
    }

    private suspend fun fetchCallAccessToken(callId: String): Response<CallAccessTokenResponse> {
        return callNetworkService.getCallAccessToken(callId, 3600)
    }

    companion object {
        const val TAG = "CallServiceHelper"
    }

    /**
     * Does nothing for a null msgId or a missing row; otherwise it writes both roomId and hasVideo
     * into the stored call content.
     */
    private suspend fun setRoomId(msgId: String?, roomId: String, hasVideo: Boolean) {
        val conversation: Conversation? = if (msgId != null) threadRepository.getConversationByMsgId(msgId) else null
        if (conversation != null) {
            val json = Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
            json.roomId = roomId
            json.hasVideo = hasVideo
            val contentJsonStr = Gson().toJson(json)
            conversation.contentJson = contentJsonStr
            threadRepository.updateContentJson(conversation.messageId, contentJsonStr)
        }
    }

    private suspend fun switchToVideo(callId: String, result: MutableLiveData<Boolean>) {
        try {
            // The call id fills both of the first two request fields.
            val request = SwitchToVideoCallRequest(callId, callId, "video")
            callNetworkService.switchToVideoCall(request)
            // true means only that the request did not throw; the response itself is not
            // inspected.
            result.postValue(true)
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.log("switchToVideo :", "switchToVideo: error: ${e.message}")
            result.postValue(false)
        }
    }

    /**
     * Writes maxParticipantJoined into the stored call content. The second log line appears only
     * when the row exists, so a missing row leaves just the first line.
     */
    private suspend fun setMaxParticipants(maxParticipants: Int, msgId: String) {
        FileLogger.log("admin_group_call :", "setMaxParticipants: updating msgId:$msgId with $maxParticipants")
        val conversation: Conversation? = threadRepository.getConversationByMsgId(msgId)
        if (conversation != null) {
            val json = Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
            json.maxParticipantJoined = maxParticipants
            val contentJsonStr = Gson().toJson(json)
            conversation.contentJson = contentJsonStr
            threadRepository.updateContentJson(conversation.messageId, contentJsonStr)
            FileLogger.log("admin_group_call :", "setMaxParticipants: updated msgId:$msgId with $maxParticipants")
        }
    }
}
