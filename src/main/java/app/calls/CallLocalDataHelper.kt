/*
 * Keeps the local view of a call in step with stored data. It turns call status events, launching
 * intents and stored call messages into Participant lists on a CallSession, and it writes call
 * results back into the JSON content of the call's Conversation row. When a list is built, the
 * owner (storage.ownerId) goes first and the others follow in event or id order. The status checks
 * compare participant status strings against the owner id, and several of them return false for
 * incoming sessions. A call's message is found by its message id (reconnectToken or an intent
 * extra); its contentJson is parsed with Gson into CallContentJson, changed and saved back through
 * ConversationManager.
 */
package app.calls

import android.app.Application
import android.content.Context
import android.content.Intent
import app.auth.BackupStore
import app.call.join.JoinCallInfo
import app.call.session.CallEndMetaData
import app.call.session.CallParticipantChanges
import app.call.session.CallSession
import app.call.session.CallState
import app.call.session.CallType
import app.call.status.ChatHelper.Companion.assignMessageOrder
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.chat.message.MessageBuilder
import app.config.ContactSyncHelper
import app.factory.MessageFactory
import time.TimeSource
import com.ccp.comm.R
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallEventType
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.requests.JanusPublisherPayload
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import com.selmetro.signalmessenger.ui.framework.apps.CallApp
import com.selmetro.signalmessenger.ui.framework.models.CALL_TYPE
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.CallParticipant
import com.selmetro.signalmessenger.ui.framework.models.CallStatus
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.USER_TYPE
import dialog.PermissionChecker
import java.util.Date

/**
 * Holds no call state of its own beyond a lazily created Gson. Every CallSession is passed in and
 * changed in place, so callers own the session and its participant lists.
 */
class CallLocalDataHelper(
    private val context: Context,
    private val storage: BackupStore,
    private val conversationManager: ConversationManager,
    private val userManager: UserRepository,
    private val roomManager: CallRoomManager,
    private val quotesManager: QuotesRepository
) {
    companion object {
        const val TAG = "CallLocalDataHelper"
    }

    /**
     * Created on first use and shared by the methods that read it. Some methods create a fresh
     * Gson on each call instead.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Builds the display list from a status event and skips participants who have left. A payload
     * that fails to parse (none yet before publishing) leaves the media fields as they are; the
     * participant is still added. The owner, when present, is inserted at index 0.
     */
    suspend fun buildParticipantList(
        call: CallStatusEvent,
        info: CallSession?
    ): MutableList<Participant> {
        val list = mutableListOf<Participant>()

        for (raw in call.participants) {
            if (raw.isLeft) continue

            val p = Participant(
                raw.status,
                raw.sequence,
                raw.timestamp,
                raw.userId,
                raw.userName,
                raw.webUserId,
                raw.webUserName,
                raw.payload,
                raw.ownerAudioPref,
                raw.ownerVideoPref,
                raw.linkId
            )

            // The stored user is preferred for name and photo. The raw userName is used only when
            // no stored user matches, and participants without a userId get no name here.
            if (p.userId != null) {
                val user = getUserByUserId(p.userId!!)
                if (user != null) {
                    p.name = user.name
                    p.photo = user.picture
                } else if (!raw.userName.isNullOrEmpty()) {
                    p.name = raw.userName
                }
            }

            runCatching {
                val payload = Gson().fromJson(raw.payload, JanusPublisherPayload::class.java)
                p.janusPublisherId = payload.publisherId
                p.audioMute = !payload.audio
                if (raw.audioMute) raw.isTalking = false

                // Video counts as muted only when neither camera nor screen share is on. For
                // example, video=false with screenShare=true gives videoMute=false and
                // screenSharing=true.
                p.videoMute = !payload.video && !payload.screenShare
                p.screenSharing = payload.screenShare
            }

            // For the owner, the local session overrides the event. The publisher id comes from
            // the session's handle id, or -1 without a session, and both mute flags are true when
            // info is null.
            if (p.identity == storage.ownerId) {
                p.janusPublisherId = info?.janusHandleId ?: -1
                p.audioMute = if (info != null) !info.audioEnabled else true
                p.videoMute = if (info != null) !info.videoEnabled else true
                list.add(0, p)
            } else {
                list.add(p)
            }
        }

        return list
    }

    /**
     * Rebuilds the session's participant lists from the event. Any failure while building is
     * swallowed and leaves the session unchanged, yet success is invoked in every case.
     */
    suspend fun updateCallState(
        info: CallSession?,
        call: CallStatusEvent,
        success: () -> Unit
    ) {
        runCatching {
            val list = buildParticipantList(call, info)
            info?.participants = list
            info?.updateParticipants(list)
        }
        success()
    }

    /**
     * Turns the call message's participant entries into Participants and puts the owner first via
     * addParticipant. COMM entries with no stored user are dropped. A null list throws, and
     * handleIncomingCall passes that exception on to its caller.
     */
    private suspend fun convertParticipants(list: List<CallParticipant>?): List<Participant> {
        if (list == null) {
            throw Exception("Incoming call participants is null")
        }

        val out = mutableListOf<Participant>()
        list.forEach { item ->
            toParticipant(item)?.let { p ->
                addParticipant(p, out)
            }
        }

        return out
    }

    /**
     * COMM entries are looked up by userId and may yield null. Every other user type becomes a
     * placeholder with the unknown-participant name, and its userId value goes into the raw
     * user-name slot.
     */
    private suspend fun toParticipant(up: CallParticipant): Participant? = when (up.userType) {
        USER_TYPE.COMM -> createParticipantForUserId(up.userId)
        else -> createUnknownParticipant(up.userId)
    }

    /**
     * Reads the room id from the stored call message named by the intent's message id extra.
     * Returns null when no message matches; a missing extra becomes an empty id.
     */
    suspend fun getRoomIdFromIntent(intent: Intent): String? {
        val messageId = getMessageIdExtra(intent)
        val msg = getConversationById(messageId)
        return msg?.let { parseCallContentJson(it).roomId }
    }

    /**
     * Changes only roomId inside the message's call JSON and keeps its other fields by
     * round-tripping through CallContentJson. A null message id, an unknown message or an empty
     * contentJson leaves storage untouched.
     */
    suspend fun updateRoomId(messageId: String?, roomId: String) {
        val msg = messageId?.let { conversationManager.getConversationByMsgId(it) }

        msg?.contentJson?.takeIf { it.isNotEmpty() }?.let {
            val contentJson = Gson().fromJson(msg.contentJson, CallContentJson::class.java)
            contentJson.roomId = roomId
            msg.contentJson = Gson().toJson(contentJson)

            conversationManager.updateConversation(msg)
        }
    }

    /**
     * Makes a WAITING placeholder for a stored user, with sequence 0 and the current time as text.
     * Null in gives null out, which addParticipant then ignores.
     */
    fun createParticipantForUser(user: User?): Participant? {
        return user?.let {
            Participant("WAITING", 0, Date().toString(), user.userId, null, null, null, null, null, null, it.linkId).also {
                it.name = user.name
                it.photo = user.picture
            }
        }
    }

    /**
     * Placeholder for someone without a stored user: an empty userId, the given value in the raw
     * user-name slot, the localized unknown name and an empty photo.
     */
    private fun createUnknownParticipant(userName: String): Participant =
        Participant("WAITING", 0, Date().toString(), "", userName, null, null, null, null, null, null)
            .also {
                it.name = context.getString(R.string.unknown_participant_name)
                it.photo = ""
            }

    /**
     * Collects the publisher ids of the displayed participants in display order. Empty when there
     * is no session or no display list.
     */
    fun getJanusPublisherIds(callInfo: CallSession?): List<Long> =
        callInfo?.displayParticipants?.map { it.janusPublisherId } ?: emptyList()

    /**
     * Builds WAITING placeholders for the given user ids. Ids with no stored user are skipped, and
     * addParticipant moves the owner to the front.
     */
    suspend fun fetchParticipantsByIds(threadUserIds: List<Long>): MutableList<Participant> {
        val list = mutableListOf<Participant>()
        threadUserIds.forEach { id ->
            val user = getUserById(id)
            addParticipant(createParticipantForUser(user), list)
        }

        return list
    }

    // ---------- Thread / Call Helpers ----------

    suspend fun findOrCreateThread(users: MutableList<User>): ConversationThread? {
        // With fewer than two users there is no pair to look up.
        if (users.size < 2) return null

        // Only the first two users are used. The second user's name and picture title a newly
        // created thread.
        val userIds = listOf(users[0].id, users[1].id)
        val threads = conversationManager.getThreadsByUserIds(userIds)

        var threadId: Long
        // An existing thread for the pair is returned as is. Only a newly inserted thread gets its
        // notification state set.
        return if (threads.isEmpty()) {
            val thread = ConversationThread(users[1].name, users[1].picture, userIds)
            threadId = conversationManager.insertThreadWithMembers(thread)

            val insertedThread = conversationManager.getThreadById(threadId)
            if (insertedThread == null) {
                threads.firstOrNull()
            } else {
                // An isMuted value of 0 makes notifications show; any other value makes the thread
                // ignore them.
                insertedThread.showNotification = if (users[1].isMuted == 0) ConversationThread.NOTIFICATION_STATE_SHOWING else ConversationThread.NOTIFICATION_STATE_IGNORING
                conversationManager.updateThread(insertedThread)

                // The thread is read back after the update so the caller gets the stored copy.
                // threads is empty in this branch, so the fallback yields null.
                conversationManager.getThreadById(threadId) ?: threads.firstOrNull()
            }
        } else {
            threads.firstOrNull()
        }
    }

    /**
     * -1 when the extra is missing.
     */
    fun getThreadIdExtra(intent: Intent): Long =
        intent.getLongExtra("extra.thread.id", -1)

    /**
     * The extra is cast unchecked to a list of Longs. It is null when absent, and getCallUserIds
     * then falls back to the thread's members.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCallParticipantIds(intent: Intent): MutableList<Long>? =
        intent.getSerializableExtra("extra.call.participants") as MutableList<Long>?

    fun getMessageIdExtra(intent: Intent): String = intent.getStringExtra("extra.message.id") ?: ""

    fun hasVideoExtra(intent: Intent): Boolean = intent.getBooleanExtra("extra.has.video", false)

    /**
     * Single-entry list, used by handleJoinCall when no status event is stored for the room.
     */
    fun createParticipantListForUser(user: User): List<Participant> =
        listOf(Participant("WAITING", 0, Date().toString(), user.userId, null, null, null, null, null, null, user.linkId).also { p ->
            p.name = user.name; p.photo = user.picture
        })

    /**
     * Returns the first live participant, other than the owner, whose status is BUSY, or null when
     * there is none.
     */
    fun findBusyRemoteParticipant(call: CallStatusEvent): Participant? {
        for (p in call.liveParticipants) {
            if (p.identity != getOwnerId() && p.status == "BUSY") {
                return p
            }
        }
        return null
    }

    /**
     * Ringing counts only for sessions that are not incoming; hasRingingRemote returns false at
     * once for an incoming session.
     */
    fun isRemoteRinging(call: CallStatusEvent, info: CallSession?): Boolean =
        hasRingingRemote(call.participants, info)

    /**
     * Compares the event's room id with the session's sessionKey. Without a session the right-hand
     * side is null.
     */
    fun isSameRoom(call: CallStatusEvent, info: CallSession?) =
        call.roomId == info?.sessionKey

    /**
     * Active means the owner is CONNECTED and, for a session that is not incoming, some other
     * participant is CONNECTED. An incoming session never counts as active here.
     */
    fun isCallActive(call: CallStatusEvent, info: CallSession?): Boolean {
        val participants = call.participants
        return hasOwnerConnected(participants) && hasConnectedRemote(participants, info)
    }

    fun isCallEstablished(call: CallStatusEvent): Boolean =
        isCallEstablishedForList(call.participants)

    /**
     * An always-on room never counts as ended. Otherwise the call ends when the participant list
     * is empty or when everyone, judged against the owner id, has left.
     */
    fun isCallEnded(call: CallStatusEvent): Boolean {
        if (call.alwaysOn) return false
        return call.isParticipantListEmpty() ||
                call.isEveryOneLeft(storage.ownerId)
    }

    /**
     * Also true when the event marks the owner as removed.
     */
    fun isCallEndedOrRemoved(call: CallStatusEvent): Boolean =
        isCallEnded(call) || call.isRemoved(storage.ownerId)

    private fun hasOwnerConnected(list: List<Participant>): Boolean {
        val owner = storage.ownerId
        return list.any { it.status == "CONNECTED" && it.identity == owner }
    }

    private fun isCallEstablishedForList(list: List<Participant>) =
        hasOwnerConnected(list) && hasActiveRemote(list)

    private fun hasConnectedRemote(participants: List<Participant>, info: CallSession?): Boolean {
        val owner = storage.ownerId
        return when {
            info?.callDirection == CallState.INCOMING -> false
            else -> participants.any { it.status == "CONNECTED" && it.identity != owner }
        }
    }

    private fun hasActiveRemote(list: List<Participant>): Boolean {
        val owner = storage.ownerId
        return list.any {
            (it.status == "DECLINED" || it.status == "DISCONNECTED") &&
                    it.identity != owner
        }
    }

    private fun hasRingingRemote(participants: List<Participant>, info: CallSession?): Boolean {
        val owner = storage.ownerId
        return when {
            info?.callDirection == CallState.INCOMING -> false
            else -> participants.any { it.status == "RINGING" && it.identity != owner }
        }
    }

    /**
     * Looks up the stored status event for the room. A null id or a missing event counts as
     * inactive.
     */
    suspend fun isRoomActive(roomId: String?): Boolean {
        if (roomId == null) return false
        val event = roomManager.getCallStatusEvent(roomId)
        return event != null && !isCallEnded(event)
    }

    private suspend fun getUserById(id: Long): User? =
        userManager.getUserById(id)

    /**
     * Participant user ids are resolved with the repository's by-number lookup, unlike
     * fetchUsersByUserIds, which uses getUserByUserId.
     */
    private suspend fun getUserByUserId(id: String): User? =
        userManager.getUserByNumber(id)

    /**
     * Keeps only the ids that have a stored user, in input order; unknown ids are dropped without
     * notice.
     */
    suspend fun fetchUsersByUserIds(ids: List<String>): ArrayList<User> {
        val list = ArrayList<User>()
        ids.forEach {
            userManager.getUserByUserId(it)?.let { u -> list.add(u) }
        }
        return list
    }

    fun getOwnerId(): String = storage.ownerId

    fun getOwnerLinkId(): String = storage.ownerLinkId

    suspend fun fetchUsersByIds(ids: List<Long>): MutableList<User> {
        val list = mutableListOf<User>()
        ids.forEach {
            userManager.getUserById(it)?.let { u -> list.add(u) }
        }
        return list
    }

    /**
     * reconnectToken holds the call message id that handleIncomingCall and handleJoinCall store on
     * the session.
     */
    suspend fun getConversationForCall(info: CallSession?): Conversation? =
        info?.reconnectToken?.let(conversationManager::getConversationByMsgId)

    /**
     * Sets the stored call message's status to Declined. A missing token, a missing message or
     * JSON that will not parse leaves storage unchanged, because parseCallContent returns null on
     * failure.
     */
    suspend fun markCallDeclined(info: CallSession?) {
        info?.reconnectToken?.let { token ->
            conversationManager.getConversationByMsgId(token)?.let { conv ->
                parseCallContent(conv.contentJson)?.let { content ->
                    content.status = CallStatus.Declined
                    conv.contentJson = this.gson.toJson(content)
                    conversationManager.updateConversation(conv)
                }
            }
        }
    }

    // ---------- Participants / Display ----------

    fun resolveParticipantNames(participants: List<Participant>): MutableList<Participant> {
        val updated = ArrayList<Participant>()
        participants.forEach { p ->
            val u = userManager.getUserByUserId(p.identity)

            // The owner is always kept, reset to WAITING and moved to the front. Other
            // participants are kept unless their event type is LEFT, and they keep their current
            // name when no user is stored.
            when {
                p.identity == storage.ownerId -> {
                    p.status = "WAITING"
                    p.name = u?.name ?: context.getString(R.string.unknown_participant_name)
                    updated.add(0, p)
                }
                p.callEventType != CallEventType.LEFT -> {
                    u?.let { p.name = it.name ?: context.getString(R.string.unknown_participant_name) }
                    updated.add(p)
                }
            }
        }
        return updated
    }

    /**
     * Copies a created room onto the session. The room id becomes sessionKey, the web URL and
     * password go into callTitle and callSessionId, and joinToken is the link id when one is
     * given, else the room id. For example, a linkId of "" gives joinToken = roomId. Null plugins
     * become an empty list.
     */
    fun applyRoomInfo(
        callRoomInfo: JanusCreateRoomResponse,
        linkId: String?,
        callSession: CallSession?
    ) {
        val roomId = callRoomInfo.roomId

        callSession?.apply {
            this.sessionKey = roomId
            this.callTitle = callRoomInfo.webUrl
            this.callSessionId = callRoomInfo.webPassword
            this.joinToken = if (linkId.isNullOrEmpty()) roomId else linkId
            this.pluginInfos = ArrayList(callRoomInfo.plugins.orEmpty())
        }
    }

    /**
     * Synchronized on this helper so that two threads ending a call through here do not interleave
     * the time stamp, the DISCONNECTED state and the metadata snapshot. Returns null when there is
     * no session.
     */
    @Synchronized
    fun markDisconnected(info: CallSession?): CallEndMetaData? {
        if (info != null) {
            info.lastUpdateTime = TimeSource.Clock.now()
            info.callDirection = CallState.DISCONNECTED
            return CallEndMetaData(info, storage.ownerId)
        }
        return null
    }

    fun markConnected(info: CallSession?) {
        info?.callDirection = CallState.CONNECTED
    }

    fun createCallSession(isCreator: Boolean): CallSession =
        CallSession(isCreator, storage.ownerId)

    fun createDefaultCallSession(): CallSession =
        CallSession(false, storage.ownerId)

    // ---------- Call Info ----------

    suspend fun handleIncomingCall(intent: Intent, info: CallSession?) {
        val messageId = getMessageIdExtra(intent)
        val message = getConversationById(messageId)
        val threadId = message?.threadId ?: -1L

        // The thread must exist along with the message; otherwise this throws before the session
        // is touched. A missing message gives thread id -1 in the error text.
        val thread = getThreadById(threadId)
        if (thread == null || message == null) {
            throw Exception("Invalid thread for thread id : $threadId, message id : $messageId")
        }

        // Any exception from parsing the stored content is passed on to the caller.
        val content = parseCallContentJson(message)

        info?.apply {
            reconnectToken = message.messageId
            sessionKey = content.roomId
            // The group id comes from the intent, not from the message JSON.
            joinToken = intent.getStringExtra("extra.group.id")
            mediaType = content.callMode
            callDirection = CallState.INCOMING
            janusRoomNumber = threadId
            // Plugin infos are appended to the existing list, so a session whose pluginInfos is
            // null receives none.
            pluginInfos?.addAll(content.janusPlugins)
        }

        // May throw when the message lists no participants, even though the session fields above
        // are already set by then.
        val participants = convertParticipants(content.participants)
        info?.apply {
            this.participants = participants
            updateParticipants(participants)
        }
    }

    /**
     * Fills the session for a join by link. The direction becomes JOINING, the media type follows
     * the video flag, and the plugin infos replace any earlier ones.
     */
    suspend fun handleJoinCall(info: CallSession?, joinInfo: JoinCallInfo) {
        info?.apply {
            callTitle = joinInfo.pelsaTiaUrl
            callSessionId = joinInfo.pelsaTiaPassword
            joinedViaLink = true
            reconnectToken = joinInfo.messageId
            sessionKey = joinInfo.roomId
            mediaType = if (joinInfo.video) CallType.VIDEO else CallType.AUDIO
            callDirection = CallState.JOINING
            janusRoomNumber = joinInfo.threadId
            pluginInfos = ArrayList(joinInfo.janusPluginInfo.orEmpty())
        }

        joinInfo.messageId?.let { messageId ->
            val conversation = getConversationById(messageId)
            parseCallContent(conversation?.contentJson)
        }

        val user = userManager.getOwnerUser()
        val event = roomManager.getCallStatusEvent(joinInfo.roomId)

        // Uses the stored room event's participants when there is one. Otherwise the list holds
        // only the user returned by getOwnerUser.
        val list = if (event != null) {
            resolveParticipantNames(event.participants)
        } else {
            user?.let { createParticipantListForUser(it) } ?: emptyList()
        }

        info?.participants = list
        // joinToken is overwritten with the event's group id, so it becomes null when no event is
        // stored for the room.
        info?.joinToken = event?.groupId
        info?.updateParticipants(list)
    }

    /**
     * Prepares an outgoing session from the launching intent. The thread id and video flag come
     * from extras, and the participants come from the participant-id extra or else the thread's
     * members. Throws when neither source gives ids or the thread is missing. Ends by setting the
     * audio and video flags from permissions after the media type is set. The returned info always
     * has roomAlwaysOn false.
     */
    suspend fun handleOutgoingCall(intent: Intent, info: CallSession?): OutgoingCallInfo? {
        val threadId = getThreadIdExtra(intent)
        val conversationThread = getConversationThread(threadId)
        val isVideo = hasVideoExtra(intent)
        val userIds = getCallUserIds(intent, conversationThread)

        if (userIds == null || conversationThread == null) {
            throw Exception("Invalid userIds or thread for outgoing call.")
        }

        info?.apply {
            callDirection = CallState.OUTGOING
            mediaType = if (isVideo) CallType.VIDEO else CallType.AUDIO
        }

        val list = fetchParticipantsByIds(userIds)

        info?.apply {
            this.participants = list
            updateParticipants(list)
            janusRoomNumber = threadId
        }

        refreshCallFlags(info)
        val outgoingCallInfo = OutgoingCallInfo(threadId, conversationThread, userIds, roomAlwaysOn = false)
        return outgoingCallInfo
    }

    private suspend fun getConversationThread(threadId: Long): ConversationThread?
        = getThreadById(threadId)

    /**
     * An intent list, even an empty one, wins over the thread's members; the thread is used only
     * when the extra is absent.
     */
    private fun getCallUserIds(intent: Intent, thread: ConversationThread?): MutableList<Long>? {
        val userIds = getCallParticipantIds(intent)
        if (userIds == null && thread != null) {
            return thread.userIds.toMutableList()
        }
        return userIds
    }

    // True when no remote participant is still pending and the call is not incoming.
    fun hasNoPendingRemoteParticipant(info: CallSession?): Boolean {
        // A participant in WAITING, CONNECTING, RINGING or ACCEPTED counts as pending. With no
        // session, pending is null and the result is true, because the null direction is not
        // INCOMING.
        val pending = info?.participants?.filter {
            it.status == "WAITING" || it.status == "CONNECTING" ||
                    it.status == "RINGING" || it.status == "ACCEPTED"
        }

        var hasRemote = false
        if (pending != null) {
            val owner = storage.ownerId
            hasRemote = pending.any { it.identity != owner }
        }

        return !hasRemote && info?.callDirection != CallState.INCOMING
    }

    /**
     * Audio follows the audio permission, while video also needs a video call. For example, a
     * video call with the camera denied and the mic granted gives audioEnabled=true and
     * videoEnabled=false, and markAudioReady still runs because one flag is on.
     */
    fun refreshCallFlags(info: CallSession?) {
        info?.apply {
            this.audioEnabled = PermissionChecker.Audio.check(context).isGranted()
            this.videoEnabled = info.isVideoCall && PermissionChecker.Video.check(context).isGranted()

            if (this.audioEnabled || this.videoEnabled) {
                this.markAudioReady()
            }
        }
    }

    fun isAudioConnected(callInfo : CallSession?) : Boolean
            = (callInfo != null && callInfo.mediaType == CallType.AUDIO && callInfo.callDirection == CallState.CONNECTED)

    /**
     * Copies the group id, the always-on flag and host status from the event, and enables video
     * mode only with video permission on a video event. It then reports through callback whether
     * the media type changed. With a null session the comparison sees null, so callback(true)
     * fires even though nothing is stored.
     */
    fun updateFromCallEvent(
        call: CallStatusEvent,
        info: CallSession?,
        callback: (Boolean) -> Unit
    ) {
        info?.joinToken = call.groupId
        info?.ownerAudioOverride = call.alwaysOn
        info?.isHost = storage.ownerId == call.created_by
        info?.videoCallMode = info != null && PermissionChecker.Video.check(context).isGranted() && call.isVideoCall()

        val mediaType = if (call.isVideoCall()) CallType.VIDEO else CallType.AUDIO
        if (mediaType != info?.mediaType) {
            info?.mediaType = mediaType
            callback(true)
        } else {
            callback(false)
        }
    }

    /**
     * Turns end-of-call metadata into the final status, duration and times stored in the call
     * message, then fills metaData's status, conversation and thread for
     * createNotificationMessage. A call never connected when no participant joined or the start
     * time is 0; then the end time and duration are stored as 0. Example: start 1000 and end 61000
     * give duration 60000. A missing message id, message or JSON returns before metaData is
     * changed.
     */
    suspend fun finishCall(
        isDeclined: Boolean,
        metaData: CallEndMetaData,
        isRejected: Boolean?
    ) {
        val messageId = metaData.messageId ?: return

        val connectedTime = metaData.callStartTime
        var disconnectTime = metaData.callEndTime

        var callDuration: Long = 0
        var status: CallStatus = CallStatus.Ended

        // A group call that never connected is Declined when rejected or declined, else
        // Unanswered. A one-to-one call checks declined, accepted (Ended), handled
        // (JoinedInOtherDevice) in that order, else Missed.
        when {
            metaData.isGroupCall -> {
                if (metaData.maxParticipantJoined == 0 || connectedTime == 0L) {
                    status = if (isRejected == true) {
                        CallStatus.Declined
                    } else if (isDeclined) {
                        CallStatus.Declined
                    } else CallStatus.Unanswered
                    disconnectTime = 0L
                } else {
                    disconnectTime = metaData.callEndTime
                    callDuration = disconnectTime - connectedTime
                }
            }
            else -> {
                if (metaData.maxParticipantJoined == 0 || connectedTime == 0L) {
                    status = when {
                        metaData.isDeclined -> CallStatus.Declined
                        metaData.isAccepted -> CallStatus.Ended
                        metaData.isHandled -> CallStatus.JoinedInOtherDevice
                        else -> CallStatus.Missed
                    }
                    disconnectTime = 0L
                } else {
                    disconnectTime = metaData.callEndTime
                    callDuration = disconnectTime - connectedTime
                }
            }
        }

        val m = conversationManager.getConversationByMsgId(messageId)

        if (m == null || m.contentJson.isNullOrEmpty()) {
            return
        }

        val content = gson.fromJson(m.contentJson, CallContentJson::class.java)
        content.apply {
            this.status = status
            this.callDuration = callDuration
            startTime = connectedTime
            endTime = disconnectTime
            hasVideo = metaData.isVideoCall
        }

        m.contentJson = gson.toJson(content)

        metaData.callStatus = status
        metaData.conversation = m
        metaData.conversationThread = getThreadById(m.threadId)

        conversationManager.updateConversation(m)
        // Only Ended calls notify the app-wide listeners; other statuses are saved without a
        // notification.
        if (status == CallStatus.Ended) {
            (context.applicationContext as MyApp).listenerRegistry.notifyConversationUpdated(
                m
            )
        }
    }

    private suspend fun getThreadById(threadId: Long): ConversationThread? = conversationManager.getThreadById(threadId)

    fun getConversationById(messageId: String): Conversation? =
        conversationManager.getConversationByMsgId(messageId)

    /**
     * Builds and stores the pending call message for a new outgoing call and returns its message
     * id. Returns null when the owner user or its userId is missing. CallApp.updateCallInfo runs
     * on the message before createConversation copies message.contentJson. The saved row is
     * ordered by assignMessageOrder, and a PENDING quote holding content is stored with the same
     * message id.
     */
    suspend fun startOutgoingCall(
        threadId: Long,
        threadUserIds: MutableList<Long>,
        content: String,
        isVideoCall: Boolean,
        participants: MutableList<Participant>,
        pluginInfos: List<JanusPluginInfo> = listOf(),
    ): String? {
        val user = userManager.getOwnerUser()
        val fromUserId = user?.userId ?: return null

        val message = MessageFactory.createMessage(fromUserId, threadId, DispatchState.Pending).apply {
            this.timestamp = TimeSource.Clock.now()
        }

        CallApp().also {
            it.setAppContext(context)
            it.appMessage = message
            it.updateCallInfo(content, CALL_TYPE.OUTGOING, isVideoCall, toCallParticipants(participants), pluginInfos)
        }

        val conversation = createConversation(threadId, message, threadUserIds)
        val msgDate = TimeSource.Clock.now()
        val m = assignMessageOrder(context, msgDate, conversation).apply {
            // The owner's linkId must be set. A null linkId throws here, after the message is
            // built but before anything is saved.
            this.fromUserLinkId = user.linkId!!
        }

        conversationManager.saveIncomingMessage(m, msgDate, msgDate)
        saveQuote(m, content)

        return message.messageId
    }

    /**
     * Participants with a non-empty userId become COMM entries and all others WEB. Input order is
     * kept, including the owner's position.
     */
    fun toCallParticipants(participants: MutableList<Participant>): MutableList<CallParticipant> {
        val list = mutableListOf<CallParticipant>()

        participants.forEach {
            val uid = it.userId
            val userType = when {
                (uid != null && uid.isNotEmpty()) -> USER_TYPE.COMM
                else -> USER_TYPE.WEB
            }

            val cp = CallParticipant(it.identity, userType)
            list.add(cp)
        }
        return list
    }

    /**
     * Throws on malformed JSON, unlike parseCallContent, which returns null.
     */
    fun parseCallContentJson(message: Conversation): CallContentJson =
        gson.fromJson(message.contentJson, CallContentJson::class.java)

    /**
     * The quote is keyed by the conversation's message id and thread id and starts as PENDING.
     */
    private suspend fun saveQuote(conversation: Conversation, content: String) {
        val quote = Quotes(content, conversation.messageId, ConversationStatusEnum.PENDING.name, null, conversation.threadId)

        quotesManager.saveQuote(quote)
    }

    fun computeParticipantDiff(info: CallSession?): CallParticipantChanges {
        val result = CallParticipantChanges()
        val previous = mutableListOf<String>()
        val currentlyAdded = mutableListOf<String>()
        val currentlyRemoved = mutableListOf<String>()

        info?.addedParticipants?.forEach {
            previous.add(it.userId + "/" + it.webUserId)
        }

        info?.addedParticipants?.forEach {
            currentlyAdded.add(it.userId + "/" + it.webUserId)
        }

        result.newlyAddedList.addAll(currentlyAdded - previous - currentlyRemoved)
        result.removedList.addAll(previous - currentlyAdded - currentlyRemoved)

        return result
    }

    private suspend fun createConversation(
        threadId: Long,
        message: Message,
        threadUserIds: List<Long>,
    ): Conversation {
        // Copies the message into a Conversation row, with the hidden flag stored as 1 or 0 and
        // the content type as text.
        val conversation = Conversation(threadId, message.senderId, message.messageId, message.messageText, "")
        conversation.isHidden = if (message.isHiddenMessage()) 1 else 0
        conversation.contentType = message.contentType.toString()
        conversation.contentJson = Gson().toJson(message.contentJson)
        conversation.toUsers = threadUserIds

        // The room id is parsed back out of the serialized content, so the row's roomId column
        // matches its JSON.
        val callContentJson = Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
        conversation.roomId = callContentJson.roomId

        assignMessageReceivers(conversation, threadId)
        return conversation
    }

    // Receivers are only set for threads whose group id is empty.
    private suspend fun assignMessageReceivers(
        newConversation: Conversation,
        threadId: Long
    ) {
        val thread = getThreadById(threadId)

        // A missing thread or a null group id also returns here, because the check needs an exact
        // true.
        if (thread?.groupId?.isEmpty() != true) {
            return
        }

        // Each member whose link id differs from the owner's replaces the receiver list, so the
        // last such member's link id is kept.
        thread.userIds.forEach {
            val user = userManager.getUserById(it)

            val linkId = user?.linkId
            if (linkId != null && linkId != storage.ownerLinkId) {
                newConversation.messageReceivers = listOf(linkId)
            }
        }
    }

    /**
     * Null when the user id has no stored user; convertParticipants then drops the entry.
     */
    private suspend fun createParticipantForUserId(userId: String): Participant? {
        val user = getUserByUserId(userId) ?: return null
        return Participant("WAITING", 0, Date().toString(), user.userId, null, null, null, null, null, null, user.linkId).also { p ->
            p.name = user.name; p.photo = user.picture
        }
    }

    /**
     * Needs the conversation and thread that finishCall fills in; without them it returns null.
     * Builds display messages for just that conversation and returns the first one, or null when
     * none are built.
     */
    suspend fun createNotificationMessage(
        metaData: CallEndMetaData
    ): IMessage? {
        val conversation = metaData.conversation
        val thread = metaData.conversationThread

        if (thread == null || conversation == null) {
            return null
        }

        val userId = storage.ownerId

        val messages = MessageBuilder.buildMessageArrayList(
            context,
            storage,
            listOf(conversation),
            userId,
            userManager,
            emptyList(),
            HashMap(),
            thread,
            ContactSyncHelper(context.applicationContext as Application),
            false)

        return if (messages.isNullOrEmpty()) { null } else messages[0]
    }

    /**
     * Null input or any parse exception gives null; the exception is only printed.
     */
    private fun parseCallContent(contentJson: String?): CallContentJson? {
        var result: CallContentJson? = null

        if (contentJson != null) {
            try {
                result = gson.fromJson(contentJson, CallContentJson::class.java)
            } catch (jse: Exception) {
                jse.printStackTrace()
            }
        }

        return result
    }

    /**
     * Both preview helpers cast the application context to MyApp to reach the app registry, so
     * they need that application class.
     */
    fun getMessagePreviewIcon(message: IMessage): Int? {
        val registry = (context.applicationContext as MyApp).getAppRegistry()
        return message.getPreviewIcon(context, registry)
    }

    fun getMessagePreviewText(message: IMessage): String? {
        val registry = (context.applicationContext as MyApp).getAppRegistry()
        return message.getPreviewText(context, registry, false, false)
    }

    /**
     * Marks the event's busy remote user as BUSY in the session and returns true. Returns false
     * when there is no busy user or the session has no display list.
     */
    fun handleRemoteBusy(
        call: CallStatusEvent,
        info: CallSession?
    ): Boolean {
        val busy = call.getRemoteBusyUser()
        if (busy != null && info?.displayParticipants != null) {
            updateParticipantStatus(busy, info, "BUSY")
            return true
        }
        return false
    }

    /**
     * Matches participants by identity. When the participant is already displayed, it takes the
     * displayed name. The status is then written to the first matching entry in both participants
     * and displayParticipants, so a participant present in only one list is still updated there.
     */
    fun updateParticipantStatus(
        p: Participant,
        info: CallSession?,
        status: String
    ) {
        if (info == null) {
            return
        }

        val list = ArrayList(info.displayParticipants)
        for (existing in list) {
            if (p.identity == existing.identity) {
                p.name = existing.name

                info.participants.firstOrNull { it.identity == p.identity }?.status = status
                break
            }
        }

        info.participants.firstOrNull { it.identity == p.identity }?.status = status
        info.displayParticipants.firstOrNull { it.identity == p.identity }?.status = status
    }

    /**
     * Null is ignored. An owner entry, where userId equals ownerId, goes to the front with its
     * video track cleared.
     */
    fun addParticipant(participant: Participant?, list: MutableList<Participant>) {
        if (participant == null) return

        if (participant.userId == storage.ownerId) {
            participant.videoTrack = null
            list.add(0, participant)
        } else {
            list.add(participant)
        }
    }

    /**
     * True only when the stored message for the intent's message id exists and its room id equals
     * roomId.
     */
    fun isSameRoomForIntent(intent: Intent, roomId: String?): Boolean {
        val messageId = getMessageIdExtra(intent)
        val msg = getConversationById(messageId)
        return msg != null && roomId == parseCallContentJson(msg).roomId
    }
}
