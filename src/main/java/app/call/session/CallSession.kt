package app.call.session

import org.webrtc.ThreadUtils
import android.os.Build
import com.selmetro.signalmessenger.netutils.models.CallEventType
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.calls.PublishState
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import conference.MediaState
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import org.webrtc.VideoTrack
import kotlinx.coroutines.sync.Mutex
import time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Mutable state of one call: participants, grid layout, publisher ids and
 * local media flags.
 */
class CallSession(
    var isHost: Boolean,
    var ownerId: String
) {
    val callId: String = UUID.randomUUID().toString()
    var groupCall: Boolean = false

    /** Once set to video, a later switch to audio is ignored. */
    var mediaType: CallType? = null
        set(value) {
            // Only the VIDEO to AUDIO step is blocked. Null can still be assigned, and after that
            // AUDIO is accepted again.
            if (field == CallType.VIDEO && value == CallType.AUDIO) return
            field = value
        }
    var callDirection: CallState? = null

    var janusRoomNumber: Long? = null

    var callStartTime: Long = 0L
    var lastUpdateTime: Long = 0L
    var activeSpeakerIndex: Int = -1
    var hasStarted: Boolean = false
    var declined: Boolean = false
    var ended: Boolean = false
    var joinToken: String? = null
    var janusHandleId: Long = 0

    var lastSpeakerState: Boolean? = false


    /**
     * Local media state, stamped onto the first seat by [applyLocalState].
     */
    var videoEnabled: Boolean = false

    var audioEnabled: Boolean = true

    var cameraOn: Boolean = false

    var screenSharing: Boolean = false
    var muted: Boolean = false
    /** The local participant's raised hand. */
    var isRaised: Boolean = false
    /** Set when the local user ended the call from the call screen. */
    var hangUpByUser: Boolean = false
    /** Bluetooth audio needs the runtime connect permission from Android 12 on. */
    val needsDevicePermission: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    var recordingOn: Boolean = false
    var autoReconnect: Boolean = false
    var pinned: Boolean = true

    /**
     * When true, [shouldAutoMute] returns false.
     */
    var ownerAudioOverride: Boolean? = null

    /**
     * Janus publisher id → Participant, filled by [indexParticipantsByPublisherId];
     * used by [onJanusParticipantUpdate] / [onTalkingChanged].
     */
    var participantsByPublisherId: HashMap<Long, Participant> = hashMapOf()


    var videoCallMode: Boolean = false

    var pluginInfos: ArrayList<JanusPluginInfo> = ArrayList()

    var callTitle: String? = null
    var callSessionId: String? = null
    var sessionKey: String? = null

    /** The room token of the call's access-token answer; the conference config's auth token. */
    var mediaStreamId: String? = null
    var reconnectToken: String? = null
    var callNote: String? = null
    var groupShareUrl: String? = null
    /** The call was joined from a meeting link. */
    var joinedViaLink: Boolean = false


    var statusBeforeReconnect: String? = null


    var gridPage: Int = 0
    var visibleCount: Int = 0
    var gridColumns: Int = 1

    var flipping: Boolean = false
    val isFlipping: Boolean
        get() = flipping
    /**
     * This is true when the owner is not in the list or has no preference.
     */
    val isOwnerAudioOn: Boolean
        get() = participants.firstOrNull { it.userId == ownerId }?.ownerAudioPref ?: true

    var participants: List<Participant> = emptyList()
    /** The participants whose last event is not LEFT. */
    val activeParticipants: List<Participant>
        get() = participants.filter { it.callEventType != CallEventType.LEFT }
    var displayParticipants: ArrayList<Participant> = ArrayList()

    val participantIdentities: List<String>
        get() = participants.map { it.identity }

    var statusText: String = ""
    var secondaryText: String = ""
    var lastStatus: String? = null
    val secondParticipant: Participant?
        get() = if (displayParticipants.size > 1) displayParticipants[1] else null

    val hasManyParticipants: Boolean
        get() = participants.size > 2

    val hasManyDisplayedParticipants: Boolean
        get() = displayParticipants.size > 2
    var sharingAllowed: Boolean = false
    val isIncoming: Boolean
        get() = callDirection == CallState.INCOMING


    val isLocalMirrored: Boolean
        get() = displayParticipants.first().isMirrored

    val isTwoParty: Boolean
        get() = participants.size == 2

    val hasAtMostTwoParticipants: Boolean
        get() = displayParticipants.size <= 2

    val isGroupCallActive: Boolean
        get() = groupCall

    val mediaTypeName: String
        get() = if (mediaType == CallType.AUDIO) "AUDIO" else "VIDEO"

    val isVideoCall: Boolean
        get() = mediaType == CallType.VIDEO

    val isAudioCall: Boolean
        get() = mediaType == CallType.AUDIO

    val publisherIds: ArrayList<Long>
        get() = arrayListOf(janusHandleId)

    val addedParticipants: List<Participant>
        get() = displayParticipants.filter { it.callEventType == CallEventType.ADDED }

    val displayNames: String
        get() {
            val sb = StringBuilder()
            var first = true
            // The owner and LEFT entries are skipped. [me, Ann, Bob(LEFT), Cy] gives "Ann, Cy".
            participants.forEach { p ->
                if (p.identity == ownerId) return@forEach
                if (p.callEventType == CallEventType.LEFT) return@forEach
                if (!first) sb.append(", ")
                sb.append(p.getDisplayName())
                first = false
            }
            return sb.toString()
        }

    companion object {
        /** Number of leading seats in the display list treated as the grid. */
        const val GRID_SIZE: Int = 6

        const val DOMINANT_SPEAKER_LABEL: String = "Dominant-Speaker"

        private val refreshDispatcher: ExecutorCoroutineDispatcher =
            Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    }

    /**
     * Participants past the grid that are talking or sharing their screen,
     * screen sharers first, then the most recent speakers.
     */
    val speakerOrder: List<IndexedValue<Participant>>
        get() {
            // Comparator.reversed() is a Java 8 default method, available from API 24. The legacy
            // variant gets the same order by negating both keys instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return speakerOrderLegacy
            }
            // The index is kept with each participant so refreshPublisherIds can swap seats by
            // position. Only seats from GRID_SIZE (6) onward qualify.
            return displayParticipants.withIndex()
                .filter { (idx, p) -> idx >= GRID_SIZE && (p.isTalking || p.isScreenSharing()) }
                .sortedWith(
                    compareBy<IndexedValue<Participant>> { it.value.isScreenSharing() }
                        .thenBy { it.value.lastSpeakTime }
                        .reversed()
                )
        }

    /** Variant of [speakerOrder] used below API 24. */
    val speakerOrderLegacy: List<IndexedValue<Participant>>
        get() = displayParticipants.withIndex()
            .filter { (idx, p) -> idx >= GRID_SIZE && (p.isTalking || p.isScreenSharing()) }
            .sortedWith(
                compareBy<IndexedValue<Participant>> { !it.value.isScreenSharing() }
                    .thenBy { -it.value.lastSpeakTime }
            )

    /** Publisher ids of connected participants, in display order. */
    var publisherIdsState: MutableStateFlow<ArrayList<Long>> = MutableStateFlow(ArrayList())

    fun clearState() {

    }


    /** Are all of this session's participants other than [ownerId] WAITING, RINGING or ACCEPTED? */
    fun allOthersAwaiting(ownerId: String): Boolean {
        // Excluding [ownerId] so the host's own entry doesn't matter.
        for (p in displayParticipants) {
            // With no other participants, the result is true.
            if (p.identity == ownerId) continue
            if (p.status != "WAITING" &&
                p.status != "RINGING" &&
                p.status != "ACCEPTED"
            ) return false
        }
        return true
    }

    /**
     * Publishes `janusConnected = true` and marks the session as ended.
     */
    fun markJoined() {
        // Locking on the flow makes each read-copy-write atomic across markJoined, markCameraReady
        // and markAudioReady. Each one rebuilds PublishState and carries over the other two
        // fields.
        synchronized(publishStateFlow) {
            val value = publishStateFlow.value
            publishStateFlow.value = PublishState(value.allowed, true, value.alreadyPublished)
        }
        ended = true
    }


    fun setHostStatus(host: Boolean) {
        this.isHost = host
    }

    fun markReconnecting() {
        if (displayParticipants.isEmpty()) return
        runCatching {
            // This return leaves markReconnecting itself, because runCatching is inline. A
            // repeated call therefore cannot overwrite statusBeforeReconnect with "RECONNECTING".
            if (displayParticipants.first().status == "RECONNECTING") return
            statusBeforeReconnect = displayParticipants.first().status
            displayParticipants.first().status = "RECONNECTING"
        }
    }

    /**
     * Register each display participant that has a non-zero janusPublisherId
     * in the publisher-id → Participant lookup map.
     */
    fun indexParticipantsByPublisherId() {
        for (p in displayParticipants) {
            // Ids of zero or below are skipped. Entries are only added or overwritten, never
            // removed.
            if (p.janusPublisherId > 0L) {
                participantsByPublisherId[p.janusPublisherId] = p
            }
        }
    }

    /**
     * Marks the session as started and publishes `alreadyPublished = true`.
     */
    fun markCameraReady() {
        hasStarted = true
        synchronized(publishStateFlow) {
            val value = publishStateFlow.value
            publishStateFlow.value = PublishState(value.allowed, value.janusConnected, true)
        }
    }

    /**
     * Publishes `allowed = true`.
     */
    fun markAudioReady() {
        ThreadUtils.checkIsOnMainThread()
        synchronized(publishStateFlow) {
            val value = publishStateFlow.value
            publishStateFlow.value = PublishState(true, value.janusConnected, value.alreadyPublished)
        }
    }

    /**
     * Merge [incoming] into the display list, updating existing Participant
     * objects in place, then refresh the publisher ids.
     */
    fun updateParticipants(incoming: List<Participant>) {
        // This uses the same lock as onJanusParticipantUpdate and onTalkingChanged, so
        // publisher-id lookups never see a half-merged list.
        synchronized(this) {
            val incomingMap = incoming.toParticipantMap()

            mergeParticipants(incomingMap)
            indexParticipantsByPublisherId()
            updateVisibleCount()
            // The refresh is launched without being awaited, so it runs outside this lock.
            CoroutineScope(scope).launch {
                refreshPublisherIds()
            }
        }
    }

    /** Single-thread dispatcher, shared by all sessions, on which publisher ids are refreshed. */
    val scope: ExecutorCoroutineDispatcher = refreshDispatcher

    /** Serializes [refreshPublisherIds]. */
    val updateMutex: Mutex = Mutex(false)

    fun applyStatus() {
        if (displayParticipants.isEmpty()) return
        runCatching {
            // This restores the status saved by markReconnecting, or "CONNECTED" if none was
            // saved.
            displayParticipants.first().status = statusBeforeReconnect ?: "CONNECTED"
        }
    }

    /**
     * Stamps the session's local [audioEnabled] / [videoEnabled] / [screenSharing]
     * onto the local seat (position 0).
     */
    fun applyLocalState() {
        if (displayParticipants.isEmpty()) return
        runCatching {
            displayParticipants.firstOrNull()?.audioMute = !audioEnabled
            displayParticipants.firstOrNull()?.videoMute = !videoEnabled
            displayParticipants.firstOrNull()?.screenSharing = screenSharing
        }
    }

    /**
     * Sets the mirror flag on the first entry of both participant lists.
     */
    fun setLocalMirrored(mirrored: Boolean) {
        if (displayParticipants.isNotEmpty()) {
            displayParticipants.first().isMirrored = mirrored
        }
        if (participants.isNotEmpty()) {
            participants.first().isMirrored = mirrored
        }
    }

    override fun toString(): String = ""

    fun setLocalVideoTrack(track: VideoTrack?, mirror: Boolean) {
        if (displayParticipants.isNotEmpty()) {
            displayParticipants.first().videoTrack = track
            displayParticipants.first().isMirrored = mirror
        }
        if (participants.isNotEmpty()) {
            participants.first().videoTrack = track
            participants.first().isMirrored = mirror
        }
    }

    fun updateVisibleCount() {
        // The count only grows. Going from 5 seats to 3 leaves it at 5.
        visibleCount = max(visibleCount, displayParticipants.size)
    }

    fun List<Participant>.toParticipantMap(): HashMap<String, Participant> {
        val map = hashMapOf<String, Participant>()
        this.forEach {
            // With duplicate identities, the last one in the list wins.
            map[it.identity] = it
        }
        return map
    }

    fun mergeParticipants(incomingMap: HashMap<String, Participant>) {
        val collator = ArrayList<Participant>()
        var grid = 0
        var gridColumns = 0
        // Existing seats keep their order and their object, updated in place. Each match is
        // removed from incomingMap, so what remains is new. Seats absent from incoming are
        // dropped.
        displayParticipants.forEach { it ->
            gridColumns++
            if (incomingMap.containsKey(it.identity)) {
                it.update(incomingMap[it.identity]!!)
                collator.add(it)
                incomingMap.remove(it.identity)
                this.gridColumns
            }
        }
        // New entries follow HashMap iteration order. The entry matching participants[0] is put in
        // front of all others.
        for ((k, v) in incomingMap) {
            if (participants.isNotEmpty() && v.identity == participants[0].identity) {
                collator.add(0, v)
            } else {
                collator.add(v)
            }
        }

        // Move remote screen sharers to the front, right after the first seat.
        var position = 1
        // Non-owner screen sharers are swapped into seats 1, 2, … in turn. For example, [A, B, S1,
        // C, S2] becomes [A, S1, B, C, S2] and then [A, S1, S2, C, B]. Any exception is printed,
        // and the merge continues with whatever order was reached.
        try {
            collator.forEachIndexed { index, it ->
                if (participants.isNotEmpty() && it.identity != participants[0].identity &&
                    it.callFeatureType == CallFeatureType.SCREEN_SHARE
                ) {
                    Collections.swap(collator, index, position)
                    position++
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is one plus the number of sharers moved, and at least 1. Two sharers give 3.
        this.gridColumns = max(position, 1)

        collator.forEachIndexed { index, it ->
            it.positionInsideGrid = grid++
        }
        this.displayParticipants = collator
    }

    fun onJanusParticipantUpdate(janusParticipant: MediaState) {
        synchronized(this) {
            // Updates for unknown publisher ids are ignored.
            participantsByPublisherId[janusParticipant.participantId]?.let {
                it.videoTrack = janusParticipant.videoTrack
            }
        }
    }

    val publisherIdsView: Flow<ArrayList<Long>>
        get() = publisherIdsState


    fun onTalkingChanged(publisherId: Long, talking: Boolean) {
        synchronized(this) {
            val participant = participantsByPublisherId[publisherId]
            if (participant != null) {
                participant.isTalking = talking
                // The time is stamped when talking starts and also when it stops.
                participant.lastSpeakTime = TimeSource.instance.now()
                val d = participant.getDisplayName()
                CoroutineScope(scope).launch {
                    refreshPublisherIds()
                }
            }
        }
    }

    val publishStateFlow: MutableStateFlow<PublishState> = MutableStateFlow(PublishState())
    val publishStateView: Flow<PublishState> = publishStateFlow

    /**
     * Returns true only when this device hosts the call, no other participant
     * has got past WAITING / RINGING / ACCEPTED, and the owner audio was not
     * explicitly enabled.
     */
    fun shouldAutoMute(): Boolean {
        if (!isHost) return false
        if (ownerAudioOverride == true) return false
        return allOthersAwaiting(ownerId)
    }

    /**
     * Returns true when the call is not incoming and some participant other
     * than the owner is CONNECTED.
     */
    fun hasConnectedRemote(): Boolean {
        // Incoming calls always report false.
        if (callDirection == CallState.INCOMING) return false
        return participants.any {
            it.status == "CONNECTED" && it.identity != ownerId
        }
    }

    fun toggleVideoEnabled() {
        videoEnabled = !videoEnabled
    }

    suspend fun refreshPublisherIds() {
        updateMutex.lock(null)
        try {
            // Observers briefly see an empty list before the new ids are published.
            publisherIdsState.value = ArrayList()
            synchronized(this) {
            var speakerOrder = speakerOrder

            // These are grid seats 1 to 5, skipping the local seat 0 and screen sharers.
            // Non-talking seats come first, then those with the oldest lastSpeakTime, so the
            // quietest seat is at index 0.
            val visible = displayParticipants.withIndex()
                .filter { (index, participant) ->
                    index in 1..<GRID_SIZE && !participant.isScreenSharing()
                }
                .sortedWith { t1, t2 ->
                    compareValues(t1.value.isTalking, t2.value.isTalking)
                        .let {
                            if (it == 0)
                                compareValues(t1.value.lastSpeakTime, t2.value.lastSpeakTime)
                            else it
                        }
                }
            // Swap speakers from beyond the grid into the quietest grid seats.
            for (i in 0..minOf(speakerOrder.size, visible.size) - 1) {
                // The i-th most prominent speaker outside the grid is paired with the i-th
                // quietest grid seat. They swap if that seat is silent or the outside speaker
                // spoke more recently. The number of swaps is capped by the shorter list.
                if (!visible[i].value.isTalking ||
                    speakerOrder[i].value.lastSpeakTime > visible[i].value.lastSpeakTime
                ) {
                    displayParticipants[visible[i].index] = speakerOrder[i].value
                    displayParticipants[speakerOrder[i].index] = visible[i].value
                }

            }
            val list = ArrayList<Long>()
            // Only connected participants with a positive publisher id are included, in display
            // order after the swaps.
            val publisherIds =
                displayParticipants.mapIndexed { index, participant -> index to participant }
                    .filter { (_, participant) -> participant.isConnected && participant.janusPublisherId > 0 }
                    .map { (_, participant) -> participant.janusPublisherId }
            list.addAll(publisherIds)
            publisherIdsState.value = list

            val videoTracks = displayParticipants.map {
                it.videoTrack
            }
            videoTracks.toString()
            }
        } finally {
            // Unlocked in finally, so a throw during the refresh cannot leave later refreshes
            // blocked.
            updateMutex.unlock(null)
        }

    }


}
