/*
 * Tracks a call through one mutable callingSession and roomId, which the start intent sets and the
 * public methods read and change. A start action builds the session, takes the room id from the
 * intent and hands control to CallStartTask. The room and its token then pass from
 * fetchRoomAccessToken or requestCallAccessToken into sendCallUpdate, which keeps the returned
 * message id as the session's reconnect token. endCall stamps the session and passes its status
 * and duration to the record, reset and finalize steps. Bound screens watch callStateLiveData and
 * get start and end events through the listener list.
 */
package com.selmetro.signalmessenger.call

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.auth.PreferenceStorage
import app.call.CallServiceHelper
import app.call.session.CallEndMetaData
import app.call.session.CallSession
import app.call.session.CallState
import app.call.session.CallType
import app.calls2.ConversationManager
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallEventType
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.selmetro.signalmessenger.ui.framework.models.CallStatus
import kotlin.jvm.internal.Ref
import retrofit2.Response
import time.TimeSource

/**
 * The older call service (CallingActivity, CreateRoomActivity's meetings). It keeps one
 * CallSession, asks the backend for the room and its access token through CallServiceHelper,
 * routes the call audio and records the call message when the call ends. Its steps are the
 * task classes of this package (CallStartTask, RoomJoinTask, ParticipantSetupTask,
 * CallEndRecordTask, CallResetAction, CallFinalizeTask).
 */
class CallingService : LifecycleService() {

    companion object {
        const val ACTION_START_MEETING = "action.start.meeting"
        const val ACTION_DISCONNECT = "action.call_disconnect_event"
        const val EXTRA_MEETING_LINK = "extra.meeting.link"
        const val EXTRA_IS_HOST = "extra.is.host"
        const val CALL_END_ACTION = "call_end_action"

        /**
         * Starts the service rather than binding it, so the meeting keeps running until stopSelf.
         * onStartCommand reads the link and host flag back under these keys.
         */
        fun startMeeting(context: Context, link: String, isHost: Boolean) {
            val intent = Intent(context, CallingService::class.java)
                .setAction(ACTION_START_MEETING)
                .putExtra(EXTRA_MEETING_LINK, link)
                .putExtra(EXTRA_IS_HOST, isHost)
            context.startService(intent)
        }
    }

    interface CallingListener {
        fun onCallStarted()
        fun onCallEnded()
    }

    inner class LocalBinder : Binder() {
        fun getService(): CallingService = this@CallingService
    }

    private val binder = LocalBinder()
    private val app get() = application as MyApp

    val gson = Gson()
    val eventBus = gson
    val callMetadataHelper by lazy { ConversationManager(app.database) }
    val userStore: PreferenceStorage get() = app.persistenceStorage
    val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    val legacyNotificationId = 1101
    private val helper by lazy { CallServiceHelper(app) }
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Null between calls. resetCallState clears it, and many methods return early or do nothing
     * while it is null.
     */
    var callingSession: CallSession? = null
    var roomId: String? = null
    val callRepository = this
    val participantCache: MutableMap<String, Participant> = HashMap()
    val mediaStates: MutableMap<String, Boolean> = HashMap()
    val streamCache: MutableMap<String, String> = HashMap()
    var isFirstCall = true
    var isOutgoing = false
    private var micMuted = false
    private var videoMuted = false
    private var screenSharing = false
    private var audioRoute = AudioManager.MODE_NORMAL
    private val listeners = ArrayList<CallingListener>()
    val callStateLiveData = MutableLiveData<CallSession?>()

    /**
     * super.onBind keeps LifecycleService's lifecycle events flowing. The LocalBinder hands
     * clients this instance directly, which only works for clients in the same process.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null or unknown action does nothing; the when has no else branch.
        when (intent?.action) {
            ACTION_START_MEETING -> {
                val link = intent.getStringExtra(EXTRA_MEETING_LINK) ?: ""
                val session = CallSession(intent.getBooleanExtra(EXTRA_IS_HOST, false), userStore.ownerId)
                session.mediaType = CallType.VIDEO
                session.groupShareUrl = link
                callingSession = session
                isOutgoing = true
                // The room id is the link's last path segment, so a link ending in /meet/abc123
                // gives roomId abc123.
                roomId = Uri.parse(link).lastPathSegment
                CallStartTask(this, roomId).run()
            }
            ACTION_DISCONNECT -> endCall()
            // VRCallActivity's call in a VR world's room.
            "action.call_initiate" -> {
                // Unlike the meeting branch, this one always makes the user the host and leaves
                // mediaType and groupShareUrl as CallSession sets them.
                callingSession = CallSession(true, userStore.ownerId)
                isOutgoing = true
                roomId = intent.getStringExtra("extra.blenzy.room.id")
                CallStartTask(this, roomId).run()
            }
        }
        // If the system kills the service, it is not recreated, so an interrupted call is not
        // resumed.
        return START_NOT_STICKY
    }

    fun addListener(listener: CallingListener) {
        listeners.add(listener)
    }

    fun showCallingUi() {
        callingSession?.callDirection = if (isOutgoing) CallState.OUTGOING else CallState.INCOMING
        // postValue may be called from any thread; observers get the session on the main thread.
        callStateLiveData.postValue(callingSession)
    }

    fun prepareCall() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioRoute = AudioManager.MODE_IN_COMMUNICATION
    }

    fun connectCall(outgoing: Boolean) {
        isOutgoing = outgoing
        callingSession?.hasStarted = true
        listeners.forEach { it.onCallStarted() }
    }

    fun startCallSetup() {
        prepareCall()
        // The audio mode is switched to communication before the listeners hear onCallStarted.
        connectCall(isOutgoing)
    }

    /** Joins the room and answers its id and access token (index 0 and 1), as joinRoom posts them. */
    fun fetchRoomAccessToken(userIds: List<String>, isVideo: Boolean, maxParticipants: Int?): LiveData<Resource<List<String>>>? {
        // Returns null when there is no room or no session, so callers must handle a null
        // LiveData.
        val room = roomId ?: return null
        val session = callingSession ?: return null
        session.callSessionId = room // the room the call screen names (participant data, the chooser)
        return helper.joinRoom(
            room, session.mediaType?.name ?: CallType.AUDIO.name, isVideo, session.reconnectToken,
            userIds, maxParticipants, forceAccessToken = true, liveParticipants = session.participants, call = null
        )
    }

    fun requestCallAccessToken(response: Response<CallAccessTokenResponse>?, roomId: String, memberIds: List<Long>, groupId: String?) {
        // A missing response or body ends the call instead of updating the session.
        val body = response?.body() ?: return endCall()
        this.roomId = body.roomId
        callingSession?.mediaStreamId = body.roomToken
        // Prefers the room id that the backend returned and falls back to the argument when it is
        // null.
        callingSession?.callSessionId = this.roomId ?: roomId
        sendCallUpdate(memberIds, groupId)
    }

    fun sendCallUpdate(messageIds: List<Long>, groupId: String?) {
        val session = callingSession ?: return
        val room = roomId ?: return
        // Uses the first id as the main message id, or 0 for an empty list. The observer is tied
        // to this service's lifecycle, and each emission overwrites the reconnect token.
        helper.startCall(messageIds.firstOrNull() ?: 0L, messageIds, room, session.isVideoCall, session.participants)
            .observe(this) { messageId -> session.reconnectToken = messageId }
    }

    fun hasOtherConnectedParticipant(participants: List<Participant>): Boolean =
        participants.any { it.identity != userStore.ownerId && it.callEventType != CallEventType.LEFT }

    fun setStartTimeIfUnset() {
        val session = callingSession ?: return
        // 0 means the call never connected. Only the first call here sets the time, and endCall
        // reads 0 as a missed call.
        if (session.callStartTime == 0L) session.callStartTime = TimeSource.now()
    }

    fun showIncomingCallNotification() {
        callingSession?.callDirection = CallState.INCOMING
        callStateLiveData.postValue(callingSession)
    }

    fun refreshConversation(conversation: Conversation) {
        lifecycleScope.launch { callMetadataHelper.updateConversationDetails(conversation) }
    }

    fun acceptCall(callId: String, withAudio: Boolean) {
        // Ignores calls for another call id, and all calls while there is no session.
        if (callingSession?.callId != callId) return
        isOutgoing = false
        micMuted = !withAudio
        // Hands the participant setup an empty member list.
        ParticipantSetupTask(null, this, Ref.ObjectRef<List<Long>>().also { it.element = emptyList() }).run()
    }

    fun rejectCall(callId: String) {
        if (callingSession?.callId != callId) return
        callingSession?.declined = true
        declineCall()
    }

    fun declineCall() {
        // Declining and hanging up tell the backend different things about the room, then both end
        // the call the same way.
        roomId?.let { helper.declineCall(it) }
        endCall()
    }

    fun hangUp() {
        roomId?.let { helper.terminateCall(it) }
        endCall()
    }

    fun endCall() {
        val session = callingSession
        // With no session, there is nothing to record; the service just stops.
        if (session == null) {
            stopSelf()
            return
        }
        session.lastUpdateTime = TimeSource.now()
        session.ended = true
        val metadata = CallEndMetaData(session, userStore.ownerId)
        // With callStartTime 1000 and lastUpdateTime 61000, the status is Ended and the duration
        // 60000. With callStartTime 0, the status is Missed and the duration 0.
        val status = if (session.callStartTime == 0L) CallStatus.Missed else CallStatus.Ended
        val duration = if (session.callStartTime == 0L) 0L else session.lastUpdateTime - session.callStartTime
        val record = CallEndRecordTask(session.reconnectToken, this, Ref.ObjectRef<CallStatus>().also { it.element = status },
            Ref.LongRef().also { it.element = duration }, session.callStartTime, Ref.LongRef().also { it.element = session.lastUpdateTime })
        // The record runs on IO and is not awaited, so reset and finalize go on at once. The Refs
        // hold status and duration as computed before the reset.
        lifecycleScope.launch(Dispatchers.IO) { record.run() }
        CallResetAction(this, metadata).invoke()
        CallFinalizeTask(this).run()
    }

    fun finalizeCall() {
        // Listeners hear onCallEnded before the helper stops and the service stops itself.
        listeners.forEach { it.onCallEnded() }
        helper.stop()
        stopSelf()
    }

    fun releaseCallResources() {
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        screenSharing = false
    }

    fun resetCallState() {
        callingSession = null
        roomId = null
        // Posting null tells observers the call is gone; isCallActive is false from then on.
        callStateLiveData.postValue(null)
    }

    fun clearCallState() {
        helper.reset()
    }

    fun stopForegroundService() {
        // STOP_FOREGROUND_REMOVE also takes down the foreground notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    fun onCallStartHook() {
        micMuted = false
        videoMuted = false
    }

    fun sendCallEndBroadcast() {
        // setPackage limits the broadcast to receivers in this app.
        sendBroadcast(Intent(CALL_END_ACTION).setPackage(packageName))
    }

    /**
     * False both when there is no session and when the session has ended.
     */
    fun isCallActive(): Boolean = callingSession?.ended == false

    fun registerCallbacks() {
        // Posts the current session again, or null, for newly attached screens.
        callStateLiveData.postValue(callingSession)
    }

    fun detachUi() {
        // After this, no screen hears onCallStarted or onCallEnded until it adds itself again.
        listeners.clear()
    }

    fun fetchRoomLink(): LiveData<Resource<List<String>>>? =
        fetchRoomAccessToken(listOf(userStore.ownerId), callingSession?.isVideoCall ?: false, null)

    fun getParticipantIdentities(): List<String> = helper.getParticipantIdentities()

    fun addParticipants(users: List<User>) {
        val session = callingSession ?: return
        val room = roomId ?: return
        // Users without a userId are dropped. The LiveData that joinRoom returns is not observed
        // here.
        val ids = users.mapNotNull { it.userId }
        helper.joinRoom(room, session.mediaType?.name ?: CallType.AUDIO.name, session.isVideoCall,
            session.reconnectToken, ids, liveParticipants = session.participants, call = null)
    }

    fun toggleMute() {
        micMuted = !micMuted
        // isMicrophoneMute is device-wide, so the mic is muted for every app, not only the call.
        audioManager.isMicrophoneMute = micMuted
        callingSession?.muted = micMuted
    }

    fun isMicMuted(): Boolean = micMuted

    fun toggleVideo() {
        videoMuted = !videoMuted
        // videoEnabled stays the inverse of videoMuted.
        callingSession?.videoEnabled = !videoMuted
    }

    fun isVideoMuted(): Boolean = videoMuted

    fun switchCamera() {
        // While there is no session, this does nothing.
        callingSession?.flipping = !(callingSession?.flipping ?: false)
    }

    fun switchToVideoCall() {
        callingSession?.mediaType = CallType.VIDEO
        videoMuted = false
    }

    fun prepareScreenShare() {
        screenSharing = true
        callingSession?.screenSharing = true
    }

    fun stopScreenSharing() {
        screenSharing = false
        callingSession?.screenSharing = false
    }

    fun isScreenSharing(): Boolean = screenSharing

    fun stopAudio() {
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    /** 2 while the audio goes to a Bluetooth headset, 1 on the speaker, 0 on the earpiece. */
    fun audioRoute(): Int = when {
        audioManager.isBluetoothScoOn -> 2
        audioManager.isSpeakerphoneOn -> 1
        else -> 0
    }

    fun isBluetoothAvailable(): Boolean =
        BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET) ==
            BluetoothProfile.STATE_CONNECTED

    fun routeAudioToSpeaker() {
        // SCO is stopped before the speaker is turned on, so audio does not stay on the headset.
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = true
    }

    fun routeAudioToEarpiece() {
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = false
    }

    fun routeAudioToBluetooth() {
        audioManager.isSpeakerphoneOn = false
        // The speaker is turned off first. startBluetoothSco connects asynchronously, so the
        // headset audio may start after this returns.
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
    }
}
