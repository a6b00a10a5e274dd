package com.selmetro.signalmessenger.callV2.janus

import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import dagger.hilt.android.AndroidEntryPoint
import app.calls.CallNetworkServiceHelper
import app.calls.HiltServiceBase
import app.calls.JanusEventListener
import app.calls.JanusManager
import app.media.capture.CameraDevice
import com.ccp.comm.R
import app.call.session.CallType
import com.selmetro.signalmessenger.call.CallingSession
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import conference.ConferenceException
import conference.TimeoutConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

    @Inject
    lateinit var callDataSource: CallNetworkServiceHelper

    @Inject
    lateinit var groupService: GroupService

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    var janusClient: JanusManager? = null
    var currentCall: CallingSession? = null
    val delayHandler: Handler = Handler(Looper.getMainLooper())
    var audioManager: AudioManager? = null
    val audioModes: MutableSet<Int> = mutableSetOf()
    val eventListener = object : JanusEventListener {}

    inner class LocalBinder : Binder() {
        fun getService(): JanusCallService = this@JanusCallService
    }

    /* ---------- Incoming call ---------- */
    suspend fun handleCallIntentAsyncInstance(intent: Intent) {
        // Any exception thrown during setup lands in getOrElse, so a partly prepared call is
        // always ended and reported rather than left open.
        kotlin.runCatching {
            // Prepare room & session
            janusClient = JanusManager(
                context = this,
                callSettingStorage
            )
            currentCall = callManager.createCallSession(false)
            handleIntent(intent)

            // Room states
            val isRoomFinished = callManager.isRoomActive(currentCall?.sessionKey)
            // When this check returns true, the session is torn down here and none of the call
            // jobs, room join or Janus connection below are started.
            if (isRoomFinished) {
                logCallEvent(
                    "call.disconnect",
                    "disconnecting incoming call room finished"
                )
                endCallSession()
                reportDisconnect("initiateIncomingCall callLocalDataHelper.isRoomFinished")
            } else {
                // Jobs & observers
                launchCallJobs()

                // Join backend room
                joinJanusRoom()

                sendLeaveSignal()

                // Join Janus session
                connectToJanus()

                // Notify status
                postConnectedCall("initiateIncomingCall else")

                // Ringer mode
                applyRingerMode()

                // Guard timeouts
                scheduleTimeout()

                // Callback
                resetCallState()
            }
        }.getOrElse {
            // Show toast that indicate unable to create call session
            CoroutineScope(Dispatchers.Main).launch {
                // The service scope runs on Dispatchers.IO, so the toast is posted from a
                // Main-dispatcher coroutine.
                Toast.makeText(this@JanusCallService, R.string.call_failed, Toast.LENGTH_SHORT).show()
            }
            endCallSession()
            reportDisconnect("initiateIncomingCall getOrElse")
        }
    }

    @Throws(Exception::class)
    suspend fun setRingingStatus() {
        // Without a session key there is no room to update, so this throws instead of sending a
        // request.
        val roomId = currentCall?.sessionKey ?: throw Exception("Invalid room id. Room id is null.")
        val updateStatusRequest = UpdateStatusRequest(roomId, "RINGING")
        callDataSource.updateStatus(updateStatusRequest)
    }

    fun switchCamera() {
        val client = janusClient ?: return
        // The session is updated only when the switch succeeds with a camera. Both the pinned flag
        // and the mirrored state follow that camera's mirrored value.
        client.setMediaCallback { success: Boolean, camera: CameraDevice? ->
            if (success && camera != null) {
                currentCall?.pinned = camera.mirrored
                logCallEvent(
                    "call.ongoing",
                    "using camera = $camera"
                )
                currentCall?.setMirrored2(camera.mirrored)
                postConnectedCall("switchCamera")
            }
        }
    }

    fun configureAudioVideo(audioVideoConfigure: TimeoutConfig) {
        janusClient?.configureAudioVideo(audioVideoConfigure)
    }

    fun startIncomingCall(c: Intent) {
        // With no session, a new one is built on the IO scope. Otherwise the intent goes to the
        // existing session.
        if (currentCall == null) {
            synchronized(this) {
                scope.launch {
                    handleCallIntentAsyncInstance(c)
                }
            }
        } else {
            handleCallIntent(c)
        }
    }

    @Throws(Exception::class)
    suspend fun setBusyStatus(roomId: String?) {
        // A null room id is logged and skipped, so this throws only if the status request itself
        // fails.
        if (roomId != null) {
            val req = UpdateStatusRequest(roomId, "BUSY")
            callDataSource.updateStatus(req)
        } else {
            logCallEvent(
                "call.ongoing",
                "Could not call update status api for busy user"
            )
        }
    }

    fun switchToVideoMode(callBack: (Boolean) -> Unit) {
        scope.launch {
            runCatching {
                // Metadata is sent only when audio is connected. With no exception, the success
                // path runs either way. A null currentCall fails the cast and goes to onFailure.
                if (callManager.isAudioConnected(currentCall))
                    callDataSource.updateRoomMetadata(currentCall as CallingSession)

            }.onSuccess {
                onSwitchedToVideo(this@JanusCallService)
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
        // Without a session this returns without connecting, and a null client also makes the call
        // a no-op.
        val call = currentCall ?: return
        janusClient?.startCall(
            call,
            eventListener
        ) { result ->
            this@JanusCallService.onJanusServerConnected(this@JanusCallService, result)
        }
    }

    suspend fun initiateOutgoingCall(intent: Intent) {

        kotlin.runCatching {
            // Prepare
            currentCall?.apply { groupCall = true }
            janusClient = JanusManager(
                context = this,
                callSettingStorage
            )
            currentCall = callManager.createCallSession(true)

            logCallEvent(
                "call.establish",
                "starting outgoing call"
            )

            // Mark audio ready
            currentCall?.markAudioReady()

            // Handle intent
            val info = processIntent(intent)

            // Notify status
            postConnectedCall("initiateOutgoingCall 1")

            // Prepare info
            setOutgoingCallInfo(info)

            // Call creation jobs
            launchCallJobs()

            // Notify status
            showStatusNotification(getString(R.string.connecting))

            // Notify status
            postConnectedCall("initiateOutgoingCall 2")

            // Connect janus
            connectToJanus()

            // Callback
            resetCallState()

            scheduleIdlePolls()
            // A null audioManager makes the !! throw. The inner runCatching keeps that from
            // failing the whole outgoing setup, and no mode is recorded.
            kotlin.runCatching {
                audioModes.add(audioManager?.mode!!)
            }
            // restoreAudioMode is passed as the callback, so the mode saved in audioModes can be
            // put back later.
            callStateTracker.activateCallMode(this::restoreAudioMode)
        }.getOrElse {
            // Show toast that indicate unable to create call session
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(this@JanusCallService, R.string.call_failed, Toast.LENGTH_SHORT).show()
            }
            endCallSession()
            reportDisconnect("initiateOutgoingCall getOrElse")
        }
    }

    /** Request video after switching media. */
    fun requestVideoAfterSwitchingMode() {
        currentCall?.setMediaType(CallType.VIDEO)
        postConnectedCall("requestVideoAfterSwitchingMode")
        notifyDefaultDeviceChanged(true)
    }

    fun toggleAudio() {
        val call = currentCall ?: return

        // The mute listener gets the state before the toggle, while muteAudioVideo below gets the
        // new enabled flags.
        val wasEnabled = call.audioEnabled
        call.audioEnabled = !wasEnabled
        notifyMuteChanged(wasEnabled)

        janusClient?.muteAudioVideo(currentCall?.audioEnabled == true, currentCall?.videoEnabled == true)
        call.apply { applyLocalState() }
        postConnectedCall("toggleAudio")
        updatePublisherInfo()
    }
    fun startOutgoingCall(c: Intent) {
        synchronized(this) {
            // An outgoing call starts only when no session exists; otherwise this intent is
            // dropped.
            if (currentCall == null) {
                scope.launch {
                    initiateOutgoingCall(c)
                }
            }
        }
    }
    fun shutdownCall() {
        callStateTracker.restartBluetooth()
    }
}
