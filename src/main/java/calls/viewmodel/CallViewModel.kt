/*
 * Holds the state of one call screen so that it survives the screen being recreated, and turns the
 * current CallSession into what the UI shows: participant tiles, status flags, overflow menu
 * entries and the conversation thread tied to the call. Most session-reading members go through
 * the stored callSession, and several lookups also replace it with the session they are given, so
 * later reads see that session. Thread lookup and group creation run on ioCoroutineScope and
 * report back through fresh LiveData objects filled with postValue, using the companion's error
 * strings as exception messages. Local threads are read and written through ConversationManager
 * and UserRepository, and server groups through GroupService, all created lazily on first use.
 */
package calls.viewmodel

import android.app.Application
import android.content.res.Resources
import android.text.TextUtils
import android.util.Rational
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.GroupCallProfile
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.requests.UpdateRoomMetadataRequest
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.call.model.GroupCallParticipant
import app.logging.FileLogger
import app.media.util.SharedStringStore
import app.call.status.ChatHelper
import app.call.session.CallFeatureType
import app.call.session.CallSession
import app.call.session.CallState
import app.call.session.CallType
import call.overflowmenu.OverflowMenuItem
import kotlinx.coroutines.launch

class CallViewModel(private val app: Application) :
    BaseAndroidViewModel(app) {
    /**
     * The session most recently handed in; the participant getters, media-type checks and uiMode
     * of new tiles all read this rather than a session passed as an argument.
     */
    private var callSession: CallSession? = null
    private var callStarted = false
    private var videoCall = false
    private var loading = false
    private var sessionConnected = false
    private var audioMuted = false
    private var sharingScreen = false
    /**
     * Both sizes start from the system display metrics in init and can later be overwritten by the
     * screen through the setters.
     */
    private var screenHeight: Int
    private var screenWidth: Int
    /**
     * Tile models for the grid, rebuilt by syncParticipants and capped at MAX_VISIBLE_PARTICIPANTS
     * entries.
     */
    var participants: MutableList<GroupCallParticipant>
    private var linkUrl: String = ""
    /**
     * One of the status strings checked by isCallStatusActive; refreshCallStatus overwrites it
     * with the second participant's status, and onCleared puts it back to "WAITING".
     */
    private var callStatus = "WAITING"
    private var localVideoMirrored = false
    /**
     * Receives "CONNECTED" from refreshCallStatus through setValue, so that path has to run on the
     * main thread.
     */
    private val connectionStatus: MutableLiveData<String>?
    private var callEnded = false
    private var currentUserId: String? = null

    /** The call screen's state across its recreation (CallActivity). */
    var isCallAccepted = false
    var pendingAccept = false
    var permissionRequested = false
    var isFromNotification = false
    var isPipMode = false
    var isTimerRunning = false
    var isCreatingGroup = false
    val roomLink: String get() = linkUrl
    init {
        screenWidth = Resources.getSystem().displayMetrics.widthPixels
        screenHeight = Resources.getSystem().displayMetrics.heightPixels
        participants = mutableListOf()
        connectionStatus = MutableLiveData()
    }

    /**
     * Gives the same result as primaryParticipant: the first entry of the session's full
     * participant list, or null with no session or an empty list.
     */
    fun getHostParticipant(): Participant? {
        if (callSession != null) {
            val users = ArrayList(
                callSession!!.participants
            )
            if (users.size >= 1) {
                return users[0]
            }
        }
        return null
    }

    val primaryParticipant: Participant?
        get() {
            if (callSession != null) {
                val users = ArrayList(
                    callSession!!.participants
                )
                if (users.size > 0) {
                    return users[0]
                }
            }
            return null
        }
    /**
     * The entry at index 1 of the participant list; with exactly one participant this is null even
     * though primaryParticipant is not.
     */
    val secondParticipant: Participant?
        get() {
            if (callSession != null) {
                val users = ArrayList(
                    callSession!!.participants
                )
                if (users.size > 1) {
                    return users[1]
                }
            }
            return null
        }

    fun getApp(): Application {
        return app
    }

    fun getCallSession(): CallSession? {
        return callSession
    }

    fun setCallSession(session: CallSession?) {
        callSession = session
    }

    val cachedUserId: String?
        get() = currentUserId

    val isVideoSession: Boolean
        get() = callSession?.mediaType == CallType.VIDEO

    /**
     * Returns 0 when there is no session, so callers cannot tell "no session" from a session whose
     * start time is 0.
     */
    val callStartTime: Long
        get() = if (callSession == null) 0 else callSession!!.callStartTime
    
    fun isCallStarted(): Boolean {
        return callStarted
    }

    fun setCallStarted(started: Boolean) {
        callStarted = started
    }

    fun isVideoCall(): Boolean {
        return videoCall
    }

    fun setVideoCall(videoCall: Boolean) {
        this.videoCall = videoCall
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isSessionConnected(): Boolean {
        return sessionConnected
    }

    fun setSessionConnected(sessionConnected: Boolean) {
        this.sessionConnected = sessionConnected
    }

    fun isAudioMuted(): Boolean {
        return audioMuted
    }

    fun setAudioMuted(audioMuted: Boolean) {
        this.audioMuted = audioMuted
    }

    fun isSharingScreen(): Boolean {
        return sharingScreen
    }

    fun setSharingScreen(sharingScreen: Boolean) {
        this.sharingScreen = sharingScreen
    }

    /**
     * Stores the session, derives videoCall from its media type and then recomputes status, so the
     * session must be set before refreshCallStatus reads it.
     */
    fun applyCallSession(session: CallSession) {
        callSession = session
        // type code 2 marks a video call
        videoCall = session.mediaType == CallType.VIDEO
        refreshCallStatus()
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun setScreenHeight(screenHeight: Int) {
        this.screenHeight = screenHeight
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }

    /**
     * Built on first access from the base class's networkService; the cast assumes createService
     * returns a GroupService.
     */
    private val groupServiceLazy: Lazy<GroupService> = lazy {
        networkService.createService(GroupService::class.java) as GroupService
    }

    private val groupService: GroupService
        get() = groupServiceLazy.value

    /**
     * Both repositories cast the application to MyApp to reach its database, so this view model
     * only works with that application class.
     */
    private val threadRepositoryLazy: Lazy<ConversationManager> = lazy {
        ConversationManager(
            (app as MyApp).database
        )
    }


    fun getThreadRepository(): ConversationManager {
        return threadRepositoryLazy.value
    }

    private val callRepositoryLazy: Lazy<UserRepository> = lazy {
        UserRepository(
            app,
            (app as MyApp).database
        )
    }

    val callRepository: UserRepository
        get() = callRepositoryLazy.value

    fun getLinkUrl(): String {
        return linkUrl
    }

    fun setLinkUrl(linkUrl: String) {
        this.linkUrl = linkUrl
    }

    fun getCallStatus(): String {
        return callStatus
    }

    fun setCallStatus(callStatus: String) {
        this.callStatus = callStatus
    }

    fun getConnectionStatus(): LiveData<String>? {
        return connectionStatus
    }

    /**
     * True for the four pre-end states; any other status string, including one copied from a
     * participant, counts as inactive.
     */
    val isCallStatusActive: Boolean
        get() = callStatus == "WAITING" || callStatus == "CALLING" || callStatus == "RINGING" || callStatus == "ACCEPTED"

    /**
     * A null id counts as offline without asking the repository.
     */
    private suspend fun isContactOnline(userId: String?): Boolean {
        if (userId == null) {
            return false
        }
        return callRepository.isUserPresent(userId)
    }

    /**
     * Returns the LiveData at once; when the session lacks a stream id, room number or at least
     * two participants, nothing is ever posted to it and loading is set to false.
     */
    fun loadConversationThread(session: CallSession?): LiveData<Resource<ConversationThread>> {
        val data = MutableLiveData<Resource<ConversationThread>>()
        val groupId = session?.mediaStreamId
        val roomNumber = session?.janusRoomNumber
        val participantsLocal = session?.participants
        if (groupId == null || roomNumber == null || participantsLocal == null || participantsLocal.size < 2) {
            loading = false
            return data
        }
        loading = true
        // Runs off the main thread, which is why every result goes out through postValue.
        ioCoroutineScope.launch {
            var failurePosted = false
            val thread: ConversationThread?
            val uniqueParticipants = dedupeParticipants(participantsLocal)
            if (uniqueParticipants.size < 2) {
                thread = null
            } else if (isDifferentUser(groupId, roomNumber.toString())) {
                thread = findThreadByUserId(groupId)
            } else {
                val myKey = storage.ownerId
                // The other party is the first remaining participant whose user id is not the
                // stored owner id.
                val other = uniqueParticipants.firstOrNull { it.userId != myKey }
                // Only an exact pair with a known, present other user gets a one-to-one thread;
                // for example three unique participants skip this branch and go to the group
                // lookup.
                if (uniqueParticipants.size == 2 && other?.userId != null && isContactOnline(other.userId)) {
                    thread = fetchOrCreateThread(other.userId ?: "")
                } else {
                    thread = findThreadByGroupId(groupId)
                    if (thread == null) {
                        // This failure tells the caller that a group has to be created first, for
                        // example through createGroupConversation; the flag stops NO_SUCH_GROUP
                        // from being posted afterwards.
                        data.postValue(Resource.Failure(Exception(NEED_GROUP_CREATION)))
                        failurePosted = true
                    }
                }
            }
            // removed or deleted threads are treated as missing
            val activeThread = if (thread?.isRemoved != 1 && thread?.isDeleted != 1) thread else null
            if (activeThread != null) {
                data.postValue(Resource.Success(activeThread))
            } else if (!failurePosted) {
                data.postValue(Resource.Failure(Exception(NO_SUCH_GROUP)))
            }
        }
        return data
    }

    /**
     * Resolves both users through their link ids before the thread lookup: the current user's link
     * id is used as a user id, and the other user's record is reached through its own link id.
     */
    private suspend fun fetchOrCreateThread(otherUserId: String): ConversationThread? {
        val myLinkId = callRepository.getCurrentUser().linkId
        val currentUser = callRepository.getUserByUserId(myLinkId ?: "")
        val otherUser = callRepository.getUserByUserId(otherUserId)
        val otherUserLinkId = otherUser?.linkId
        val otherUserLinkID = callRepository.getUserByUserId(otherUserLinkId ?: "")
        // Without the other user's link record there is nothing to key the one-to-one thread on,
        // so the result is null and the caller posts NO_SUCH_GROUP.
        if (otherUserLinkID?.id == null) {
            return null
        }
        // Requires the current user's record to resolve, because the non-null assertion throws
        // otherwise; an existing thread is reused so that only one direct thread exists per pair.
        val thread = getThreadRepository().getOneToOneThread(currentUser?.id!!, otherUserLinkID.id)
        if (thread != null) {
            return thread
        }

        return createDirectThread(currentUser, otherUserLinkID)
    }

    /**
     * True as soon as callStarted is set; otherwise the session must be reconnecting, connecting
     * or connected and have a connected participant other than this user.
     */
    fun hasConnectedRemote(callingSession: CallSession): Boolean {
        val state = callingSession.callDirection
        return ((state == CallState.RECONNECTING || state == CallState.CONNECTING || state == CallState.CONNECTED)
                && isOneOnOneRemote(callingSession)) || callStarted
    }

    /**
     * These four methods each report one permission outcome through ChatHelper, using the event
     * name string resource for that outcome.
     */
    fun logCameraAllowed() {
        ChatHelper.trackPermissionSelect(
            app as MyApp, app.getString(com.ccp.comm.R.string.firebase_event_permission_camera_allowed)
        )
    }

    fun logCameraDenied() {
        ChatHelper.trackPermissionSelect(
            app as MyApp, app.getString(com.ccp.comm.R.string.firebase_event_permission_camera_denied)
        )
    }

    fun logMicAllowed() {
        ChatHelper.trackPermissionSelect(
            app as MyApp, app.getString(com.ccp.comm.R.string.firebase_event_permission_mic_allowed)
        )
    }

    fun logMicDenied() {
        ChatHelper.trackPermissionSelect(
            app as MyApp, app.getString(com.ccp.comm.R.string.firebase_event_permission_mic_denied)
        )
    }

    /**
     * 108/192 reduces to 9/16, a portrait frame.
     */
    val videoAspectRatio: Rational
        get() = Rational(108, 192)

    fun setLocalVideoMirrored(localVideoMirrored: Boolean) {
        this.localVideoMirrored = localVideoMirrored
    }

    /**
     * 2 for video and 0 otherwise, taken from the local flag rather than from the session's media
     * type.
     */
    val videoCallType: Int
        get() = if (videoCall) {
            2
        } else {
            0
        }

    val isLocalVideoMirrored: Boolean
        get() = localVideoMirrored

    /**
     * Returns a new list so callers can change it without touching participants; each element
     * comes from its own copy().
     */
    fun copyParticipants(): MutableList<GroupCallParticipant> {
        val list: MutableList<GroupCallParticipant> =
            ArrayList<GroupCallParticipant>(this.participants.size)
        for (participant: GroupCallParticipant in this.participants) {
            list.add(participant.copy())
        }
        return list
    }

    fun isConnectedSession(): Boolean {
        return sessionConnected
    }

    fun isCallEnded(): Boolean {
        return callEnded
    }

    fun setCallEnded(callEnded: Boolean) {
        this.callEnded = callEnded
    }

    /**
     * Stores the session and reads from activeParticipants, unlike primaryParticipant, which reads
     * the full participant list.
     */
    fun updateSessionAndGetFirst(session: CallSession?): Participant? {
        if (session != null) {
            callSession = session
            val participantList = ArrayList<Participant>(session.activeParticipants)
            if (participantList.size >= 1) {
                return participantList[0]
            }
        }
        return null
    }


    fun hasOtherParticipants(): Boolean {
        return callSession != null && !ArrayList<Participant?>(callSession!!.participants)
            .isEmpty()
    }

    /**
     * All four conditions must hold: a video session, a participant whose status is "CONNECTED",
     * video not muted and a video track present.
     */
    fun canShowVideo(participant: Participant?): Boolean {
        return (callSession != null && participant != null && callSession!!.mediaType === CallType.VIDEO
                && participant.status == "CONNECTED"
                && !participant.videoMute
                && participant.videoTrack != null)
    }


    val isIncomingCall: Boolean
        get() = callSession?.callDirection == CallState.INCOMING

    /**
     * True only when exactly one participant is active while the call is connecting or connected.
     */
    fun isSingleConnectedParticipant(): Boolean {
        return (callSession != null
                && (callSession!!.callDirection == CallState.CONNECTED || callSession!!.callDirection == CallState.CONNECTING)
                && callSession!!.activeParticipants.size == 1)
    }

    /**
     * Once a join link is stored and more than one participant is present, the shared store is
     * emptied; hasJoinUrl has already copied the link into linkUrl, so roomLink still returns it.
     */
    fun updateCallSession(session: CallSession) {
        callSession = session

        if (hasJoinUrl() && ArrayList<Participant?>(session.participants).size > 1) {
            SharedStringStore.setValue("")
        }
    }

    val isAudioCall: Boolean
        get() = callSession != null && callSession!!.mediaType === CallType.AUDIO

    fun setCurrentUserId(userId: String?) {
        currentUserId = userId
    }

    /**
     * Does work only with exactly two participants: hasSmallGroup allows at most two, and both the
     * first and second entries must exist.
     */
    fun refreshCallStatus() {
        if (!hasSmallGroup()) {
            return
        }
        val otherParticipant = secondParticipant
        val firstParticipant = primaryParticipant

        if (otherParticipant == null || firstParticipant == null) {
            return
        }
        // In a video call with both parties connected and an active status, the connection
        // LiveData is told "CONNECTED"; in every other case, audio calls included, callStatus
        // takes on the second participant's status.
        if (isVideoSession && firstParticipant.isConnected &&
            otherParticipant.isConnected && isCallStatusActive
        ) {
            connectionStatus?.value = "CONNECTED"
        } else {
            callStatus = otherParticipant.status
        }
    }

    /**
     * Shows at most MAX_VISIBLE_PARTICIPANTS tiles; with 9 active participants endIndex is min(6,
     * 9) = 6, so indexes 0 to 5 are kept and the rest are not shown.
     */
    fun syncParticipants(session: CallSession) {
        val sessionParticipants = session.activeParticipants
        val endIndex = MAX_VISIBLE_PARTICIPANTS.coerceAtMost(sessionParticipants.size)
        val subList = sessionParticipants.subList(0, endIndex)
        // Both branches leave the list holding only the new tiles, because clearing an empty list
        // changes nothing.
        if (participants.isEmpty()) {
            addParticipants(subList)
        } else {
            participants.clear()
            addParticipants(subList)
        }
    }

    /**
     * Copies each session participant into a new tile; a missing feature type becomes
     * CallFeatureType.NONE.
     */
    private fun addParticipants(subList: List<Participant>) {
        for (sessionPart: Participant in subList) {
            val participantItem = GroupCallParticipant(identity = sessionPart.identity)
            participantItem.name = sessionPart.getDisplayName()
            participantItem.photo = sessionPart.photo
            participantItem.status = sessionPart.status
            participantItem.videoTrack = sessionPart.videoTrack
            participantItem.isMuteOn = sessionPart.audioMute
            participantItem.isTalking = sessionPart.isTalking
            participantItem.payload = sessionPart.payloadData
            participantItem.callFeatureType = (
                (if (sessionPart.callFeatureType == null) CallFeatureType.NONE else sessionPart.callFeatureType)!!
            )
            participantItem.positionInsideGrid = sessionPart.positionInsideGrid
            participantItem.isTalking = sessionPart.isTalking
            participantItem.janusPublisherId = sessionPart.janusPublisherId
            participantItem.isVideoOff = sessionPart.videoMute
            participantItem.isVideoMirrored = sessionPart.isMirrored
            participantItem.screenSharing = sessionPart.screenSharing
            // uiMode comes from the stored callSession, not from the session passed to
            // syncParticipants, so a caller that wants them to match must store the session first.
            participantItem.uiMode = if (callSession == null) null else callSession!!.mediaType
            participants.add(participantItem)
        }
    }


    /**
     * Sends the join link id to the server as room metadata for the current room number and stream
     * id; a failure is only printed and logged to file, and the caller gets no result.
     */
    fun joinGroupLink(joinUrlId: String) {
        viewModelScope.launch {
            try {
                groupService.updateRoomMetadata(
                    UpdateRoomMetadataRequest(
                        callSession?.janusRoomNumber?.toString(),
                        identity = callSession?.mediaStreamId,
                        groupShareUrl = joinUrlId,
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.logError(e)
            }
        }
    }


    /**
     * Besides answering, this copies a non-empty stored link into linkUrl, so calling it also
     * refreshes roomLink.
     */
    fun hasJoinUrl(): Boolean {
        val joinUrl = SharedStringStore.getValue()
        if (!joinUrl.isNullOrEmpty()) {
            linkUrl = joinUrl
        }
        return !SharedStringStore.getValue().isNullOrEmpty()
    }



    /**
     * Counts the full participant list, so a session with zero participants also counts as small.
     */
    fun hasSmallGroup(): Boolean {
        return callSession != null && ArrayList<Participant?>(
            callSession!!.participants
        ).size <= 2
    }

    /**
     * Stores the session as a side effect; 0 participants gives false, 1 or 2 gives true, and 3
     * gives false.
     */
    fun isSmallCallSession(callingSession: CallSession): Boolean {
        callSession = callingSession
        val size = ArrayList<Participant?>(callingSession.participants).size
        return size in 1..2
    }

    /**
     * Incoming calls are never counted; otherwise the first connected participant whose identity
     * differs from the owner id gives true.
     */
    fun isOneOnOneRemote(session: CallSession): Boolean {
        val currentUserId: String? = storage.ownerId
        val participants = session.participants
        if (session.callDirection === CallState.INCOMING) {
            return false
        }
        for (participant in participants) {
            if (participant.status != "CONNECTED") continue
            if (participant.identity != currentUserId) {
                return true
            }
        }
        return false
    }

    /**
     * Missing user ids become empty strings, and the current user is put first when absent; for
     * example users a and b with current user c give [c, a, b].
     */
    fun buildParticipantIds(participants: ArrayList<User>): List<String> {
        val ids: MutableList<String> = ArrayList<String>(participants.size)
        for (user: User in participants) {
            ids.add(user.userId ?: "")
        }
        if (!ids.contains(getCurrentUserId())) {
            ids.add(0, getCurrentUserId())
        }
        return ids
    }

    /**
     * After deduplication every user id is non-null, which the !! relies on; the group is always
     * requested with type "large" and an automatic name.
     */
    private suspend fun createGroup(
        participants: List<Participant>,
        groupId: String
    ): GroupInfoResponseV2Success? {
        val uniqueParticipants = dedupeParticipants(participants)
        val participantsList: MutableList<String> =
            ArrayList<String>()
        for (participant: Participant in uniqueParticipants) {
            participantsList.add(participant.userId!!)
        }
        val autoTitle = buildGroupName(uniqueParticipants)
        val groupRequest = CreateGroupRequestV2(
            groupId,
            groupName = autoTitle,
            memberHandles = participantsList,
            groupType = "large"
        )
        val response = groupService.createGroupV2(groupRequest)
        // A null response throws here, and createGroupConversation turns that into
        // GROUP_CREATION_FAILED.
        return response!!.groupInfoResponseV2Success
    }

    /**
     * Names the meeting after the first unique participant; fewer than two gives an empty title.
     */
    fun buildGroupName(uniqueParticipants: List<Participant>): String {
        if (uniqueParticipants.size < 2) {
            return ""
        }
        val other = uniqueParticipants[0]
        val name = other.name
        val title: String?
        if ((if (name != null) name.length else 0) > 42) {
            val nick = other.name?.substring(0, 39)
            title = "${nick}..."
        } else {
            title = other.name
        }
        return "Meeting with $title & other"
    }

    // Drops duplicate user ids, then keeps only app users without a web user id
    private fun dedupeParticipants(participants: List<Participant>): List<Participant> {
        // The set keeps the first participant seen for each user id, a null id included, and drops
        // later ones.
        val unique = HashSet<String?>()
        val result: MutableList<Participant> =
            ArrayList<Participant>()
        for (participant: Participant in participants) {
            if (unique.add(participant.userId)) {
                result.add(participant)
            }
        }
        val filtered: MutableList<Participant> =
            ArrayList<Participant>()
        for (participant: Participant in result) {
            if (participant.userId != null && participant.webUserId.isNullOrEmpty()) {
                filtered.add(participant)
            }
        }
        return filtered
    }

    /**
     * Stores the session and reports whether its full participant list is non-empty.
     */
    fun setCallSessionWithParticipants(session: CallSession): Boolean {
        callSession = session
        return ArrayList<Participant?>(session.participants).size > 0
    }

    /**
     * Stores the session, then returns the first active participant whose identity matches the
     * selected tile, or null when there is none.
     */
    fun findSessionParticipant(
        session: CallSession?,
        selected: GroupCallParticipant
    ): Participant? {
        if (session != null) {
            callSession = session
            val participants = session.activeParticipants
            for (participant: Participant in participants) {
                if (participant.identity == selected.identity) {
                    return participant
                }
            }
        }
        return null
    }

    /**
     * Builds a tile from a GroupCallProfile with the same field mapping as addParticipants, taking
     * uiMode from the stored session.
     */
    fun toParticipantItem(participant: GroupCallProfile): GroupCallParticipant {
        val participantItem = GroupCallParticipant(identity = participant.identity)
        participantItem.name = participant.name
        participantItem.photo = participant.photo
        participantItem.status = participant.status
        participantItem.videoTrack = participant.videoTrack
        participantItem.isVideoMirrored = participant.isMirrored
        participantItem.isMuteOn = participant.isMuteOn
        participantItem.isTalking = participant.isTalking
        participantItem.payload = participant.payload
        participantItem.callFeatureType = (
            (if (participant.callFeatureType == null) CallFeatureType.NONE else participant.callFeatureType)!!
        )
        participantItem.positionInsideGrid = participant.positionInsideGrid
        participantItem.isVideoOff = participant.isVideoOff
        participantItem.screenSharing = participant.screenSharing
        participantItem.uiMode =
            if (callSession == null) null else callSession!!.mediaType
        return participantItem
    }

    private suspend fun findThreadByUserId(groupId: String): ConversationThread? {
        return if (TextUtils.isEmpty(groupId)) null else getThreadRepository().getThreadByGroupId(groupId)
    }

    private suspend fun findThreadByGroupId(groupId: String): ConversationThread? {
        val repo: ConversationManager = getThreadRepository()
        return repo.getThreadByGroupId(groupId)
    }

    /**
     * Treats the current user as a member only when the owner id appears in the member list the
     * server returns for the new group.
     */
    private suspend fun isGroupMember(success: GroupInfoResponseV2Success): Boolean {
        val participants = groupService.getGroupMembers(
            success.groupId, 0L
        )
        val myKey = storage.ownerId
        return participants!!.groupMembersSuccess.groupMembers.contains(myKey)
    }

    private fun isDifferentUser(groupId: String?, otherUserId: String?): Boolean {
        return groupId != otherUserId
    }

    /**
     * Creates the server group, checks membership, then stores a local thread; every failure,
     * thrown exceptions included, reaches the caller as a Failure with one of the companion
     * messages.
     */
    fun createGroupConversation(participants: List<Participant>, groupId: String): LiveData<Resource<ConversationThread>> {
        val response = MutableLiveData<Resource<ConversationThread>>()
        ioCoroutineScope.launch {
            try {
                val groupInfo = createGroup(participants, groupId)
                if (groupInfo?.groupId == null) {
                    response.postValue(Resource.Failure(Exception(GROUP_CREATION_FAILED)))
                    return@launch
                }
                // If the current user is not among the members, this is reported as
                // GROUP_ALREADY_EXIST and no local thread is made.
                if (!isGroupMember(groupInfo)) {
                    response.postValue(Resource.Failure(Exception(GROUP_ALREADY_EXIST)))
                    return@launch
                }
                val thread = createThreadForGroup(groupInfo)
                if (thread == null) {
                    response.postValue(
                    Resource.Failure(
                        Exception(GROUP_CREATION_FAILED)
                    )
                    )
                    return@launch
                }
                response.postValue(Resource.Success(thread))
            } catch (e: Exception) {
                e.printStackTrace()
                response.postValue(Resource.Failure(Exception(GROUP_CREATION_FAILED)))
            }
        }
        return response
    }

    /**
     * Maps the server member list to local user ids through their link ids and stores group id,
     * owner, admins, share link (empty when absent) and member version on the new thread.
     */
    private suspend fun createThreadForGroup(group: GroupInfoResponseV2Success): ConversationThread? {
        val participantsResponse = groupService.getGroupMembers(
            group.groupId, 0L
        )
        val members = participantsResponse!!.groupMembersSuccess
        val users = callRepository.getIdsByLinkIds(members.groupMembers)
            val thread = ConversationThread(
                name = group.groupName,
                picture = group.photo, userIds = users)
            thread.groupId=group.groupId
            thread.groupOwner=group.owner
            thread.groupAdmins=group.admins
            thread.joinUrlId=group.shareUrlId?:""
            thread.groupVersion=members.groupVersion
            thread.groupMembersUserId=members.groupMembers
            // The thread is inserted first, then read back by id so that its notification flag can
            // be set from the group's mute state (muted gives 0, otherwise 1) and saved.
            val threadId = getThreadRepository().insertThreadWithMembers(thread)
            val createdUser = getThreadRepository().getThreadById(threadId)
            if (createdUser != null) {
                createdUser.showNotification = if (group.isMute) 0 else 1
                getThreadRepository().updateThread(createdUser)
            }

        // Reads the row again so the caller gets the stored version after the update.
        return getThreadRepository().getThreadById(threadId)
    }

    /**
     * Returns null if either user is missing; otherwise inserts a two-member thread named and
     * pictured after the other user, then applies that user's mute state.
     */
    private suspend fun createDirectThread(currentUser: User?, otherUser: User?): ConversationThread? {
        val me: User = currentUser ?: return null
        val other: User = otherUser ?: return null
        val items1 = ConversationThread(
            name = other.name, picture = other.picture,
            userIds = listOf(me.id, other.id)
        )
        val threads1 = getThreadRepository().insertThreadWithMembers(items1)
        val createdUser = getThreadRepository().getThreadById(threads1)
        if (createdUser != null) {
            createdUser.showNotification = showNotificationFor(other)
            getThreadRepository().updateThread(createdUser)
        }
        return getThreadRepository().getThreadById(threads1)
    }

    /**
     * Maps a user's isMuted of 1 to 0, meaning no notifications; any other value gives 1.
     */
    fun showNotificationFor(user: User): Int {
        return if (user.isMuted == 1) 0 else 1
    }

    /**
     * Fills the cache from the stored owner id on first use; the !! requires that id to be set by
     * then.
     */
    fun getCurrentUserId(): String {
        if (currentUserId == null) {
            currentUserId = storage.ownerId
        }
        return currentUserId!!
    }

    /**
     * Puts the status back to its starting value before the base class clears the rest.
     */
    public override fun onCleared() {
        callStatus = "WAITING"
        super.onCleared()
    }

    fun isHandRaised(): Boolean {
        return callSession != null && callSession!!.isRaised
    }

    /**
     * Strictly above 1000, so 1000 gives false and 1001 gives true.
     */
    fun isLargeCount(messageCount: Int): Boolean {
        val limit = 1000
        return messageCount > limit
    }

    /**
     * Builds the call's overflow menu: a participants entry, an optional send-message entry, a
     * share-link entry and a screen-share entry that can start or stop sharing.
     */
    fun buildMenuItems(
        session: CallSession?,
        sharingScreen: Boolean
    ): ArrayList<OverflowMenuItem> {
        val items: ArrayList<OverflowMenuItem> = ArrayList<OverflowMenuItem>()
        val participantCount = session?.activeParticipants?.size ?: 0
        // The count badge appears only when at least one participant is active; with none the
        // entry has no badge.
        val participantsLabel: String? = if (participantCount > 0) app.getString(
            com.ccp.comm.R.string.count_badge, participantCount) else null
        items.add(
            OverflowMenuItem(
            3,
            com.ccp.comm.R.drawable.ic_baseline_people_alt_24,
            com.ccp.comm.R.string.participants,
            0, topBadgeText = participantsLabel, enabled = isSessionConnectedState(session) ))
        val participants = session?.activeParticipants ?: emptyList<Participant>()
        // Sending a message is offered only when at least two unique app participants remain after
        // web users are dropped.
        if (hasMultipleParticipants(participants)) {
            items.add(OverflowMenuItem(
                2,
                com.ccp.comm.R.drawable.message_white_24,
                com.ccp.comm.R.string.send_message,
                1)
            )
        }
        items.add(OverflowMenuItem(
            4,
            com.ccp.comm.R.drawable.ic_baseline_share_24, 
            com.ccp.comm.R.string.share_link_call,
            3, enabled = isSessionConnectedState(session))
        )
        // The label follows the sharingScreen argument, not the view model's own sharing flag.
        val screenLabelRes = if (sharingScreen) com.ccp.comm.R.string.stop_share_screen else com.ccp.comm.R.string.share_screen
        items.add(OverflowMenuItem(6,
            com.ccp.comm.R.drawable.ic_share_screen,
            screenLabelRes, 5, enabled = isSessionConnectedState(session))
        )
        return items
    }

    private fun hasMultipleParticipants(participants: List<Participant>): Boolean {
        val unique = dedupeParticipants(participants)
        if (unique.size < 2) {
            return false
        } else {
            return true
        }
    }

    /**
     * Any null session gives false, because each comparison with a null direction fails.
     */
    fun isSessionConnectedState(callSession: CallSession?): Boolean {
        return callSession?.callDirection === CallState.RECONNECTING ||
                callSession?.callDirection === CallState.CONNECTING ||
                callSession?.callDirection === CallState.CONNECTED
    }

    /**
     * The four strings are exception messages that callers of the LiveData-returning methods match
     * to pick their next step.
     */
    companion object {
        const val NO_SUCH_GROUP: String = "no_such_group"
        const val NEED_GROUP_CREATION: String = "need_group_creation"
        const val GROUP_CREATION_FAILED: String = "group_creation_failed"
        const val GROUP_ALREADY_EXIST: String = "group_already_exist"
        const val MAX_VISIBLE_PARTICIPANTS = 6
        const val CALL_TAG = "CallViewModel"
    }
}
