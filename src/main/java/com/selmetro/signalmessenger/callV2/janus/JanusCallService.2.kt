package com.selmetro.signalmessenger.callV2.janus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.auth.BackupStore
import app.backup.ScreenCapturingHelper
import backup.isSucceeded
import app.call.ProximityManager
import app.calls.CallLocalDataHelper
import app.calls.CallNetworkServiceHelper
import app.calls.CallNotificationManager
import app.calls.HiltServiceBase
import app.calls.JanusManager
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import calls2.UserRepository
import callstate.CallStateHolder
import app.media.capture.CameraDevice
import app.media.capture.MediaSourceSelector
import app.combiner.RoomJoinCallback
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import conference.ConferenceCommandResult
import conference.MediaState
import conference.RoomJoinReport
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import app.call.listeners.CallEventListener
import app.call.listeners.FullCallListener
import org.webrtc.AudioTrack
import org.webrtc.VideoTrack
import call.ringtone.CallAudioManager
import app.call.session.CallNotificationIntents
import app.call.session.CallSession
import app.call.session.CallSettingsStore

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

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
        var disconnectedAt: Long? = null

        // Time the janus connection came back
        var reconnectedAt: Long? = null
    }

    private val scope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * All three handlers post to the main looper. Each one can only cancel runnables that were
     * posted through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val callHandler = Handler(Looper.getMainLooper())
    private val delayHandler = Handler(Looper.getMainLooper())
    private var callSessionLiveData = MutableLiveData<CallSession>()
    private var callLiveData = MutableLiveData<CallSession>()

    private var callStatusLiveData = MutableLiveData<CallStatusEvent>()

    var callActiveLiveData = MutableLiveData<Boolean>()

    /**
     * LinkedHashSet keeps start ids in the order they arrived and ignores duplicates.
     */
    val startIds: MutableSet<Int> = LinkedHashSet()

    var audioManager: AudioManager? = null
    var pendingJobs: List<Deferred<Unit>>? = null
    var isReceiverRegistered = false
    var isForegroundStarted = false
    var callingBinder: CallingService.LocalBinder? = null
    var screenCapturingHelper: ScreenCapturingHelper? = null
    private var janusClient: JanusManager? = null
    var callStateHolder: CallStateHolder? = null

    @Inject
    lateinit var callRepository: CallSettingsStore
    @Inject
    lateinit var callDataSource: CallNetworkServiceHelper
    @Inject
    lateinit var callNotificationManager: CallNotificationManager
    private var currentCall: CallSession? = null

    @Inject
    lateinit var callHandler1: BackupStore
    @Inject
    lateinit var callEventRepository: ProximityManager
    @Inject
    lateinit var groupService: GroupService
    @Inject
    lateinit var callParams: CallNotificationIntents

    /**
     * These are lazy so that `application` is read on first use rather than while the service is
     * being constructed.
     */
    val userRepositoryLazy = lazy { UserRepository(application, (application as MyApp).getDatabase()) }
    val conversationManagerLazy = lazy { ConversationManager((application as MyApp).getDatabase()) }
    val callHistoryRepositoryLazy = lazy { ConversationThreadRepository((application as MyApp).getDatabase()) }
    val callSessionRepositoryLazy = lazy { CallRoomManager((application as MyApp).getDatabase()) }
    val quotesRepositoryLazy = lazy { QuotesRepository((application as MyApp).getDatabase()) }

    private val callControllerLazy = lazy {
        CallLocalDataHelper(
            this,
            getStorage(),
            getCallConfig(),
            getClient(),
            getEngine(),
            getSignaling()
        )
    }
    private val binder = LocalBinder()

    /**
     * This is for in-process binding only. It hands back this service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): JanusCallService = this@JanusCallService
    }

    val callListener = RoomJoinCallback { conferenceCommandResult, roomJoinReport ->
        onJanusRoomJoined(conferenceCommandResult, roomJoinReport)
    }

    val janusListener: CallEventListener = object : CallEventListener {
        override fun onCallStarted(callId: String) {
        }
    }

    private val disconnectRunnable = Runnable { onDisconnectTimeout() }

    private val eventListener: FullCallListener = object : FullCallListener {

        override fun onSpeakingStopped(callId: String, participantId: Long) {
            if (!isCurrentCall(callId)) {
                return
            }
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

            // A participant arriving cancels the pending call timeout. removeCallbacks only
            // cancels runnables posted through this same delayHandler, so the timeout must be
            // posted through delayHandler too.
            delayHandler.removeCallbacks(timeoutRunnable)

            getCurrentCall()?.onJanusParticipantUpdate(participantState)
            postConnectedCall("onParticipantAdded")
        }

        override fun onSpeakingStarted(callId: String, participantId: Long) {
            if (!isCurrentCall(callId)) {
                return
            }

            getCurrentCall()?.onTalkingChanged(participantId, true)
            postConnectedCall("onSomeoneStartTalking")
        }

        override fun onCallEnded(callId: String) {
            val currentCall = getCurrentCall() ?: return

            // A call-ended event is treated as a reconnect only while the call is flipping.
            // Otherwise nothing happens here.
            if (currentCall.flipping) {
                currentCall.flipping = false
                currentCall.applyStatus()
                getCallStateTracker().stopLoopingTone()
                updatePublisherInfo()
                postConnectedCall("onJanusReconnected")
                val now = System.currentTimeMillis()
                reconnectedAt = now

                val disconnectedTime = disconnectedAt ?: 0L
                val disconnectionDuration = now - disconnectedTime

                // Drop the call if the connection stayed lost for more than ten seconds
                if (disconnectionDuration > 10000L) {
                    if (isCurrentCall(callId)) {
                        disconnectCall()
                        reportDisconnect("janusConferenceServiceObserver onJanusReconnected disconnecting call after reconnected")
                    }
                }
                // Both timestamps are cleared so the next outage is measured from its own first
                // error.
                disconnectedAt = null
                reconnectedAt = null
            }
        }

        override fun onTalkingUpdate(callId: String, participantId: Long) {
        }

        override fun onConnectionError(callId: String) {
            val currentCall = getCurrentCall() ?: return
            if (currentCall.flipping) {
                return
            }
            // Setting flipping first makes later connection errors in the same outage return
            // early. The waiting tone then starts only once.
            currentCall.flipping = true
            currentCall.markReconnecting()
            postConnectedCall("onJanusConnectionError")
            getCallStateTracker().startLoopingTone(WAITING_TONE)
            // Only the first error of an outage is recorded, so the duration checked on reconnect
            // covers the whole outage.
            if (disconnectedAt == null) {
                disconnectedAt = System.currentTimeMillis()
            }
        }

        override fun onMediaSourceSelected(callId: String, mediaSourceSelector: MediaSourceSelector) {
            if (!isCurrentCall(callId)) {
                return
            }
            // Only the first selector is kept. Later selectors are ignored and never start the
            // camera.
            if (janusClient?.screenCapture != null) {
                return
            }
            janusClient?.screenCapture = mediaSourceSelector
            // The camera starts only when video is already enabled on the call.
            if (getCurrentCall()?.isVideoEnabled == true) {
                mediaSourceSelector.startCamera()
            }
        }

        override fun onLocalTrackReady(
            callId: String,
            videoTrack: VideoTrack?,
            audioTrack: AudioTrack?,
            cameraDevice: CameraDevice?,
            isScreenCapture: Boolean
        ) {
            if (!isCurrentCall(callId)) {
                return
            }
            // Tracks without video are dropped, so audio-only tracks never update the call or its
            // screen-sharing flag.
            if (videoTrack == null) return
            logCallEvent(CALL_ONGOING_EVENT, "Local audio video track  $videoTrack $audioTrack $cameraDevice $isScreenCapture")
            getCurrentCall()?.setVideoTrack2(videoTrack, cameraDevice?.isFrontFacing == true)
            getCurrentCall()?.screenSharing = isScreenCapture
            postConnectedCall("onLocalVideoAudioTrack")
        }

        override fun onCallStarted(callId: String) {
        }

        // This returns false when there is no current call, so every guarded callback becomes a
        // no-op between calls.
        fun isCurrentCall(callId: String): Boolean {
            if(getCurrentCall()==null){
                return false
            }
             return getCurrentCall()?.callId == callId
        }

        override fun onAudioTrackAdded(callId: String, audioTrack: AudioTrack) {
        }

        override fun onMediaStateChanged(callId: String, mediaStateMap: String?) {
        }

        override fun onJanusSessionLost(callId: String) {
            if (!isCurrentCall(callId)) {
                return
            }
            logCallEvent(CALL_DISCONNECT_EVENT, "disconnecting call janus session lost")
            disconnectCall()
            reportDisconnect("janusConferenceServiceObserver onJanusSessionLost disconnecting call janus session lost")
        }

        override fun onParticipantDataModified(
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

        override fun onCallReset(callId: String) {
            val currentCall = getCurrentCall()
            // This logs for any callId, but the call is only torn down when the id matches the
            // current call.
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

    private val timeoutRunnable = Runnable { onCallTimeout() }
    private val idleRunnable = Runnable { onIdleTimeout() }

    private val callControllerInstance = lazy { CallAudioManager(this, janusListener) }

    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action.call.reject", "action.call.hangup" -> {
                    // Reject and hangup share one path. The message id extra may be missing, in
                    // which case null is passed on.
                    val messageId = intent.getStringExtra("extra.message.id")
                    onCallRejected(messageId)
                }

            }
        }
    }


    private val hangupReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Turning the screen off silences a ringtone that is playing, then runs the screen-off
            // handling. With no ringtone in use it does nothing.
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                if (getCallStateTracker().ringtonePlayer.inUse) {
                    getCallStateTracker().stopRingtone()
                    handleScreenOff()
                }
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {

            } else if (intent.action == Intent.ACTION_USER_PRESENT) {

            }
        }
    }

    open fun onJanusServerConnected(it: ConferenceCommandResult) {
        if (it.isSucceeded) {
            logCallEvent(CALL_ESTABLISH_EVENT, "connected to janus server")
            // The room is joined only after the server connection succeeds. A failed connection
            // ends the call instead.
            joinJanusRoom()
        } else {
            logCallEvent(CALL_ESTABLISH_EVENT, "failed to connect janus server ${it.details}")
            disconnectCall()
            reportDisconnect("connectToJanusRoom initJanusConferenceService else")
        }
    }

    fun onJanusRoomJoined(
        conferenceCommandResult: ConferenceCommandResult,
        roomJoinReport: RoomJoinReport?
    ) {
        // Both a successful result and a non-null report are needed. A success without a report is
        // handled as a failed join.
        if (conferenceCommandResult.isSucceeded && roomJoinReport != null) {
            // The server-assigned id is stored before updatePublisherInfo and markJoined run.
            currentCall?.janusHandleId = roomJoinReport.serverAssignedId

            logCallEvent(
                CALL_ESTABLISH_EVENT,
                "joined janus server room publisher id ${roomJoinReport.serverAssignedId}"
            )
            updatePublisherInfo()
            currentCall?.markJoined()
            postConnectedCall("janusRoomCallback")
            // If the publisher ids have no value yet, an empty list is passed instead of null.
            val paArticipantIds = currentCall?.publisherIdsState?.value ?: arrayListOf()
            updateParticipantIds(paArticipantIds)

        } else {
            logCallEvent(CALL_ESTABLISH_EVENT, "disconnecting call failed to join janus room")
            disconnectCall()
            reportDisconnect("janusRoomCallback else disconnecting call failed to join janus room")
        }
    }

}
