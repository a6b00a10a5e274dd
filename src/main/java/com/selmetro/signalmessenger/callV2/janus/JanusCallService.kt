/*
 * Runs one call at a time over a Janus conference client and keeps the backend room, the local
 * media and the call's audio, tones, notifications and screens in step with it. Start intents
 * reach IntentActionHandler on the main scope, which routes status events to onCallStatusEvent,
 * invites to startIncomingCall and initiate requests to startOutgoingCall. Each start path builds
 * a JanusManager and a CallSession, calls the backend for the room, the access token and the
 * status, and launches the session collectors. It then runs the connect chain connectToJanus,
 * onJanusServerConnected, joinJanusRoom and onJanusRoomJoined. Shared state lives in currentCall,
 * janusClient, the callbacks deferreds from disconnectCall, three main-looper handlers holding the
 * timeouts, and the companion's outage timestamps. Screens bind through LocalBinder and read the
 * session through LiveData that postConnectedCall and postCallUpdate fill.
 */
package com.selmetro.signalmessenger.callV2.janus

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.AudioLogger
import app.auth.BackupStore
import app.backup.GroupJoinHandler
import app.backup.ScreenCapturingHelper
import app.backup.isHttpOk
import app.backup.isSucceeded
import app.backup.showLongToast
import app.bluetooth2.BluetoothScoManager
import app.call.ProximityManager
import app.call.join.JoinCallInfo
import app.call.listeners.CallEventListener
import app.call.listeners.FullCallListener
import app.call.session.CallEndMetaData
import app.call.session.CallNotificationIntents
import app.call.session.CallSession
import com.selmetro.signalmessenger.call.CallingService
import app.call.session.CallSettingsStore
import app.call.session.CallState
import app.call.session.CallType
import app.calls.CallLocalDataHelper
import app.calls.CallNetworkServiceHelper
import app.calls.CallNotificationManager
import app.calls.HiltServiceBase
import app.calls.JanusManager
import app.calls.OutgoingCallInfo
import app.calls.PublishState
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.combiner.RoomJoinCallback
import app.logging.FileLogger
import app.media.capture.CameraDevice
import app.media.capture.MediaSourceSelector
import app.media.util.MediaUtils
import app.ringer.RingerMode
import app.stats.StatsCallback
import app.stats.StatsReportSummary
import audio.AudioDevice
import call.ringtone.CallAudioManager
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.requests.JanusPublisherPayload
import com.selmetro.signalmessenger.netutils.requests.UpdateJanusPublisherInfoRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.PelsaTiaActivity
import conference.ConferenceCommandResult
import conference.ConferenceException
import conference.MediaState
import conference.RoomJoinReport
import conference.TimeoutConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.AudioTrack
import org.webrtc.RTCStatsReport
import org.webrtc.VideoTrack
import retrofit2.Response
import time.TimeSource

/**
 * The call service: one call at a time through the Janus gateway. Started with
 * "action.call_initiate" (outgoing), "action.call_invite" (incoming) and
 * "action.call_status_event" (MQTT call events); screens bind it through [LocalBinder].
 */
@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

    /**
     * Most of these strings are log stages or the keys under which loadCallTones stores tones, and
     * the tone calls elsewhere in this class pass the same literal strings. DELAY_MS has the same
     * 5000 ms that scheduleStatusEvent passes as a literal.
     */
    companion object {
        const val TAG = "JanusCallService"
        const val PROXIMITY_TAG = "ProximityTag"
        const val CALL_ESTABLISH_EVENT = "call.establish"
        const val CALL_ONGOING_EVENT = "call.ongoing"
        const val CALL_DISCONNECT_EVENT = "call.disconnect"
        const val CALL_EVENT_MQTT = "call.event.mqtt"
        const val JANUS_CALL_SERVICE = "janus.call.service"
        const val CALL_AUDIO_MANAGER = "call.audio.manager"
        const val RING_BACK_TONE = "ringBackTone"
        const val WAITING_TONE = "waitingTone"
        const val USER_JOINED_TONE = "userJoinedTone"
        const val USER_LEFT_TONE = "userLeftTone"
        const val BUSY_TONE = "busyTone"
        const val DELAY_MS = 5000L

        // Time the janus connection was first lost
        @JvmField
        var disconnectedAt: Long? = null

        // Time the janus connection came back
        @JvmField
        var reconnectedAt: Long? = null

        /**
         * Opens PelsaTiaActivity with the link's Uri as the intent data and webCallLink under
         * "extra.meeting.call", which is empty when called from handlePelsaTiaLink.
         */
        fun openPelsaTia(context: Context, uri: Uri, webCallLink: String) {
            val intent = Intent(context, PelsaTiaActivity::class.java)
            intent.data = uri
            intent.putExtra("extra.meeting.call", webCallLink)
            context.startActivity(intent)
        }

        /**
         * Returns true and opens the activity only when MediaUtils.isWebCallHost accepts the url.
         * Otherwise it returns false and starts nothing, so the caller can handle the link itself.
         */
        fun handlePelsaTiaLink(context: Context, url: String): Boolean {
            val room = Uri.parse(url)
            if (MediaUtils.isWebCallHost(context, url)) {
                openPelsaTia(context, room, "")
                return true
            }
            return false
        }

        /**
         * Works like handlePelsaTiaLink, except that the full url is passed on as the meeting link
         * extra.
         */
        fun handlePelsaTiaLinkWithUrl(context: Context, url: String, isRedirected: Boolean): Boolean {
            val room = Uri.parse(url)
            if (MediaUtils.isWebCallHost(context, url)) {
                openPelsaTia(context, room, url)
                return true
            }
            return false
        }
    }

    /**
     * Backend calls used for the call: room creation, access tokens, status updates, participant
     * data and participant removal.
     */
    @Inject
    lateinit var callNetworkServiceHelper: CallNetworkServiceHelper

    /**
     * Builds the intent that opens the call screen. It is also handed to the notification manager
     * so that notifications open the same screen.
     */
    @Inject
    lateinit var vrExtension: CallNotificationIntents

    @Inject
    lateinit var storage: BackupStore

    @Inject
    lateinit var proximityManager: ProximityManager

    @Inject
    lateinit var groupService: GroupService

    @Inject
    lateinit var callSettingStorage: CallSettingsStore

    @Inject
    lateinit var callNotificationManager: CallNotificationManager

    /**
     * Network updates and the call's collectors run on the main dispatcher; Retrofit and Room
     * suspend calls move off it themselves.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Cancelled in onDestroy.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * The three handlers all post to the main looper. mainHandler carries the idle timer, handler
     * carries the disconnect timeout and delayHandler carries the answer timeout. acceptCall and
     * onCallConnected remove timeoutRunnable from both mainHandler and delayHandler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val handler = Handler(Looper.getMainLooper())
    val delayHandler = Handler(Looper.getMainLooper())

    /**
     * callLiveData receives postCallUpdate and notifySessionChanged, and awaitRoomCleanupInstance
     * receives postConnectedCall. callStatusLiveData gets every status event for the current room.
     * The set* methods below replace these instances, so observers of a replaced instance get no
     * further values.
     */
    private var callLiveData = MutableLiveData<CallSession>()
    private var awaitRoomCleanupInstance = MutableLiveData<CallSession>()
    private var callStatusLiveData = MutableLiveData<CallStatusEvent>()
    private var canReconnectLiveData = MutableLiveData<Boolean>()

    var callActiveLiveData = MutableLiveData<Boolean>()

    val startIds: MutableSet<Int> = LinkedHashSet()

    var audioManager: AudioManager? = null
    /**
     * Holds the audio modes recorded before ringing or calling so that applyAudioMode can restore
     * one. mutableSetOf keeps insertion order, so the first recorded mode stays first, and a
     * repeated mode is stored only once.
     */
    val audioModes: MutableSet<Int> = mutableSetOf()
    /**
     * Holds the two deferreds that disconnectCall starts. reportDisconnect and
     * ServiceStartupRunner await them.
     */
    private var callbacks: List<Deferred<Unit>>? = null
    var isReceiverRegistered = false
    var isForegroundStarted = false
    /**
     * vibrateForRinging sets this to true and stopVibration sets it to false.
     */
    var isRinging = false
    /**
     * showReturnNotification sets this to true and showStatusNotification sets it to false. While
     * it is true, ringing status events do not replace the notification.
     */
    private var inBackground = false
    /**
     * Helper for the screen-capture service. startScreenCapture creates it, and the screen-share
     * methods start and stop its foreground state.
     */
    internal var callSession: ScreenCapturingHelper? = null
    var janusClient: JanusManager? = null
    /**
     * A null value means no call. startIncomingCall, startOutgoingCall and joinCall read it to
     * decide whether to start a new session.
     */
    internal var currentCall: CallSession? = null
    /**
     * Created in onCreate. handleBluetoothRoute asks it to connect the headset's audio, and
     * onDestroy stops it.
     */
    private var callInfo: BluetoothScoManager? = null
    private var disconnectCallback: () -> Unit = EmptyAction

    /**
     * The repositories are built on first use from MyApp's database, so the application object
     * must be a MyApp or the cast throws.
     */
    val userRepositoryLazy = lazy { UserRepository(application, (application as MyApp).database) }
    val conversationManagerLazy = lazy { ConversationManager((application as MyApp).database) }
    val callHistoryRepositoryLazy = lazy { ConversationThreadRepository((application as MyApp).database) }
    val callSessionRepositoryLazy = lazy { CallRoomManager((application as MyApp).database) }
    val quotesRepositoryLazy = lazy { QuotesRepository((application as MyApp).database) }

    /**
     * Built on the first getCallManager call. It reads the injected storage and forces the config,
     * user, engine and signaling lazies, so it must not be touched before injection has run.
     */
    private val callControllerLazy = lazy {
        CallLocalDataHelper(
            this,
            storage,
            getCallConfig(),
            getUserRepository(),
            getEngine(),
            getSignaling()
        )
    }
    /**
     * Owns the tones, the ringtone player, the audio device routing and the device flow.
     * loadCallTones in onCreate is its first use.
     */
    private val callControllerInstance: Lazy<CallAudioManager> = lazy { CallAudioManager(this) }

    val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): JanusCallService = this@JanusCallService
    }

    /**
     * Passed to JanusManager.joinRoom, so the join result lands in onJanusRoomJoined.
     */
    val callListener = RoomJoinCallback { conferenceCommandResult, roomJoinReport ->
        onJanusRoomJoined(conferenceCommandResult, roomJoinReport)
    }

    /**
     * restartTimeouts posts this 60 s ahead, and cancelDisconnectTimeout removes it.
     */
    private val disconnectRunnable = Runnable { onDisconnectTimeout() }

    // Ends a call that was not accepted or answered in time
    private val timeoutRunnable = Runnable {
        // scheduleCallEndTimeout disconnects the call and then asks the backend to remove the
        // participants that never connected. restartTimeouts posts this runnable, and
        // onParticipantAdded, acceptCall and onCallConnected cancel it.
        logCallEvent("call.disconnect", "CallEndTask triggered")
        scheduleCallEndTimeout()
    }
    /**
     * restartIdleTimer posts this 60 s after an outgoing call starts.
     */
    private val idleRunnable = Runnable { outgoingCallEndTask() }

    /**
     * Receives the Janus client's callbacks. Most handlers drop events whose callId is not the
     * current session's. onCallEnded and onRoomStatusChanged act on whichever session is current,
     * and onCallReset logs before it checks.
     */
    private val eventListener: FullCallListener = object : FullCallListener {

        // The room reports a participant that stopped speaking as a subscriber update.
        override fun onSubscriberUpdated(callId: String, participantId: Long) {
            if (!isCurrentCall(callId)) {
                return
            }
            // Clears the talking flag for that participant, and the session is then republished so
            // the screen redraws.
            getCurrentCall()?.onTalkingChanged(participantId, false)
            postConnectedCall("onSomeoneStopTalking")
        }

        override fun onParticipantAdded(callId: String, participantState: MediaState) {
            if (!isCurrentCall(callId)) {
                return
            }
            logCallEvent(
                CALL_ONGOING_EVENT,
                "onParticipantAdded: called for : ${participantState.participantId}, videoTrack : ${participantState.videoTrack}"
            )

            // A participant arriving means the call was answered, so the 60 s no-answer timeout is
            // cancelled before the participant is applied.
            delayHandler.removeCallbacks(timeoutRunnable)

            getCurrentCall()?.onJanusParticipantUpdate(participantState)
            postConnectedCall("onParticipantAdded")
        }

        // The room reports a participant that started speaking as a participant update.
        override fun onParticipantUpdated(callId: String, participantId: Long) {
            if (!isCurrentCall(callId)) {
                return
            }

            // Sets the participant's talking flag to true, the counterpart of onSubscriberUpdated.
            getCurrentCall()?.onTalkingChanged(participantId, true)
            postConnectedCall("onSomeoneStartTalking")
        }

        // This handler is used as the reconnection signal. It acts only while flipping is set,
        // meaning onRoomStatusChanged reported an outage that has not ended yet. It restores the
        // status, stops the waiting tone and republishes the local media state.
        override fun onCallEnded(callId: String) {
            val currentCall = getCurrentCall() ?: return

            if (currentCall.flipping) {
                currentCall.flipping = false
                currentCall.applyStatus()
                getCallController().stopLoopingTone()
                updatePublisherInfo()
                postConnectedCall("onJanusReconnected")
                val now = System.currentTimeMillis()
                reconnectedAt = now

                // onRoomStatusChanged sets flipping and disconnectedAt together, so a value is
                // normally present. When it is missing, 0 is used and the duration exceeds the
                // limit. Example: lost at 1000 and back at 12500 gives 11500 ms, which is over
                // 10000, so the call is dropped.
                val disconnectedTime = disconnectedAt ?: 0L
                val disconnectionDuration = now - disconnectedTime

                // Drop the call if the connection stayed lost for more than ten seconds
                if (disconnectionDuration > 10000L) {
                    if (isCurrentCall(callId)) {
                        disconnectCall()
                        reportDisconnect("janusConferenceServiceObserver onJanusReconnected disconnecting call after reconnected")
                    }
                }
                // Both timestamps are cleared whether or not the call was dropped, so the next
                // outage is measured from scratch.
                disconnectedAt = null
                reconnectedAt = null
            }
        }

        override fun onParticipantLeft(callId: String, participantId: Long) {
        }

        // Marks an outage. Once flipping is set, repeated reports change nothing until onCallEnded
        // clears it, so the waiting tone starts only once and disconnectedAt keeps the first loss
        // time.
        override fun onRoomStatusChanged(callId: String) {
            val currentCall = getCurrentCall() ?: return
            if (currentCall.flipping) {
                return
            }
            currentCall.flipping = true
            currentCall.markReconnecting()
            postConnectedCall("onJanusConnectionError")
            getCallController().startLoopingTone(WAITING_TONE)
            if (disconnectedAt == null) {
                disconnectedAt = System.currentTimeMillis()
            }
        }

        // Only the first selector is kept, and later ones are ignored while one is stored. The
        // camera starts only if the session already has video enabled.
        override fun onMediaSourceSelected(callId: String, mediaSourceSelector: MediaSourceSelector) {
            if (!isCurrentCall(callId)) {
                return
            }
            if (janusClient?.screenCapture != null) {
                return
            }
            janusClient?.screenCapture = mediaSourceSelector
            if (getCurrentCall()?.videoEnabled == true) {
                mediaSourceSelector.startCamera()
            }
        }

        override fun onMediaTracksChanged(
            callId: String,
            videoTrack: VideoTrack?,
            audioTrack: AudioTrack?,
            cameraDevice: CameraDevice?,
            isScreenCapture: Boolean
        ) {
            if (!isCurrentCall(callId)) {
                return
            }
            // Track changes with no video track are dropped, including audio-only ones.
            if (videoTrack == null) return
            logCallEvent(CALL_ONGOING_EVENT, "Local audio video track  $videoTrack $audioTrack $cameraDevice $isScreenCapture")
            // The local view is mirrored only when the reported camera faces the front. A null
            // camera counts as not front-facing.
            getCurrentCall()?.setLocalVideoTrack(videoTrack, cameraDevice?.isFront == true)
            getCurrentCall()?.screenSharing = isScreenCapture
            postConnectedCall("onLocalVideoAudioTrack")
        }

        override fun onCallStarted(callId: String) {
        }

        // Returns false when there is no session, so events that arrive before a call exists or
        // after it is cleared are ignored.
        fun isCurrentCall(callId: String): Boolean {
            if(getCurrentCall()==null){
                return false
            }
             return getCurrentCall()?.callId == callId
        }

        override fun onAudioTrackAdded(callId: String, audioTrack: AudioTrack) {
        }

        override fun onStreamNameChanged(callId: String, mediaStateMap: String?) {
        }

        // The room's session with the gateway is gone.
        override fun onRoomClosed(callId: String) {
            if (!isCurrentCall(callId)) {
                return
            }
            // The call is disconnected and reportDisconnect then waits for the teardown coroutines
            // that disconnectCall starts.
            logCallEvent(CALL_DISCONNECT_EVENT, "disconnecting call janus session lost")
            disconnectCall()
            reportDisconnect("janusConferenceServiceObserver onJanusSessionLost disconnecting call janus session lost")
        }

        // A removal also goes through onJanusParticipantUpdate, because the MediaState carries the
        // change. Unlike onParticipantAdded, it does not cancel the answer timeout.
        override fun onParticipantRemoved(
            callId: String,
            participantState: MediaState
        ) {
            if (!isCurrentCall(callId)) {
                return
            }
            logCallEvent(
                CALL_ONGOING_EVENT,
                "onParticipantDataModified: called for : ${participantState.participantId}, videoTrack : ${participantState.videoTrack}"
            )
            getCurrentCall()?.onJanusParticipantUpdate(participantState)
            postConnectedCall("onParticipantDataModified")

        }

        // The reset is logged even when it belongs to another call, but only the current call is
        // torn down.
        override fun onCallReset(callId: String) {
            val currentCall = getCurrentCall()
            logCallEvent(
                CALL_DISCONNECT_EVENT,
                "For Called $callId current call id = ${currentCall?.sessionKey}",
                sessionId = callId
            )

            if (isCurrentCall(callId)) {
                logCallEvent(CALL_DISCONNECT_EVENT, "disconnecting  call on service destroyed")
                disconnectCall()

                reportDisconnect("onServiceDestroyed if disconnecting  call on service destroyed")
            }
        }
    }

    /**
     * Registered as not exported in registerReceivers. Accept goes to acceptCall, and reject and
     * hangup both go to onCallRejected. Both act only when the intent's message id matches the
     * session's reconnectToken.
     */
    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action.call.accept" -> acceptCall(intent.getStringExtra("extra.message.id"))
                "action.call.reject", "action.call.hangup" -> {
                    val messageId = intent.getStringExtra("extra.message.id")
                    onCallRejected(messageId)
                }

            }
        }
    }


    /**
     * Registered as exported for the system screen broadcasts. Turning the screen off while the
     * ringtone plays silences the ringtone and the vibration, but the call goes on ringing.
     */
    private val hangupReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                if (getCallController().ringtonePlayer.isPlaying) {
                    getCallController().stopRingtone()
                    handleScreenOff()
                }
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {

            } else if (intent.action == Intent.ACTION_USER_PRESENT) {

            }
        }
    }

    /**
     * Second step of the connect chain. startCall's result arrives here, a success goes on to join
     * the room, and a failure tears the call down.
     */
    open fun onJanusServerConnected(it: ConferenceCommandResult) {
        if (it.isSucceeded) {
            logCallEvent(CALL_ESTABLISH_EVENT, "connected to janus server")
            joinJanusRoom()
        } else {
            logCallEvent(CALL_ESTABLISH_EVENT, "failed to connect janus server ${it.details}")
            disconnectCall()
            reportDisconnect("connectToJanusRoom initJanusConferenceService else")
        }
    }

    /**
     * Last step of the connect chain. The server-assigned id must be stored before
     * updatePublisherInfo runs, because that id is sent as the publisher id. The session is then
     * marked joined and published, and any publisher ids it already holds are passed on for
     * subscription.
     */
    fun onJanusRoomJoined(
        conferenceCommandResult: ConferenceCommandResult,
        roomJoinReport: RoomJoinReport?
    ) {
        if (conferenceCommandResult.isSucceeded && roomJoinReport != null) {
            currentCall?.janusHandleId = roomJoinReport.serverAssignedId

            logCallEvent(
                CALL_ESTABLISH_EVENT,
                "joined janus server room publisher id ${roomJoinReport.serverAssignedId}"
            )
            updatePublisherInfo()
            currentCall?.markJoined()
            postConnectedCall("janusRoomCallback")
            val paArticipantIds = currentCall?.publisherIdsState?.value ?: arrayListOf()
            updateParticipantIds(paArticipantIds)

        } else {
            logCallEvent(CALL_ESTABLISH_EVENT, "disconnecting call failed to join janus room")
            disconnectCall()
            reportDisconnect("janusRoomCallback else disconnecting call failed to join janus room")
        }
    }

    /**
     * Fired by the idle timer. It hangs up only when a session exists that has not ended and is
     * not connected. In every other case, including no session, it just stops the ringtone.
     */
    fun outgoingCallEndTask() {
        if (currentCall?.ended == false) {
            if (currentCall?.isCallConnected == false) {
                logCallEvent("call.disconnect", "outgoingCallEndTask triggered")
                hangUp()
                return
            }
        }
        stopRingtone()
    }

    /**
     * When the busy tone's timer finishes, an unconnected call is torn down. A connected one just
     * applies the event's participant state.
     */
    fun onBusyToneTimerFinished(event: CallStatusEvent) {
        if (currentCall?.isCallConnected == false) {
            disconnectCall()
            reportDisconnect("startBusyToneTimerToDisconnect")
        } else {
            updateCallStatus(event)
            postConnectedCall("startBusyToneTimerToDisconnect")
        }
    }

    /**
     * Goes through endCall(messageId), which releases the Janus client, clears the session state
     * and sends the end broadcast.
     */
    fun callEndTask() {
        logCallEvent("call.ongoing", "call end task triggered")
        scope.launch {
            currentCall?.sessionKey?.let { endCall(it) }
        }
    }

    /**
     * Both this launch and the one in disconnectCall go to the main dispatcher, and this one is
     * queued after it. By the time this coroutine runs, callbacks therefore holds the deferreds it
     * awaits.
     */
    fun reportDisconnect(string: String) {
        CoroutineScope(Dispatchers.Main).launch {
            getCallbacks()?.awaitAll()
        }
    }

    fun registerReceiver(receiver: BroadcastReceiver, actions: List<String>) {
        val filter = IntentFilter()
        for (action in actions) {
            filter.addAction(action)
        }
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * Order for an incoming call: join or create the backend room, apply its info, fetch a token
     * for the session key and report RINGING. Any failure throws to handleCallIntentAsyncInstance,
     * which ends the call. A missing media type is sent as "AUDIO".
     */
    suspend fun requestNetworkAPIForCurrentCall() {
        val response = callNetworkServiceHelper.createRoom(
            currentCall?.sessionKey,
            currentCall?.mediaTypeName ?: "AUDIO",
            currentCall?.participantIdentities.orEmpty(),
            groupId = currentCall?.joinToken
        )
        applyCreateRoomResponse(response, currentCall?.joinToken)
        val tokenResponse = fetchCurrentRoomAccessToken()
        applyAccessToken(tokenResponse)
        setRingingStatus()
    }

    /**
     * Stopping a share also turns the camera off. The client is told the remaining audio flag with
     * video false, the capture service leaves the foreground and the session state is cleared.
     * callBack runs before the session is republished and the publisher info is sent.
     */
    fun stopScreenSharingIfRunning(callBack: () -> Unit) {
        janusClient?.stopScreenShare()
        val call = currentCall
        call?.screenSharing = false
        call?.videoEnabled = false
        janusClient?.muteAudioVideo(
            call?.audioEnabled ?: false,
            call?.videoEnabled ?: false
        )
        callSession?.stopForeground()
        currentCall?.clearState()
        callBack()
        postConnectedCall("stopScreenSharingIfRunning")
        updatePublisherInfo()
    }

    /**
     * A null id or an id other than reconnectToken is ignored. On a match, both timeouts are
     * cleared, the call moves to CONNECTING and the ringing notification is removed with the
     * foreground state.
     */
    fun acceptCall(messageId: String?) {
        logCallEvent("call.establish", "acceptCall - methodCalled")
        if (messageId != null && messageId == currentCall?.reconnectToken) {
            delayHandler.removeCallbacks(timeoutRunnable)
            mainHandler.removeCallbacks(timeoutRunnable)
            currentCall?.callDirection = CallState.CONNECTING
            stopForeground(true)
        }
    }

    /**
     * If a call is running, the new join starts only from disconnectCall's finish listener, after
     * teardown. Otherwise it starts at once. Both paths pass true, so a backend room is created
     * for the join.
     */
    fun stopCallIfNotRunning(joinCallInfo: JoinCallInfo) {
        if (hasCurrentCall()) {
            logCallEvent("call.disconnect", "disconnecting prev call to join new")
            disconnectCall {
                joinCall(joinCallInfo, true) {}
            }
            reportDisconnect("cancelRallaVioAndJoin")
        } else {
            joinCall(joinCallInfo, true) {}
        }
    }

    /**
     * The app's own call actions use a not-exported receiver. The screen broadcasts come from the
     * system and use the exported one.
     */
    fun registerReceivers() {
        registerActions(
            actionReceiver,
            listOf("action.call.accept", "action.call.reject", "action.call.hangup")
        )
        registerReceiver(
            hangupReceiver,
            listOf(
                Intent.ACTION_SCREEN_ON,
                Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_USER_PRESENT
            )
        )
        isReceiverRegistered = true
    }

    /**
     * Order for an outgoing call: create the room and apply it, which sets the session key, then
     * mark the call OUTGOING and fetch a token for the returned room id. A failed or empty token
     * response throws before any invitation is sent. Invitations go out with an empty user list,
     * so sendCallInvitationMessage looks the users up itself.
     */
    suspend fun requestNetworkAPIForOutgoingCall(outgoingCallInfo: OutgoingCallInfo) {
        logCallEvent("call.establish", "requestNetworkAPIForOutgoingCall: outgoingCallInfo : $outgoingCallInfo")
        val response = createOutgoingRoom(outgoingCallInfo)
        applyCreateRoomResponse(response, outgoingCallInfo.getNonEmptyGroupId())
        currentCall?.callDirection = CallState.OUTGOING
        val tokenResponse = fetchAccessToken(response.roomId)
        if (!tokenResponse.isSuccessful || tokenResponse.body() == null) {
            throw Exception("Invalid Access token response. ")
        }
        applyAccessToken(tokenResponse)
        sendCallInvitationMessage(outgoingCallInfo.userIds, ArrayList())
    }

    @SuppressLint("MissingPermission")
    fun stopVibration() {
        try {
            isRinging = false
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) vibrator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // True when this user's linked web session has already joined the call
    fun hasOtherParticipantConnected(event: CallStatusEvent): Boolean {
        // Outgoing calls return false. An incoming call returns true when a participant with the
        // owner's link id has a non-empty webUserId and status "CONNECTED". Example: linkId equal
        // to the owner's, webUserId "w1" and CONNECTED gives true, and handleCallStatusEvent then
        // drops this device's call.
        if (currentCall?.isIncoming == false) return false
        val linkId = getCallManager().getOwnerLinkId()
        for (participant in event.participants) {
            if (participant.linkId == linkId) {
                val webUserId = participant.webUserId
                if (!webUserId.isNullOrEmpty() && participant.status == "CONNECTED") {
                    return true
                }
            }
        }
        return false
    }

    /* ---------- Incoming call ---------- */
    suspend fun handleCallIntentAsyncInstance(intent: Intent) {
        kotlin.runCatching {
            // Prepare room & session
            janusClient = JanusManager(
                context = this,
                callSettingStorage
            )
            // A fresh incoming session is created and forced to be a group call before the intent
            // fills it in.
            currentCall = getCallManager().createCallSession(false).apply { groupCall = true }
            handleIntent(intent)

            // Room states
            // A room whose status is not stored yet is not finished; the invitation may come first.
            val isRoomFinished = currentCall?.sessionKey?.let { getEngine().getCallStatusEvent(it) }
                ?.let { getCallManager().isCallEnded(it) } == true
            // If the backend already lists the room as ended, nothing else is started and the
            // session is torn down.
            if (isRoomFinished) {
                logCallEvent(
                    "call.disconnect",
                    "disconnecting incoming call room finished"
                )
                disconnectCall()
                reportDisconnect("initiateIncomingCall callLocalDataHelper.isRoomFinished")
            } else {
                // Jobs & observers
                launchCallJobs()

                // Join backend room
                requestNetworkAPIForCurrentCall()

                // The incoming notification appears only after the room, token and RINGING calls
                // have succeeded. A failure before then skips it and goes to the failure branch.
                showIncomingCallNotification()

                // Join Janus session
                connectToJanus()

                // Notify status
                postConnectedCall("initiateIncomingCall else")

                // Ringer mode
                alertIncomingCall()

                // Guard timeouts
                restartTimeouts()

                // Callback
                postCallUpdate("initiateIncomingCall")
            }
        }.getOrElse {
            // Show toast that indicate unable to create call session
            CoroutineScope(Dispatchers.Main).launch {
                // The toast is posted from a Main-dispatcher coroutine.
                Toast.makeText(this@JanusCallService, R.string.call_failed, Toast.LENGTH_SHORT).show()
            }
            // Any exception in the setup, including a failed backend call, ends here: the toast is
            // shown, the call is disconnected and the teardown is awaited.
            disconnectCall()
            reportDisconnect("initiateIncomingCall getOrElse")
        }
    }

    @Throws(Exception::class)
    suspend fun setRingingStatus() {
        // Throws when the session has no key, which requestNetworkAPIForCurrentCall passes on to
        // the incoming-call failure branch.
        val roomId = currentCall?.sessionKey ?: throw Exception("Invalid room id. Room id is null.")
        val updateStatusRequest = UpdateStatusRequest(roomId, "RINGING")
        callNetworkServiceHelper.updateStatus(updateStatusRequest)
    }

    fun switchCamera() {
        val client = janusClient ?: return
        // The session is updated only when the switch succeeds with a camera. Both the pinned flag
        // and the mirrored state follow whether that camera faces the front.
        client.switchToNextCamera { success: Boolean, camera: CameraDevice? ->
            if (success && camera != null) {
                currentCall?.pinned = camera.isFront
                logCallEvent(
                    "call.ongoing",
                    "using camera = $camera"
                )
                currentCall?.setLocalMirrored(camera.isFront)
                postConnectedCall("switchCamera")
            }
        }
    }

    fun configureAudioVideo(audioVideoConfigure: TimeoutConfig) {
        janusClient?.configureAudioVideo(audioVideoConfigure)
    }

    /**
     * Only an intent that arrives with no session builds a call. Any later invite goes to
     * handleCallIntent, which answers busy for a different room.
     */
    fun startIncomingCall(intent: Intent) {
        // With no session, a new one is built on the service scope. Otherwise the intent goes to
        // the existing session.
        if (currentCall == null) {
            synchronized(this) {
                scope.launch {
                    handleCallIntentAsyncInstance(intent)
                }
            }
        } else {
            handleCallIntent(intent)
        }
    }

    @Throws(Exception::class)
    suspend fun setBusyStatus(roomId: String?) {
        if (roomId != null) {
            val req = UpdateStatusRequest(roomId, "BUSY")
            callNetworkServiceHelper.updateStatus(req)
        } else {
            logCallEvent(
                "call.ongoing",
                "Could not call update status api for busy user"
            )
        }
    }

    /**
     * The room metadata is updated only while the call is audio-connected. If it is not, the block
     * does nothing and still takes the success path. A null session makes the cast throw, which
     * takes the failure path. callBack gets true or false to match.
     */
    fun switchToVideoMode(callBack: (Boolean) -> Unit) {
        scope.launch {
            runCatching {
                if (getCallManager().isAudioConnected(currentCall))
                    callNetworkServiceHelper.updateRoomMetadata(currentCall as CallSession)

            }.onSuccess {
                requestVideoAfterSwitchingMode()
                callBack.invoke(true)
            }.onFailure { e ->
                logCallEvent(
                    "call.ongoing",
                    "switchToVideoMode: exception : ${e.message}"
                )
                e.printStackTrace()
                callBack.invoke(false)
                // Show toast that indicate unable to switch to video
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(this@JanusCallService, R.string.video_switch_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @Throws(ConferenceException::class)
    fun connectToJanus() {
        logCallEvent("call.establish", "connecting to janus server")
        val call = currentCall ?: return
        janusClient?.startCall(
            call,
            eventListener
        ) { result ->
            this@JanusCallService.onJanusServerConnected(result)
        }
    }

    /**
     * Setup order: Janus client and session, intent, backend room with token and invitations,
     * collectors, foreground notification, call screen, Janus connection, then the 60 s idle
     * timer. Any exception goes to the failure branch, which shows a toast and disconnects.
     */
    suspend fun initiateOutgoingCall(intent: Intent) {

        kotlin.runCatching {
            // Prepare
            janusClient = JanusManager(
                context = this,
                callSettingStorage
            )
            currentCall = getCallManager().createCallSession(true).apply { groupCall = true }

            logCallEvent(
                "call.establish",
                "starting outgoing call"
            )

            // Mark audio ready
            currentCall?.markAudioReady()

            // Handle intent
            val info = getCallManager().handleOutgoingCall(intent, currentCall)
                ?: throw Exception("Invalid outgoing call information")

            // Notify status
            postConnectedCall("initiateOutgoingCall 1")

            // Prepare info: the room, its access key and the invitations
            requestNetworkAPIForOutgoingCall(info)

            // Call creation jobs
            launchCallJobs()

            // Notify status
            showStatusNotification(getString(R.string.connecting))
            startCallActivity(this@JanusCallService)

            // Notify status
            postConnectedCall("initiateOutgoingCall 2")

            // Connect janus
            connectToJanus()

            // Callback
            postCallUpdate("initiateOutgoingCall")

            restartIdleTimer()
            kotlin.runCatching {
                // With no audio manager the !! throws inside runCatching, so no mode is recorded
                // and applyAudioMode later finds nothing to restore.
                audioModes.add(audioManager?.mode!!)
            }
            // applyAudioMode is passed as the callback, so the mode saved in audioModes can be
            // put back later.
            getCallController().activateCallMode(this::applyAudioMode)
        }.getOrElse {
            // Show toast that indicate unable to create call session
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(this@JanusCallService, R.string.call_failed, Toast.LENGTH_SHORT).show()
            }
            disconnectCall()
            reportDisconnect("initiateOutgoingCall getOrElse")
        }
    }

    /** Request video after switching media. */
    fun requestVideoAfterSwitchingMode() {
        currentCall?.mediaType = CallType.VIDEO
        postConnectedCall("requestVideoAfterSwitchingMode")
        setDefaultAudioRoute(true)
    }

    /**
     * The flag flips and the microphone is muted with the old value. Example: audioEnabled true
     * becomes false, muteMicrophone(true) runs and the client gets audio false. Without a session
     * nothing happens.
     */
    fun toggleAudio() {
        val call = currentCall ?: return

        val wasEnabled = call.audioEnabled
        call.audioEnabled = !wasEnabled
        muteMicrophone(wasEnabled)

        janusClient?.muteAudioVideo(currentCall?.audioEnabled == true, currentCall?.videoEnabled == true)
        call.apply { applyLocalState() }
        postConnectedCall("toggleAudio")
        updatePublisherInfo()
    }
    /**
     * Ignored while a session exists. The lock only covers the check and the launch, not the setup
     * inside the coroutine.
     */
    fun startOutgoingCall(intent: Intent) {
        synchronized(this) {
            if (currentCall == null) {
                scope.launch {
                    initiateOutgoingCall(intent)
                }
            }
        }
    }
    fun shutdownCall() {
        getCallController().restartBluetooth()
    }

    val bluetoothDevice: MutableLiveData<BluetoothDevice>
        get() = getCallController().bluetoothDevice

    val availableAudioDevices: Flow<List<AudioDevice>>
        get() = getCallController().availableDevices

    /**
     * Picking Bluetooth also switches the audio manager to MODE_IN_COMMUNICATION. Other devices
     * keep the current mode.
     */
    fun setAudioRoute(audioDevice: AudioDevice) {
        getCallController().selectAudioDevice(audioDevice)
        if (audioDevice === AudioDevice.BLUETOOTH) {
            enableCommunicationMode()
        }
    }

    /**
     * false changes nothing. true picks the speakerphone for VIDEO sessions and the earpiece for
     * every other media type, including no session.
     */
    fun setDefaultAudioRoute(isSetDefaultDevice: Boolean) {
        if (isSetDefaultDevice) {
            if (currentCall?.mediaType == CallType.VIDEO) {
                getCallController().setDefaultAudioDevice(AudioDevice.SPEAKER_PHONE)
            } else {
                getCallController().setDefaultAudioDevice(AudioDevice.EARPIECE)
            }
        }
    }

    fun hasCurrentCall() = currentCall != null

    fun muteMicrophone(isMuted: Boolean) {
        getCallController().setMicrophoneMuted(isMuted)
    }

    fun enableCommunicationMode() {
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    fun applyAudioMode() {
        // Uses the first mode in iteration order of audioModes; with none recorded the mode is
        // left as it is.
        audioModes.firstOrNull()?.let { audioManager?.mode = it }
    }

    /** The events' participant updates apply one at a time, in the order the events came (the lock is fair). */
    private val statusUpdates = Mutex()

    /**
     * Each event is queued on the main scope and applied under statusUpdates. updatePublisherInfo
     * is launched and updated runs once the call manager reports the change applied.
     */
    fun updateCallStatus(event: CallStatusEvent, updated: () -> Unit = {}) {
        scope.launch {
            statusUpdates.withLock { getCallManager().updateCallState(currentCall, event) { updatePublisherInfo(); updated() } }
        }
    }

    /**
     * The result is computed from the event before the participant update runs and is returned at
     * once. onCallConnected follows later, from inside the queued update.
     */
    fun checkCallActive(event: CallStatusEvent): Boolean {
        val active = getCallManager().isCallActive(event, currentCall)
        // The call is marked connected once the event's participants are in, so its screen and notification name them.
        updateCallStatus(event) { if (active) onCallConnected() }
        return active
    }

    /**
     * Notifications are cancelled first in every case. With no session, finishListener runs at
     * once. Otherwise two teardown coroutines are started on the main scope, both are given
     * finishListener, and they are stored in callbacks for reportDisconnect to await.
     */
    fun disconnectCall(finishListener: () -> Unit = {}) {
        callNotificationManager.cancelCallNotifications(this)

        if (currentCall != null) {
            scope.launch {
                callbacks = listOf(
                    async {
                        disconnectCallCoroutine(finishListener)
                    },
                    async {
                        secondAsyncCoroutine(finishListener)
                    }
                )
            }
        } else {
            finishListener()
        }
    }

    fun isCallEnded() = currentCall?.ended ?: false
    fun isScreenSharing() = currentCall?.screenSharing ?: false

    fun isLocalMirrored(): Boolean {
        return currentCall?.isLocalMirrored ?: false
    }

    fun startCallActivity(activityContext: Context) {
        activityContext.startActivity(vrExtension.createDefaultIntent())
    }

    /**
     * Returns the invitation message id from the call manager, or null, which
     * setCallInvitationMessageId rejects.
     */
    suspend fun startOutgoingCallMessage(
        threadId: Long,
        participantsUserIds: List<Long>,
        roomId: String
    ): String? {
        return getCallManager().startOutgoingCall(
            threadId,
            participantsUserIds.toMutableList(),
            roomId,
            this.currentCall?.mediaType == CallType.VIDEO,
            this.currentCall?.displayParticipants ?: ArrayList(),
            this.currentCall?.pluginInfos ?: emptyList()
        )
    }

    fun applyAccessToken(accessTokenResponse: Response<CallAccessTokenResponse>) {
        // A response with no body leaves mediaStreamId null.
        currentCall?.mediaStreamId = accessTokenResponse.body()?.roomToken
    }

    fun applyCreateRoomResponse(createRoomResponse: JanusCreateRoomResponse, groupId: String?) {
        getCallManager().applyRoomInfo(createRoomResponse, groupId, this.currentCall)
    }

    /**
     * An empty userIds list sends nothing. The thread is the session's janusRoomNumber, or a
     * thread found or created for the users, which are fetched when the list is empty. A message
     * is sent only when both a session key and a thread id exist.
     */
    suspend fun sendCallInvitationMessage(userIds: List<Long>, users: ArrayList<User>) {
        if (userIds.isEmpty()) {
            return
        }

        var roomNumber = currentCall?.janusRoomNumber
        if (roomNumber == null) {
            if (users.isEmpty())
                users.addAll(getCallManager().fetchUsersByIds(userIds))
            roomNumber = getCallManager().findOrCreateThread(users)?.id
        }

        val sessionKey = currentCall?.sessionKey
        if (sessionKey != null && roomNumber != null) {
            val callMessage = startOutgoingCallMessage(roomNumber, userIds, sessionKey)
            this.setCallInvitationMessageId(callMessage)
        }
    }

    /**
     * Runs on the main scope. The disconnect and the wait come first, and the backend is then
     * asked to remove the participants that never connected.
     */
    fun scheduleCallEndTimeout() {
        scope.launch {
            logCallEvent("call.disconnect", "disconnecting call timeout")

            disconnectCall()

            reportDisconnect("executeCallEndTask")

            dropUnconnectedParticipants()
        }
    }

    fun setCallInvitationMessageId(messageId: String?) {
        // The id becomes reconnectToken, which acceptCall and onCallRejected compare with the
        // message id of incoming accept and reject actions. A null id throws to the caller.
        if (messageId == null) {
            throw Exception("Invalid call invitation message id")
        }
        currentCall?.reconnectToken = messageId
        currentCall?.callDirection = CallState.CONNECTING
    }

    /**
     * Turning video on starts the local stream and turning it off stops it, with the audio flag
     * passed through in both cases. The session's local state and publisher info are then
     * refreshed.
     */
    fun toggleVideo() {
        this.currentCall?.toggleVideoEnabled()

        val audioEnabled = this.currentCall?.audioEnabled ?: false
        val videoEnabled = this.currentCall?.videoEnabled ?: false

        if (videoEnabled) {
            this.janusClient?.startLocalStream(audioEnabled, videoEnabled)
        } else {
            this.janusClient?.stopLocalStream(audioEnabled, videoEnabled)
        }

        this.currentCall?.applyLocalState()

        postConnectedCall("toggleVideo")
        updatePublisherInfo()
    }

    /**
     * Runs on the main scope. finishCall receives notifyRemote and allowAudioCall unchanged.
     * Missed calls also get the missed-call notification and the end broadcast.
     */
    fun endCall(notifyRemote: Boolean, session: CallSession?, allowAudioCall: Boolean?) {
        scope.launch {
            // Nothing is finished when no end metadata can be built; the missed-call notice below
            // is only for missed calls.
            val callEnd = getCallManager().markDisconnected(session) ?: return@launch

            getCallManager().finishCall(notifyRemote, callEnd, allowAudioCall)

            if (callEnd.isMissedCall) {
                reportCallEnd(callEnd)
                sendCallEndBroadcast()
            }
        }
    }

    /**
     * Each id other than the owner gets its own invitation for the pair of owner and participant.
     * Example: ["me","a","b"] with owner "me" sends two invitations, for [me,a] and [me,b]. An
     * error on one stops the rest.
     */
    suspend fun syncParticipants(participantIds: List<String>) {
        val participantId = getCallManager().getOwnerId()

        participantIds.forEach {
            if (it == participantId) {
                return@forEach
            }

            val users = getCallManager().fetchUsersByUserIds(listOf(participantId, it))
            sendCallInvitationMessage(users.map { it.id }, users)
        }
    }

    val isJanusEnabled: Boolean get() = true

    private var deviceFlowJob: Job? = null

    /**
     * The collector runs on its own main-dispatcher scope, and onDestroy cancels this job.
     */
    fun observeCallStateFlow() {
        deviceFlowJob = CoroutineScope(Dispatchers.Main).launch {
            getCallController().deviceFlow.collect(BluetoothRouteCollector(this@JanusCallService))
        }
    }

    /** A route to Bluetooth connects the headset's SCO audio. */
    fun handleBluetoothRoute() {
        callInfo?.requestConnect()
    }

    /**
     * With no session, both isVideoMuted and isAudioMuted report not muted.
     */
    val isVideoMuted: Boolean get() = currentCall?.videoEnabled?.not() ?: false

    val isAudioMuted: Boolean get() = currentCall?.audioEnabled?.not() ?: false

    /**
     * Sends the session's publisher id and its audio, video and screen-share flags to the backend.
     * It returns without sending when there is no session or key, and any error is dropped.
     */
    fun updatePublisherInfo(): Job = scope.launch {
        try {
            val call = getCurrentCall() ?: return@launch
            val publisher = JanusPublisherPayload().apply {
                publisherId = call.janusHandleId
                audio = call.audioEnabled
                video = call.videoEnabled
                screenShare = call.screenSharing
            }
            val sessionKey = call.sessionKey ?: return@launch
            val updateRequest = UpdateJanusPublisherInfoRequest(sessionKey, publisher)
            callNetworkServiceHelper.updateParticipantData(updateRequest)
        } catch (_: Throwable) {
        }
    }

    /**
     * Join order: Janus client, default session, collectors, return notification, call screen,
     * join info, optional room creation, token, CONNECTED state, Janus connection. The screen
     * opens before the room request and again after the token. Exceptions propagate to joinCall,
     * which reports false.
     */
    suspend fun startCallAsync(
        joinCallInfo: JoinCallInfo,
        willCallCreateRoomAPI: Boolean,
        callBack: (Boolean) -> Unit,
    ) {
        janusClient = JanusManager(this, callSettingStorage)
        logCallEvent(
            "call.establish",
            "joinCall : call info : $joinCallInfo",
        )
        currentCall = getCallManager().createDefaultCallSession()
        launchCallJobs()
        showReturnNotification()
        openCallScreen(joinCallInfo.video)
        getCallManager().handleJoinCall(currentCall, joinCallInfo)

        if (willCallCreateRoomAPI) {
            val roomResponse = createRoomForJoin(joinCallInfo)
            applyCreateRoomResponse(roomResponse, currentCall?.joinToken)
        }

        val tokenResponse = fetchCurrentRoomAccessToken()
        // A missing body gives an empty stream id rather than null, unlike applyAccessToken.
        currentCall?.mediaStreamId = tokenResponse.body()?.roomToken.orEmpty()
        postConnectedCall("joinCall 1")
        openCallScreen(joinCallInfo.video)
        with(currentCall) {
            this?.callDirection = CallState.CONNECTED
            this?.cameraOn = true
            this?.markAudioReady()
        }
        postConnectedCall("joinCall 2")
        connectToJanus()
        // The start time is set here only when a remote participant is already connected.
        // Otherwise onCallConnected sets it later.
        if (hasOtherParticipants) setCallStartTimeIfUnset()
        postCallUpdate("joinCall")
        runCatching {
            audioModes.add(audioManager?.mode!!)
        }.onFailure {
            FileLogger.e(TAG, it.toString())
        }
        // Unlike initiateOutgoingCall, no restore callback is passed here.
        getCallController().activateCallMode()
        callBack(true)
    }

    val hasOtherParticipants: Boolean
        get() = currentCall?.hasConnectedRemote() == true

    fun isCallConnected(): Boolean = currentCall?.isCallConnected == true

    /**
     * 0 means unset, so an existing start time is kept across repeated connects.
     */
    fun setCallStartTimeIfUnset() {
        currentCall?.takeIf { it.callStartTime == 0L }?.callStartTime = TimeSource.instance.currentTimeMillis()
    }

    suspend fun updateRoomId(roomId: String) {
        // A session without reconnectToken sends an empty token.
        val token = currentCall?.reconnectToken.orEmpty()
        getCallManager().updateRoomId(token, roomId)
    }

    /**
     * These predicates only delegate to the call manager. In handleCallStatusEvent, a true
     * isCallStatusEventValid takes the busy branch.
     */
    fun isStatusEventRelevant(event: CallStatusEvent): Boolean = getCallManager().isRemoteRinging(event, currentCall)

    fun isStatusEventAccepted(event: CallStatusEvent): Boolean = getCallManager().isCallEstablished(event)

    fun isCallStatusEventValid(event: CallStatusEvent): Boolean = getCallManager().handleRemoteBusy(event, currentCall)

    /**
     * Without a session key nothing is sent. Network failures are printed and not rethrown.
     */
    fun updateCallStatus(status: String) {
        val key = currentCall?.sessionKey ?: return
        scope.launch {
            runCatching {
                callNetworkServiceHelper.updateStatus(UpdateStatusRequest(key, status))
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * Skipped when the session's recordingOn is already true. GroupShareCallback sets it on a
     * successful join, so a share url is joined once per call. The toast appears only for events
     * whose call type matches GORUP_CALL's name, ignoring case.
     */
    fun handleGroupShareUrl(callStatusEvent: CallStatusEvent) {
        val call = currentCall ?: return
        if (call.recordingOn) return
        callStatusEvent.groupShareUrl?.let { groupShareUrl ->
            GroupJoinHandler(
                groupShareUrl,
                groupService,
                getCallConfig(),
                getPlugin(),
                storage,
                this@JanusCallService,
            ).joinGroup { isJoined, message, thread ->
                GroupShareCallback(call, callStatusEvent).applyGroupShare(isJoined, message, thread)
                if (isJoined && callStatusEvent.callType.equals(CallType.GORUP_CALL.name, true)) {
                    showLongToast(this@JanusCallService, "joined group $message")
                }
            }
        }
    }

    /**
     * getCurrentCallLiveData and getCallData return this same instance, and postConnectedCall
     * writes to whichever instance was set last.
     */
    fun setCurrentCallLiveData(liveData: MutableLiveData<CallSession>) {
        this.awaitRoomCleanupInstance = liveData
    }

    fun getCurrentCallLiveData(): MutableLiveData<CallSession> {
        return awaitRoomCleanupInstance
    }

    fun setCallStateLiveData(liveData: MutableLiveData<CallSession>) {
        this.callLiveData = liveData
    }

    fun getSpeakerAudioLiveData(): MutableLiveData<Boolean> {
        return canReconnectLiveData
    }

    fun setCallInfo(bluetoothScoCallInfo: BluetoothScoManager?) {
        this.callInfo = bluetoothScoCallInfo
    }

    fun getCallManager(): CallLocalDataHelper = callControllerLazy.value

    /**
     * Reports whether the ringtone is playing.
     */
    fun isFeatureEnabled(): Boolean = getCallController().ringtonePlayer.isPlaying

    fun getCurrentCall(): CallSession? = currentCall

    /** Hands the current session to the call screen again after one of its flags changed. */
    fun notifySessionChanged() {
        currentCall?.let { callLiveData.postValue(it) }
    }

    /** The call screen that is told when a call starts and ends. */
    var callingListener: CallingService.CallingListener? = null

    fun setCallbacks(listener: CallingService.CallingListener) {
        callingListener = listener
    }

    fun setCurrentCall(call: CallSession?) { currentCall = call }

    fun setSpeakerAudioLiveData(liveData: MutableLiveData<Boolean>) {
        this.canReconnectLiveData = liveData
    }

    fun getCallController(): CallAudioManager = callControllerInstance.value

    fun getCallConfig(): ConversationManager = conversationManagerLazy.value

    /**
     * The returned LiveData is posted only on failure, with false. With a call already running it
     * comes back empty and callBack is not invoked. sanitize decides whether a backend room is
     * created.
     */
    fun joinCall(
        joinCallInfo: JoinCallInfo,
        sanitize: Boolean,
        callBack: (Boolean) -> Unit
    ): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        if (hasCurrentCall())
            return result
        scope.launch {
            try {
                startCallAsync(joinCallInfo, sanitize, callBack)
            } catch (e: Throwable) {
                e.printStackTrace()
                result.postValue(false)
                callBack(false)
            }
        }

        return result
    }

    fun setCallbacks(callbacks: List<Deferred<Unit>>?) {
        this.callbacks = callbacks
    }

    fun getCallbacks(): List<Deferred<Unit>>? {
        return callbacks
    }

    fun joinJanusRoom() {
        logCallEvent("call.establish", "joining janus room")
        // Joins as the stored owner id, and the result comes back through callListener.
        janusClient?.joinRoom(storage.ownerId, callListener)
    }


    fun closeJanusRoom() {
        janusClient?.disconnectRoom()
    }



    suspend fun handleIntent(intent: android.content.Intent) {
        getCallManager().handleIncomingCall(intent, currentCall)
    }

    /**
     * Sends the implicit "call_end_action" broadcast and tells the bound screen, if any, that the
     * call ended.
     */
    fun sendCallEndBroadcast() {
        sendBroadcast(Intent("call_end_action"))
        callingListener?.onCallEnded()
    }

    // Link id if present, otherwise identity, of every participant that has not left
    fun getActiveParticipantIds(): List<String> {
        val participants = currentCall?.participants ?: return emptyList()
        return participants
            .filter { !it.isLeft }
            .mapNotNull { participant ->
                if (participant.linkId.isNullOrEmpty()) participant.identity else participant.linkId
            }
    }

    /**
     * An intent for the current room is ignored. Any other room is told BUSY, and the current
     * session is passed to markCallDeclined. Errors are printed and dropped.
     */
    fun handleCallIntent(intent: android.content.Intent) {
        scope.launch {
            try {
                if (getCallManager().isSameRoomForIntent(intent, currentCall?.sessionKey)) {
                    return@launch
                }
                // Another call while this one runs: its room is told this user is busy.
                val roomId = getCallManager().getRoomIdFromIntent(intent)
                setBusyStatus(roomId)
                getCallManager().markCallDeclined(currentCall)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getCallSession(): ScreenCapturingHelper? = callSession

    fun getCallData(): LiveData<CallSession> = awaitRoomCleanupInstance
    fun getStatusEvents(): LiveData<CallStatusEvent> = callStatusLiveData
    /**
     * A new LiveData is made on each call. It is posted only when a session with a title exists.
     */
    fun getJoinCallInfoLiveData(): LiveData<JoinCallInfo> {
        val liveData = MutableLiveData<JoinCallInfo>()
        if (hasCurrentCall() && currentCall?.callTitle != null) {
            liveData.postValue(getJoinCallInfoToShareCallLink())
        }
        return liveData
    }

    fun getJoinCallInfoToShareCallLink(): JoinCallInfo {
        val uri = Uri.parse(currentCall?.callTitle)
        val password = currentCall?.callSessionId
        val webUrl = uri.scheme + "://" + uri.host + uri.path
        logCallEvent("call.establish", "getJoinCallInfoToShareCallLink: uri : $uri, webUrl : $webUrl")
        val mSubscriberToken = currentCall?.reconnectToken ?: ""
        val mPublisherToken = currentCall?.sessionKey ?: ""
        val mPluginInfos = currentCall?.pluginInfos ?: emptyList()
        val janusRoomNumber = currentCall?.janusRoomNumber ?: -1L
        val isVideoCall = currentCall?.isVideoCall ?: false
        return JoinCallInfo(mSubscriberToken, mPublisherToken, janusRoomNumber, isVideoCall, webUrl, password, mPluginInfos)
    }

    /**
     * Starts the publish-state and participant-id collectors for this session on the main scope.
     * With no session nothing is launched.
     */
    fun launchCallJobs() {
        val call = currentCall ?: return
        scope.launch { PublishSessionCollector(call, this@JanusCallService).collectPublishState() }
        scope.launch { ParticipantsCollector(call, this@JanusCallService).collectParticipants() }
    }

    fun getPlugin(): ConversationThreadRepository {
        return callHistoryRepositoryLazy.value
    }

    fun getEngine(): CallRoomManager {
        return callSessionRepositoryLazy.value
    }

    fun getSignaling(): QuotesRepository {
        return quotesRepositoryLazy.value
    }

    fun setCallSession(session: ScreenCapturingHelper?) {
        callSession = session
    }

    /**
     * Releases the Janus client, clears the session state and sends the end broadcast.
     */
    fun endCall(messageId: String) {
        janusClient?.release()
        currentCall?.clearState()
        sendCallEndBroadcast()
    }

    /**
     * Order: tell the screen, cancel both answer timeouts, record the audio mode, stop tones,
     * report CONNECTED, set the start time, mark the call connected and started, publish, and show
     * the connected notification. For routes other than Bluetooth, the audio mode is then switched
     * to MODE_IN_COMMUNICATION.
     */
    fun onCallConnected() {
        callingListener?.onCallStarted()
        runCatching {
            delayHandler.removeCallbacks(timeoutRunnable)
            mainHandler.removeCallbacks(timeoutRunnable)
        }
        // Record the audio mode currently in use
        runCatching { audioModes.add(audioManager?.mode!!) }
        getCallController().stopTone()
        updateCallStatus("CONNECTED")
        setCallStartTimeIfUnset()
        val call = currentCall
        call?.callDirection = CallState.CONNECTED
        call?.hasStarted = true
        postCallUpdate("onCallConnected")
        postConnectedCall("onCallConnected")
        showConnectedNotification()
        if (getCallController().deviceFlow.value != AudioDevice.BLUETOOTH) {
            if (audioManager?.mode == AudioManager.MODE_IN_COMMUNICATION) {
                if (audioManager?.mode == AudioManager.MODE_IN_CALL) {
                    return
                }
            }
            enableCommunicationMode()
        }
    }

    /**
     * Other tones are stopped first so that the busy tone plays alone, and then the event's
     * participant state is applied.
     */
    fun handleBusyCall(event: CallStatusEvent) {
        getCallController().stopAllTones()
        getCallController().playTone("busyTone")
        updateCallStatus(event)
    }

    /**
     * The current audio mode is recorded before the ringtone starts so that applyAudioMode can put
     * it back. Silent mode does nothing.
     */
    fun alertIncomingCall() {
        when (getRingerMode()) {
            RingerMode.RINGER_MODE_VIBRATE -> vibrateForRinging()
            RingerMode.RINGER_MODE_NORMAL -> {
                runCatching { audioModes.add(audioManager?.mode!!) }
                getCallController().playRingtone()
            }
            RingerMode.RINGER_MODE_NORMAL_AND_VIBRATE -> {
                runCatching { audioModes.add(audioManager?.mode!!) }
                vibrateForRinging()
                getCallController().playRingtone()
            }
            else -> {}
        }
    }

    /**
     * Maps the device state to a RingerMode. Example: normal ringer, ring volume 5 and
     * vibrate_when_ringing 1 gives NORMAL_AND_VIBRATE. A normal ringer with ring volume 0, silent
     * mode or no audio manager gives SILENT.
     */
    fun getRingerMode(): RingerMode {
        val manager = audioManager
        if (manager != null) {
            val ringerMode = manager.ringerMode
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                return RingerMode.RINGER_MODE_VIBRATE
            }
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL && manager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                if (Settings.System.getInt(contentResolver, "vibrate_when_ringing", 0) != 1
                    && Settings.System.getInt(contentResolver, "vibrate_in_silent", 0) != 1
                ) {
                    return RingerMode.RINGER_MODE_NORMAL
                }
                return RingerMode.RINGER_MODE_NORMAL_AND_VIBRATE
            }
        }
        return RingerMode.RINGER_MODE_SILENT
    }

    fun playMeetingJoinOrLeaveToneIfRequired() {
        val changeList = getCallManager().computeParticipantDiff(currentCall)
        logCallEvent("call.audio.manager", "playMeetingJoinOrLeaveToneIfRequired changeList = $changeList")
        // The join tone needs at least one joined participant. Otherwise the leave tone plays
        // if anyone left. Joins take precedence, so a batch with both plays
        // only the join tone.
        if (changeList.newlyAddedList.size > 0) {
            getCallController().playTone("userJoinedTone")
        } else if (changeList.removedList.size > 0) {
            getCallController().playTone("userLeftTone")
        }
    }

    /**
     * Posts the incoming-call notification for the current session, opening the screen through
     * vrExtension.
     */
    fun showIncomingCallNotification() {
        callNotificationManager.showIncomingCallNotification(vrExtension, currentCall, this)
    }

    fun playRingBackTone() {
        getCallController().startLoopingTone("ringBackTone")
    }

    fun showStatusNotification(statusText: String) {
        // Clears inBackground so that later ringing events may replace this notification.
        inBackground = false
        currentCall?.let { call ->
            callNotificationManager.startCallForeground(
                this,
                call,
                vrExtension,
                statusText,
                call.displayNames
            )
        }
    }


    fun showConnectedNotification() {
        currentCall?.let { call ->
            callNotificationManager.startCallForeground(
                this,
                call,
                vrExtension,
                getString(com.ccp.comm.R.string.connected),
                call.displayNames,
                true
            )
        }
    }

    /**
     * Nothing is shown when no message can be built. Missing preview text becomes "" and a missing
     * icon becomes -1.
     */
    suspend fun reportCallEnd(callEndMetaData: CallEndMetaData) {
        val message = getCallManager().createNotificationMessage(callEndMetaData) ?: return
        val previewText = getCallManager().getMessagePreviewText(message) ?: ""
        val previewIcon = getCallManager().getMessagePreviewIcon(message) ?: -1
        callNotificationManager.showMissedCallNotification(
            callEndMetaData,
            previewIcon, previewText
        )
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Tones are loaded first, which creates the CallAudioManager. The audio manager is then
     * fetched before the Bluetooth SCO manager, the device collector, the notification setup and
     * the receivers.
     */
    override fun onCreate() {
        super.onCreate()
        logCallEvent("janus.call.service", "service onCreate()")
        loadCallTones()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        callInfo = BluetoothScoManager(this, CallLogger())
        observeCallStateFlow()
        callNotificationManager.setUpNotifications(this)
        registerReceivers()
    }

    /**
     * The Janus client is released before the disconnect starts. The last four cleanup steps share
     * one runCatching, so a throw in one skips the steps after it.
     */
    override fun onDestroy() {
        getCallController().stop()
        janusClient?.release()
        disconnectCall { }
        deviceFlowJob?.cancel()
        ioScope.cancel()
        runCatching {
            callInfo?.stop()
            unregisterReceiver(actionReceiver)
            unregisterReceiver(hangupReceiver)
            proximityManager.stopListening("JanusCallService onDestroy")
        }
        super.onDestroy()
    }

    /**
     * The intent is handled asynchronously on the main scope. The start result comes from the base
     * class right away.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            IntentActionHandler(intent, this@JanusCallService).handleIntent()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun observeStatus(): kotlinx.coroutines.flow.Flow<AudioDevice> {
        return getCallController().deviceFlow
    }

    /**
     * postValue can be called from any thread. If several posts come before the main thread runs,
     * observers get only the latest session.
     */
    fun postCallUpdate(statusText: String) {
        currentCall?.let { callLiveData.postValue(it) }
    }

    fun getCallLiveData(): LiveData<CallSession> = callLiveData

    fun showReturnNotification() {
        // Sets inBackground, so ringing events keep this notification.
        inBackground = true
        currentCall?.let {
            callNotificationManager.startCallForeground(
                this,
                it,
                vrExtension,
                "Tap to return to the meeting",
                "Your meeting"
            )
        }
    }

    /**
     * Each remote video report gets the name and user id of the participant whose publisher id
     * matches. The name falls back to webUserName and then to "N/A", and the user id to webUserId
     * and then to "N/A". Reports with no match are left unchanged.
     */
    fun collectStats(statsReportSummaryCallback: StatsCallback) {
        janusClient?.let {
            // Nothing is collected when janusClient is null.
            it.fetchStatsReportSummary(object : StatsCallback {
                override fun onReportPrepared(statsReportSummary: StatsReportSummary) {
                    logCallEvent(
                        "call.ongoing",
                        "web rtc stats = $statsReportSummary"
                    )
                    statsReportSummary.remoteVideoStatsReports.forEach { stat ->
                        currentCall?.participantsByPublisherId?.get(stat.janusPublisherId)?.also { participant ->
                            if (participant.name != null) {
                                stat.name = participant.name ?: "N/A"
                            } else {
                                stat.name = participant.webUserName ?: "N/A"
                            }

                            stat.userId = participant.userId ?: participant.webUserId ?: "N/A"
                        }
                    }

                    statsReportSummaryCallback.onReportPrepared(statsReportSummary)
                }

                override fun onFullStatsCollected(rtcStatsReport: RTCStatsReport) {

                }
            })
        }
    }

    fun postConnectedCall(statusText: String) {
        currentCall?.let { awaitRoomCleanupInstance.postValue(it) }
    }

    /**
     * Redelivers the event after 5 s through onCallStatusEvent, which checks again that it belongs
     * to the current room.
     */
    fun scheduleStatusEvent(event: CallStatusEvent) {
        // 5 seconds = 5,000 milliseconds
        Handler(Looper.getMainLooper()).postDelayed({
            onCallStatusEvent(event)
        }, 5000)
    }

    /**
     * The declined flag is set on any current call. The call is shut down only when messageId is
     * non-null and matches the current call's message id.
     */
    fun onCallRejected(messageId: String?) {
        // The declined flag is set on the current session before the id check.
        val call = currentCall
        call?.declined = true
        if (messageId != null && messageId == call?.reconnectToken) {
            logCallEvent("call.disconnect", "disconnecting call rejected")
            disconnectCall()
            reportDisconnect("rejectCall")
        }
    }

    fun getUserRepository(): UserRepository {
        return userRepositoryLazy.value
    }

    suspend fun leaveWithTone() {
        // Stops ringing, plays the leave tone, stops all call audio, publishes, and drops the
        // foreground state and its notification.
        stopRinging()
        // The tone starts 50 ms after ringing stops. The audio is stopped 200 ms after the tone
        // starts.
        delay(50)
        getCallController().playTone("userLeftTone")
        delay(200)
        getCallController().stop()
        postCallUpdate("leaveWithTone")
        stopForeground(true)
    }

    /**
     * "Call-Type" carries the caller's flag and "video_call" the session's media type, so the two
     * extras can differ.
     */
    fun openCallScreen(video: Boolean) {
        val intent = vrExtension.createDefaultIntent()
        intent.putExtra("Call-Type", video)
        intent.putExtra("video_call", currentCall?.mediaType == CallType.VIDEO)
        intent.putExtra("from_notification", true)
        startActivity(intent)
    }

    /** Opens the running call's screen from an activity's ongoing-call banner. */
    fun openCallScreen(activity: android.app.Activity) {
        val video = currentCall?.mediaType == CallType.VIDEO
        activity.startActivity(vrExtension.createDefaultIntent().putExtra("Call-Type", video).putExtra("video_call", video))
    }

    fun cancelCallNotification() {
        callNotificationManager.cancelCallNotification()
    }

    /**
     * Calling it again pushes the 60 s deadline out, because the earlier post is removed first.
     */
    fun restartIdleTimer() {
        mainHandler.removeCallbacks(idleRunnable)
        mainHandler.postDelayed(idleRunnable, 60000L)
    }

    /**
     * Both the disconnect and the answer timeouts restart at 60 s. onDisconnectTimeout and
     * timeoutRunnable then act on whatever call is current.
     */
    fun restartTimeouts() {
        handler.removeCallbacks(disconnectRunnable)
        handler.postDelayed(disconnectRunnable, 60000L)
        delayHandler.removeCallbacks(timeoutRunnable)
        delayHandler.postDelayed(timeoutRunnable, 60000L)
    }

    /**
     * Ends without notifying the remote side, stops ringing and sends the end broadcast.
     */
    fun endCall() {
        endCall(false, currentCall, null)
        stopRinging()
        postCallUpdate("endCall")
        sendCallEndBroadcast()
    }

    fun cancelDisconnectTimeout() {
        handler.removeCallbacks(disconnectRunnable)
    }

    fun stopScreenCapture() {
        callSession?.stopForeground()
    }

    fun onCallStatusEvent(event: CallStatusEvent) {
        // Serialised on the service. Events for another room are dropped before any state changes.
        synchronized(this) {
            if (getCallManager().isSameRoom(event, currentCall)) {
                handleCallStatusEvent(event)
            }
        }
    }

    /**
     * Posts Success when the request completes, and also when there is no session key and nothing
     * was sent. Failures post a Failure carrying the message.
     */
    fun removeParticipant(participantId: String): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        scope.launch {
            runCatching {
                if (currentCall?.sessionKey != null) {
                    callNetworkServiceHelper.removeParticipant(currentCall?.sessionKey!!, participantId)
                }
            }.onSuccess {
                result.postValue(Resource.Success(true))
            }.onFailure {
                it.printStackTrace()
                result.postValue(Resource.Failure(Exception(it.message)))
            }
        }
        return result
    }

    /**
     * Scales the capture so that the shorter side is 720. Example: 1080x2400 becomes 720x1600,
     * since 2400/1080*720 is 1600. If either side is 720 or less, the size is kept.
     */
    fun startScreenSharing(mediaProjectionPermissionResultData: Intent, screenWidth: Int, screenHeight: Int) {
        var width = screenWidth
        var height = screenHeight
        // Scale down so the shorter side is 720 while keeping the aspect ratio.
        if (height > 720 && width > 720) {
            if (width > height) {
                width = (720f * width / height).toInt()
                height = 720
            } else {
                height = (height.toFloat() / width * 720).toInt()
                width = 720
            }
        }
        janusClient?.handleMediaProjectionResult(mediaProjectionPermissionResultData, width, height, 24)
        logCallEvent(
            "call.ongoing",
            "startScreenSharing : from calling service...screen sharing track published"
        )
        // The flag is set before updateMediaState reads it, so the publisher state includes
        // the screen share.
        currentCall?.screenSharing = true
        currentCall?.applyLocalState()
        postConnectedCall("startScreenSharing")
        janusClient?.updateMediaState(
            currentCall?.videoEnabled == true,
            currentCall?.screenSharing == true
        )
        updatePublisherInfo()
    }

    fun switchAudioDevice() {
        getCallController().switchAudioDevice()
    }

    fun showRinging() {
        showStatusNotification(getString(R.string.ringing))
    }

    /**
     * Removes each participant not marked connected, one request at a time. The first error stops
     * the loop and is printed.
     */
    suspend fun dropUnconnectedParticipants() {
        try {
            val participants = currentCall?.participants ?: emptyList()
            val roomId = currentCall?.sessionKey ?: ""
            for (participant in participants) {
                if (!participant.isConnected) {
                    callNetworkServiceHelper.removeParticipant(roomId, participant.identity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    fun vibrateForRinging() {
        try {
            isRinging = true
            // No vibration in silent mode
            if (audioManager?.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                // In normal mode, a muted ring stream means no vibration
                if (audioManager?.ringerMode != AudioManager.RINGER_MODE_VIBRATE &&
                    audioManager?.getStreamVolume(AudioManager.STREAM_RING) == 0
                ) {
                    return
                }
                val vibrator =
                    getSystemService(VIBRATOR_SERVICE) as Vibrator // The vibrator service

                val pattern =
                    longArrayOf(0, 100, 500, 100, 500, 100, 500, 100, 500, 100, 500) // Vibration pattern, starts immediately
                if (vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createWaveform(
                                pattern, 0
                            ), AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM).build()
                        )
                    } else {
                        // below oreo
                        if (Build.VERSION.SDK_INT <= 22) {
                            // Lollipop and below
                            @Suppress("DEPRECATION")
                            if (listOf(1, 2).contains(
                                    audioManager?.getVibrateSetting(
                                        AudioManager.VIBRATE_TYPE_RINGER
                                    )
                                )
                            ) {
                                @Suppress("DEPRECATION")
                                vibrator.vibrate(pattern, 0)
                                return
                            }
                        }
                        if (
                            Settings.System.getInt(contentResolver, "vibrate_when_ringing", 0) == 1
                        ) {
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(pattern, 0) // Fallback for older devices
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without a session the LiveData is never posted. Otherwise the room is re-created with the
     * new participants, each is invited, and Success or Failure is posted.
     */
    fun inviteParticipants(participants: List<String>): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        scope.launch {
            if (!hasCurrentCall()) return@launch

            runCatching {
                val response = callNetworkServiceHelper.createRoomForCall(
                    currentCall!!, participants
                )
                applyCreateRoomResponse(response, currentCall?.joinToken)
                syncParticipants(participants)
            }.onSuccess {
                liveData.postValue(Resource.Success(true))
            }.onFailure {
                it.printStackTrace()
                liveData.postValue(Resource.Failure(Exception(it.message)))
            }
        }
        return liveData
    }

    /**
     * The event is always posted to observers first. A linked web session that already joined ends
     * this device's call with a toast. Otherwise the branches run in order busy, ended, active,
     * remote ringing, accepted, and only the first match applies. Example: an ended event that is
     * also busy takes the busy branch and returns.
     */
    fun handleCallStatusEvent(callStatusEvent: CallStatusEvent) {
        callStatusLiveData.postValue(callStatusEvent)
        if (hasOtherParticipantConnected(callStatusEvent)) {
            currentCall?.declined = true
            disconnectCall()
            reportDisconnect("handleCurrentCallEvent")
            CoroutineScope(Dispatchers.Main).launch {
                showLongToast(
                    this@JanusCallService,
                    this@JanusCallService.getString(R.string.call_is_joined_in_other_device)
                )
            }
            return
        } else {
            getCallManager().updateFromCallEvent(callStatusEvent, currentCall) { }

            handleGroupShareUrl(callStatusEvent)

            if (isCallStatusEventValid(callStatusEvent)) {
                handleBusyCall(callStatusEvent)
                return
            } else if (isCallEnded(callStatusEvent)) {
                logCallEvent("call.disconnect", "handleCurrentCallEvent disconnecting call on mqtt event")
                // Set on the session before disconnectCall runs.
                currentCall?.autoReconnect = true

                disconnectCall()
                reportDisconnect("handleCurrentCallEvent callIsEnded -> $callStatusEvent")
                sendCallEndBroadcast()
            } else if (checkCallActive(callStatusEvent)) {
                // onCallConnected follows the event's participant update (checkCallActive).
            } else if (isStatusEventRelevant(callStatusEvent)) {
                if (!inBackground) {
                    showRinging()
                }
            } else if (isStatusEventAccepted(callStatusEvent)) {
                notifyReturnToCall()
            }

            logCallEvent(CALL_EVENT_MQTT, callStatusEvent.toString())
            playMeetingJoinOrLeaveToneIfRequired()
        }
    }

    /**
     * Unlike fetchAccessToken, this throws when there is no session key or the response is not
     * successful.
     */
    suspend fun fetchCurrentRoomAccessToken(): Response<CallAccessTokenResponse> {
        val roomId = currentCall?.sessionKey ?: throw Exception("Invalid room id. Room id is null.")
        val response = callNetworkServiceHelper.getAccessToken(roomId)
        if (!response.isSuccessful) {
            throw Exception("Invalid Access token response.")
        }
        return response
    }

    /**
     * Turns on the camera and video flags and starts the local stream with the current audio flag
     * and video on.
     */
    fun startVideoFromCamera() {
        currentCall?.cameraOn = true
        currentCall?.videoEnabled = true
        janusClient?.startLocalStream(currentCall?.audioEnabled == true, true)
        postConnectedCall("startVideoFromCamera")
        updatePublisherInfo()
    }

    fun notifyReturnToCall() {
        showReturnNotification()
    }

    suspend fun fetchAccessToken(roomId: String): Response<CallAccessTokenResponse> {
        return callNetworkServiceHelper.getAccessToken(roomId)
    }

    /**
     * Releases ring audio playback and stops the looping tone.
     */
    fun stopAllTones() {
        // releaseRingAudio also cancels the vibration through handleScreenOff.
        releaseRingAudio()
        getCallController().stopLoopingTone()
    }

    fun isCallEnded(callStatusEvent: CallStatusEvent): Boolean {
        // A call counts as ended once it has ended or its owner has been removed.
        return getCallManager().isCallEndedOrRemoved(callStatusEvent)
    }

    /**
     * A new helper replaces any earlier one before it is started and bound.
     */
    fun startScreenCapture() {
        callSession = ScreenCapturingHelper(this)
        callSession?.startAndBind()
    }

    /** Starts the screen-capture service that a MediaProjection needs while the screen is shared. */
    fun prepareScreenShare() {
        startScreenCapture()
    }

    /** Shares the screen from the projection permission's result; stopScreenSharingIfRunning ends it. */
    fun startScreenShare(data: Intent, width: Int, height: Int) {
        callSession?.startForeground()
        janusClient?.handleMediaProjectionResult(data, width, height)
        currentCall?.screenSharing = true
        postConnectedCall("startScreenShare")
        updatePublisherInfo()
    }

    /**
     * Creates a room without a meeting id, with the session's media type and participant
     * identities, the limit from getMaxParticipants and the non-empty group id.
     */
    suspend fun createOutgoingRoom(
        outgoingCallInfo: OutgoingCallInfo
    ): JanusCreateRoomResponse {
        val isGroupCall = outgoingCallInfo.getMaxParticipants()
        val members = currentCall?.participants?.map { it.identity }.orEmpty()
        val roomType = currentCall?.mediaTypeName.orEmpty()
        val groupName = outgoingCallInfo.getNonEmptyGroupId()
        // The maximum participant count is sent as max_participants. Members are empty when
        // there is no current call.
        return callNetworkServiceHelper.createRoom(
            meetingId = null,
            type = roomType,
            participantIdentities = members,
            maxParticipantSize = isGroupCall,
            groupId = groupName
        )
    }

    fun stopLoopingTone() {
        getCallController().stopLoopingTone()
    }

    /**
     * Call event logging hook; it currently does nothing with its arguments.
     */
    fun logCallEvent(
        stage: String,
        message: String,
        roomId: String? = null,
        sessionId: String? = null
    ) {
    }

    /**
     * The keys must match the strings used by playTone and startLoopingTone.
     */
    fun loadCallTones() {
        logCallEvent(
            stage = "call.audio.manager",
            message = "audio manager initialized. loading in call tones"
        )
        // Tones are stored under these keys in the call's audio manager.
        getCallController().loadTone("ringBackTone", R.raw.outgoing_ringing)
        getCallController().loadTone("waitingTone", R.raw.waiting)
        getCallController().loadTone("userJoinedTone", R.raw.user_joined)
        getCallController().loadTone("userLeftTone", R.raw.user_left)
        getCallController().loadTone("busyTone", R.raw.user_busy)
    }

    /**
     * Creates or joins the room for the join info's room id with no participants or group. The
     * type is "VIDEO" or "AUDIO" from the join flag.
     */
    suspend fun createRoomForJoin(
        joinCallInfo: JoinCallInfo
    ): JanusCreateRoomResponse {
        val participants = emptyList<String>()
        val type = if (joinCallInfo.video) "VIDEO" else "AUDIO"
        val isGroupCall: Int? = null
        val groupName: String? = null
        val callId: String? = joinCallInfo.roomId
        return callNetworkServiceHelper.createRoom(
            meetingId = callId,
            type = type,
            participantIdentities = participants,
            maxParticipantSize = isGroupCall,
            groupId = groupName
        )
    }

    /**
     * Stops the looping tone when the current call has pending participants.
     */
    fun refreshPendingCallState() {
        val hasPending = !getCallManager().hasNoPendingRemoteParticipant(currentCall)
        if (hasPending) stopLoopingTone()
    }

    fun registerActions(receiver: BroadcastReceiver, actions: List<String>) {
        val filter = IntentFilter()
        actions.forEach(filter::addAction)
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Empty lists are not passed to the client.
     */
    fun updateParticipantIds(currentParticipantIds: List<Long>) {
        if (currentParticipantIds.isEmpty()) return
        janusClient?.updateParticipants(currentParticipantIds)
    }

    /**
     * Releases ring audio playback.
     */
    fun releaseRingAudio() {
        handleScreenOff()
        getCallController().stopRingtone()
    }

    /** The user ends the call. */
    fun hangUp() {
        // Shared by the idle timer, the disconnect timeout and the user's hang-up.
        logCallEvent(CALL_DISCONNECT_EVENT, "hang up")
        disconnectCall()
        reportDisconnect("hangUp")
    }

    fun stopRingtone() = getCallController().stopRingtone()

    /** Silences an incoming call: ringtone and vibration. */
    fun stopRinging() {
        stopRingtone()
        stopVibration()
    }

    fun handleScreenOff() = stopVibration()

    /** Nobody joined within the timeout: the call ends. */
    private fun onDisconnectTimeout() {
        logCallEvent(CALL_DISCONNECT_EVENT, "disconnect timeout")
        // With no session, the comparison is false and nothing happens.
        if (currentCall?.isCallConnected == false) hangUp()
    }

    fun setDisconnectCallback(callback: () -> Unit) {
        disconnectCallback = callback
    }

    class SessionActiveCheck(private val service: JanusCallService) {
        /**
         * The publish state itself is not checked; only the existence of a session matters.
         */
        suspend fun invoke(action: PublishState): Boolean = service.currentCall != null
    }

    class ParticipantIdsHandler(private val service: JanusCallService) {
        suspend fun emitParticipantIds(localUserIds: ArrayList<Long>) = service.updateParticipantIds(localUserIds)
    }

    /**
     * When the state allows publishing, the camera is marked ready, the session is published and
     * the client publishes with the session's audio and video flags. The result goes to
     * onPublishResult.
     */
    class SessionStateHandler(private val service: JanusCallService, private val session: CallSession) {
        suspend fun onSessionState(action: PublishState) {
            service.logCallEvent("call.establish", action.toString())

            if (action.canPublishNow()) {
                service.logCallEvent("call.establish", action.toString())

                service.logCallEvent(
                    "call.establish",
                    "will publish audio = ${session.audioEnabled}, video  = ${session.videoEnabled}"
                )
                session.markCameraReady()
                service.postConnectedCall("observeDataFromCallingSession")
                service.janusClient?.updateMediaStateAsync(
                    session.audioEnabled,
                    session.videoEnabled
                ) { action -> onPublishResult(service, action) }
            } else service.logCallEvent("call.establish", action.toString())
        }

        companion object {
            private fun onPublishResult(
                service: JanusCallService,
                action: ConferenceCommandResult
            ) {
                // The status is only logged, and audio and video are set on for any result. The
                // caller's call connects once a callee has joined (handleCallStatusEvent).
                val response = action.status
                val details = action.details
                service.logCallEvent("call.establish", "publish response = $response $details")
                // A caller that hosts waits until a remote participant is connected. Example: host
                // with no remote does not connect yet, and a non-host connects at once.
                if (service.currentCall?.isHost != true || service.hasOtherParticipants) service.onCallConnected()
                service.janusClient?.updateMediaState(true, true)
            }
        }
    }

    /**
     * Given to BluetoothScoManager in onCreate.
     */
    class CallLogger : AudioLogger {
        // Log output is discarded.
        override fun log(tag: String, logs: String) {
        }
    }

    /**
     * Collects the session's publish states on the service scope and handles each state that
     * arrives while a session exists.
     */
    class PublishSessionCollector(
        private val session: CallSession,
        private val service: JanusCallService,
    ) {
        suspend fun collectPublishState() {
            val handler = SessionStateHandler(service, session)
            val check = SessionActiveCheck(service)
            // Only states that arrive while a call is active are handled.
            session.publishStateView
                .filter { state -> check.invoke(state) }
                .collect { action -> handler.onSessionState(action) }
        }
    }

    /**
     * Passes each new list of publisher ids to updateParticipantIds while a session exists, and
     * updateParticipantIds skips empty lists.
     */
    class ParticipantsCollector(
        private val session: CallSession,
        private val service: JanusCallService
    ) {
        suspend fun collectParticipants() {
            val collector = ParticipantIdsHandler(service)
            val check = ActiveParticipantsCheck(service)
            return session.publisherIdsState
                .filter { ids -> check.invoke(ids) }
                .collect { action -> collector.emitParticipantIds(action) }
        }
    }

    /**
     * The ids it computes are only logged, and the session is then republished.
     */
    class ParticipantsUpdateAction(private val service: JanusCallService) {
        fun updateParticipants() {
            val publisherIds = service.getCallManager().getJanusPublisherIds(service.currentCall)
            service.logCallEvent(
                "call.ongoing",
                "updateParticipantsFromEvent: publisherIds : $publisherIds"
            )
            service.postConnectedCall("updateParticipantsFromEvent")
        }
    }

    class ActiveParticipantsCheck(private val service: JanusCallService) {
        suspend fun invoke(action: ArrayList<Long>): Boolean = service.currentCall != null
    }

    class ServiceStartupRunner(private val service: JanusCallService) {
        /**
         * Waits for the deferreds that disconnectCall stored, or returns null when there are none.
         */
        suspend fun run() = service.getCallbacks()?.awaitAll()
    }

    class IntentActionHandler(private val intent: Intent?, private val service: JanusCallService) {
        /**
         * A null intent or action, or an unknown action, is ignored. Proximity listening starts
         * before the invite is handled.
         */
        suspend fun handleIntent() {
            val action = intent?.action ?: return

            when (val action = action) {
                "action.call_status_event" -> {
                    val parcelableExtra: CallStatusEvent? =
                        intent.getParcelableExtra("extra.status.event")
                    service.logCallEvent("call.event.mqtt", parcelableExtra.toString())
                    parcelableExtra?.let { service.onCallStatusEvent(it) }
                }

                "action.call_invite" -> {
                    service.proximityManager.startListening("JanusCallService ACTION_CALL_INVITE")
                    service.startIncomingCall(intent)
                    intent.data?.toString() // an invite has no data Uri
                }

                "action.call_initiate" -> service.startOutgoingCall(intent)
            }
        }
    }

    /**
     * Copies the share url, the thread's id and its group id into the session only when the join
     * succeeded, and sets recordingOn, which stops handleGroupShareUrl from joining again.
     */
    class GroupShareCallback(private val session: CallSession, private val event: CallStatusEvent) {

        fun applyGroupShare(
            enabled: Boolean,
            message: String,
            thread: ConversationThread?
        ) {
            if (enabled) {
                session.groupShareUrl = event.groupShareUrl
                session.recordingOn = true
                session.janusRoomNumber = thread?.id
                session.joinToken = thread?.groupId
            }
        }
    }

    object NoOpAction {
        fun perform() {}
    }

    object NoOpUnitAction {
        fun perform() {}
    }

    object NoOpBooleanHandler {
        fun invoke(action: Boolean) {}
    }

    object NoOpBooleanListener {
        fun invoke(isSpeakerOn: Boolean) {}
    }
}

/** A call counts as connected once its state is CONNECTED. */
private val CallSession.isCallConnected: Boolean
    get() = callDirection == CallState.CONNECTED
