package com.selmetro.signalmessenger.callV2.janus

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.os.Vibrator
import androidx.core.content.ContextCompat
import app.calls.CallNetworkServiceHelper
import app.calls2.CallRoomManager
import app.calls.HiltServiceBase
import app.calls.JanusManager
import app.calls.OutgoingCallInfo
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import dagger.hilt.android.AndroidEntryPoint
import app.backup.ScreenCapturingHelper
import helpers.isValid
import app.call.join.JoinCallInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.call.session.CallSession
import app.call.session.CallSettingsStore
import app.call.session.CallState

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

    companion object {
        @JvmField
        var disconnectedAt: Long? = null
        @JvmField
        var reconnectedAt: Long? = null
    }

    var isRinging = false

    @Inject
    lateinit var callRepository: CallSettingsStore

    @Inject
    lateinit var callDataSource: CallNetworkServiceHelper

    var currentCall: CallSession? = null
    var callSession: ScreenCapturingHelper? = null
    var janusClient: JanusManager? = null

    val callManager: CallRoomManager by lazy {
        CallRoomManager(applicationContext)
    }

    val scope = CoroutineScope(Dispatchers.Main)
    val mainHandler = Handler()
    val delayHandler: Handler = Handler()

    // Ends an incoming call that was not accepted in time
    val timeoutRunnable = Runnable {
        callLog("call.disconnect", "CallEndTask triggered")
        hangUp()
    }

    val callActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            // The intent is handled on the main thread after onReceive has returned.
            scope.launch {
                handleIntent(intent)
            }
        }
    }

    val screenStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The other registered screen actions reach this receiver but do nothing.
            if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                stopVibration()
            }
        }
    }

    inner class LocalBinder : Binder() {
        val service: JanusCallService
            get() = this@JanusCallService
    }

    fun outgoingCallEndTask() {
        // The `== false` checks make a null call skip the hang-up and fall through to stopping the
        // ringtone. A connected or ended call only stops the ringtone.
        if (currentCall?.isEnded() == false) {
            if (currentCall?.isCallConnected == false) {
                callLog("call.disconnect", "outgoingCallEndTask triggered")
                hangUp()
                return
            }
        }
        stopRingtone()
    }

    fun onBusyToneTimerFinished(event: CallStatusEvent) {
        // A null current call takes the else branch and is treated like a connected one.
        if (currentCall?.isCallConnected == false) {
            disconnectCall()
            reportDisconnect("startBusyToneTimerToDisconnect")
        } else {
            updateCallStatus(event)
            postConnectedCall("startBusyToneTimerToDisconnect")
        }
    }

    fun callEndTask() {
        callLog("call.ongoing", "call end task triggered")
        scope.launch {
            // A call without a room id is not ended.
            currentCall?.roomId?.let { endCall(it) }
        }
    }

    fun reportDisconnect(string: String) {
        // This launches on a separate main scope and returns at once. A null callback list awaits
        // nothing.
        CoroutineScope(Dispatchers.Main).launch {
            getCallbacks()?.awaitAll()
        }
    }

    fun registerReceiver(receiver: BroadcastReceiver, actions: List<String>) {
        val filter = IntentFilter()
        for (action in actions) {
            filter.addAction(action)
        }
        // ContextCompat applies the exported flag only on platform versions that require one.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    suspend fun requestNetworkAPIForCurrentCall() {
        val response = getCallNetworkServiceHelper().createRoom(
            currentCall?.roomId,
            currentCall?.getCallType(),
            currentCall?.groupId,
            currentCall?.isCallConnected
        )
        onRoomCreated(response, currentCall?.groupId)
        val tokenResponse = requestAccessToken()
        handleAccessTokenResponse(tokenResponse)
        // The ringing status is set only after the room and the access token have both been
        // handled.
        setRingingStatus()
    }

    fun stopScreenSharingIfRunning(callBack: () -> Unit) {
        janusClient?.release()
        val call = currentCall
        call?.isScreenSharing = false
        // Both flags are cleared before muteAudioVideo, so video is always sent as off and only
        // audio keeps its previous state.
        call?.isVideoEnabled = false
        janusClient?.muteAudioVideo(
            call?.isAudioEnabled ?: false,
            call?.isVideoEnabled ?: false
        )
        callSession?.stopScreenCapture()
        currentCall?.clearState()
        // The callback runs before the connected state is posted and the publisher info is
        // refreshed.
        callBack()
        postConnectedCall("stopScreenSharingIfRunning")
        updatePublisherInfo()
    }

    fun acceptCall(messageId: String?) {
        callLog("call.establish", "acceptCall - methodCalled")
        // A null or non-matching message id is ignored, so a stale or repeated accept leaves the
        // timeout in place. The timeout is removed from both handlers because either may have
        // posted it.
        if (messageId != null && messageId == currentCall?.acceptMessageId) {
            delayHandler.removeCallbacks(timeoutRunnable)
            mainHandler.removeCallbacks(timeoutRunnable)
            currentCall?.state = CallState.CONNECTING
            stopForeground(true)
        }
    }

    fun stopCallIfNotRunning(joinCallInfo: JoinCallInfo) {
        if (isCallRunning()) {
            callLog("call.disconnect", "disconnecting prev call to join new")
            // The new call is joined only from the disconnect callback, so it never starts while
            // the previous call is still up.
            disconnectCall {
                joinCallAsync(joinCallInfo, true)
            }
            reportDisconnect("cancelRallaVioAndJoin")
        } else {
            joinCallAsync(joinCallInfo, true)
        }
    }

    fun registerReceivers() {
        registerLocalReceiver(
            callActionReceiver,
            listOf("action.call.accept", "action.call.reject", "action.call.hangup")
        )
        registerReceiver(
            screenStateReceiver,
            listOf(
                Intent.ACTION_SCREEN_ON,
                Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_USER_PRESENT
            )
        )
    }

    suspend fun requestNetworkAPIForOutgoingCall(outgoingCallInfo: OutgoingCallInfo) {
        callLog("call.establish", "requestNetworkAPIForOutgoingCall: outgoingCallInfo : $outgoingCallInfo")
        val response = createOutgoingRoom(outgoingCallInfo)
        onRoomCreated(response, outgoingCallInfo.groupId)
        currentCall?.state = CallState.OUTGOING
        val tokenResponse = requestRoomAccessToken(response.roomId)
        // By this point the state is already OUTGOING. Throwing here means no invitations are
        // sent.
        if (!tokenResponse.isValid()) {
            throw Exception("Invalid Access token response. ")
        }
        handleAccessTokenResponse(tokenResponse)
        sendCallInvitationMessage(outgoingCallInfo.participantIds)
    }

    @SuppressLint("MissingPermission")
    fun stopVibration() {
        try {
            // This is cleared before the vibrator lookup, so a failed lookup still marks ringing
            // as stopped.
            isRinging = false
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) vibrator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // True when this user's linked web session has already joined the call
    fun hasOtherParticipantConnected(event: CallStatusEvent): Boolean {
        // Returns false only for a known outgoing call. With no current call the comparison is not
        // false, so the participant scan still runs.
        if (currentCall?.isIncomingCall() == false) return false
        val linkId = callManager.linkId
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
}
