package com.selmetro.signalmessenger.callV2.janus

import android.annotation.SuppressLint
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
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.ScreenCapturingHelper
import app.backup.isHttpOk
import app.backup.showLongToast
import app.calls.CallLocalDataHelper
import app.calls.CallNetworkServiceHelper
import app.calls.HiltServiceBase
import app.calls.JanusManager
import app.calls.OutgoingCallInfo
import app.call.join.JoinCallInfo
import app.call.session.CallSession
import app.media.util.MediaUtils
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.PelsaTiaActivity
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@dagger.hilt.android.AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

    lateinit var controllerLazy: Lazy<CallLocalDataHelper>

    var janusClient: JanusManager? = null

    var isRinging: Boolean = false

    lateinit var handler: Handler

    var audioManager: AudioManager? = null

    var inBackground: Boolean = false

    lateinit var scope: CoroutineScope

    lateinit var ioScope: CoroutineScope

    var currentCall: CallSession? = null

    @javax.inject.Inject
    lateinit var callDataSource: CallNetworkServiceHelper

    var callSession: ScreenCapturingHelper? = null

    @SuppressLint("MissingPermission")
    fun vibrateForRinging() {
        try {
            // Set before any check, so it stays true even when the ringer mode or a muted ring
            // stream means no vibration starts.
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

                // The first 0 starts at once, then five pulses of 100 ms on and 500 ms off, so one
                // pass lasts 3000 ms.
                val pattern =
                    longArrayOf(0, 100, 500, 100, 500, 100, 500, 100, 500, 100, 500) // Vibration pattern, starts immediately
                if (vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // A repeat index of 0 loops the whole waveform until the vibrator is
                        // cancelled. The alarm usage tags the vibration as an alarm rather than a
                        // notification.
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
                                // Returning here keeps the setting check below from starting a
                                // second vibration.
                                return
                            }
                        }
                        // A missing setting reads as 0, so no vibration starts.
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
            // Any failure is only logged, and isRinging is left set.
            e.printStackTrace()
        }
    }

    fun inviteParticipants(participants: List<String>): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        scope.launch {
            if (!isCallActive()) return@launch

            val response = callNetworkServiceHelper.createRoomForCall(
                requireCurrentCall(), participants
            )
            // The room returned by the server is attached before participants are synced against
            // it.
            attachRoom(response.roomId)
            syncParticipants(participants)
        }
        return liveData
    }

    fun onCallStatusEvent(callStatusEvent: CallStatusEvent) {
        // A call joined on another device is marked declined and torn down here, and no other
        // handling runs for this event.
        if (isJoinedOnOtherDevice(callStatusEvent)) {
            currentCall?.declined = true
            releaseAudioMode()
            reportDisconnect("handleCurrentCallEvent")
            // The toast is posted on the main dispatcher because it shows UI.
            CoroutineScope(Dispatchers.Main).launch {
                showLongToast(
                    this@JanusCallService,
                    this@JanusCallService.getString(R.string.call_is_joined_in_other_device)
                )
            }
            return
        } else {
            // Video state and the share link are updated for every event before it is classified.
            callManager.updateVideoState(callStatusEvent, currentCall) { }

            handleGroupShareUrl(callStatusEvent)

            // This branch returns early, so the event is not logged and no meeting tone plays.
            // Only the first matching branch below runs.
            if (isCallStatusEventValid(callStatusEvent)) {
                endCallWithBusyTone(callStatusEvent)
                return
            } else if (isCallEnded(callStatusEvent)) {
                logCallEvent("call.disconnect", "handleCurrentCallEvent disconnecting call on mqtt event")
                // Set before disconnecting so the flag is already on the session during teardown.
                currentCall?.autoReconnect = true

                releaseAudioMode()
                reportDisconnect("handleCurrentCallEvent callIsEnded -> $callStatusEvent")
            } else if (isCallStateUpdate(callStatusEvent)) {
                applyCallState()
            } else if (isStatusEventRelevant(callStatusEvent)) {
                if (!inBackground) {
                    showRinging()
                }
            } else if (isStatusEventAccepted(callStatusEvent)) {
                notifyReturnToCall()
            }

            logStatusEvent(callStatusEvent)
            playMeetingToneIfRequired()
        }
    }

    suspend fun fetchCurrentRoomAccessToken(): Response<CallAccessTokenResponse> {
        // Callers must handle both throws: there is no room id, or the response is not HTTP OK.
        val roomId = currentCall?.roomId ?: throw Exception("Invalid room id. Room id is null.")
        val response = callNetworkServiceHelper.getAccessToken(roomId)
        if (!isHttpOk(response)) {
            throw Exception("Invalid Access token response.")
        }
        return response
    }

    fun startVideoFromCamera() {
        currentCall?.isCameraOn = true
        // With no current call this is false, so capture uses the back camera.
        val isFrontCamera = currentCall?.isFrontCamera == true
        janusClient?.startVideoCapture(isFrontCamera, true)
        currentCall?.onVideoStarted()
        postConnectedCall("startVideoFromCamera")
        updatePublisherInfo()
    }

    fun notifyReturnToCall() {
        showReturnNotification()
    }

    suspend fun fetchAccessToken(roomId: String): Response<CallAccessTokenResponse> {
        // Unlike fetchCurrentRoomAccessToken, the response status is not checked here.
        return callNetworkServiceHelper.getAccessToken(roomId)
    }

    /**
     * Releases ring audio playback and stops the looping tone.
     */
    fun stopAllTones() {
        releaseRingAudio()
        callStateTracker.stopLoopingTone()
    }

    fun isCallEnded(callStatusEvent: CallStatusEvent): Boolean {
        // A call counts as ended only when its owner has been removed.
        return callManager.isOwnerRemoved(callStatusEvent)
    }

    fun startScreenCapture() {
        // Each call replaces the held helper with a new one.
        callSession = ScreenCapturingHelper(this)
        callSession?.startAndBind()
    }

    suspend fun createOutgoingRoom(
        outgoingCallInfo: OutgoingCallInfo
    ): JanusCreateRoomResponse {
        val isGroupCall = outgoingCallInfo.maxParticipants
        val members = currentCall?.participants?.map { it.identity }.orEmpty()
        val roomType = currentCall?.mediaTypeName.orEmpty()
        val groupName = outgoingCallInfo.nonEmptyGroupId
        val createTokenForWebUser = outgoingCallInfo.isRoomAlwaysOnFlag
        // The maximum participant count is sent as participants and the always-on flag as
        // b2b_access. Members are empty when there is no current call.
        return callNetworkServiceHelper.createRoomFull(
            sessionKey = null,
            type = roomType,
            group_items = members,
            participants = isGroupCall,
            group_name = groupName,
            b2b_access = createTokenForWebUser
        )
    }

    fun stopLoopingTone() {
        callStateTracker.stopLoopingTone()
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

    fun loadCallTones() {
        logCallEvent(
            stage = "call.audio.manager",
            message = "audio manager initialized. loading in call tones"
        )
        // Tones are stored under these keys in callStateTracker.
        callStateTracker.loadTone("ringBackTone", R.raw.outgoing_ringing)
        callStateTracker.loadTone("waitingTone", R.raw.waiting)
        callStateTracker.loadTone("userJoinedTone", R.raw.user_joined)
        callStateTracker.loadTone("userLeftTone", R.raw.user_left)
        callStateTracker.loadTone("busyTone", R.raw.user_busy)
    }

    suspend fun createRoomForJoin(
        joinCallInfo: JoinCallInfo
    ): JanusCreateRoomResponse {
        val participants = emptyList<String>()
        val type = if (joinCallInfo.peekVideo()) "VIDEO" else "AUDIO"
        val isGroupCall: Int? = null
        val groupName: String? = null
        val createTokenForWebUser = false
        val callId: String? = joinCallInfo.peekRoomId()
        // A join passes the existing room id as the session key and sends no members or group
        // fields.
        return callNetworkServiceHelper.createRoomFull(
            sessionKey = callId,
            type = type,
            group_items = participants,
            participants = isGroupCall,
            group_name = groupName,
            b2b_access = createTokenForWebUser
        )
    }

    /**
     * Stops the looping tone when the current call has pending participants.
     */
    fun refreshPendingCallState() {
        val hasPending = callManager.hasPendingParticipants(currentCall)
        // The looping tone stops once the current call has pending participants.
        if (hasPending) stopLoopingTone()
    }

    fun registerActions(receiver: BroadcastReceiver, actions: List<String>) {
        val filter = IntentFilter()
        actions.forEach(filter::addAction)
        // Not exported, so the receiver only gets broadcasts from this app. An empty action list
        // gives a filter that matches nothing.
        ContextCompat.registerReceiver(this, receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    fun updateParticipantIds(currentParticipantIds: List<Long>) {
        // An empty list is ignored, so the client keeps its previous participants.
        if (currentParticipantIds.isEmpty()) return
        janusClient?.updateParticipants(currentParticipantIds)
    }

    /**
     * Releases ring audio playback.
     */
    fun releaseRingAudio() {
        // Screen-off handling runs before the ringtone is stopped.
        handleScreenOff()
        callStateTracker.stopRingtone()
    }

    inner class LocalBinder : Binder() {
        /**
         * In-process binders get this same service instance.
         */
        fun getService(): JanusCallService {
            return this@JanusCallService
        }
    }

    companion object {
        fun openPelsaTia(context: Context, uri: Uri, webCallLink: String) {
            val intent = Intent(context, PelsaTiaActivity::class.java)
            intent.data = uri
            intent.putExtra("extra.meeting.call", webCallLink)
            context.startActivity(intent)
        }

        fun handlePelsaTiaLink(context: Context, url: String): Boolean {
            val room = Uri.parse(url)
            if (MediaUtils.isWebCallHost(context, url)) {
                // The link extra is empty here. The WithUrl variant passes the full URL instead.
                openPelsaTia(context, room, "")
                return true
            }
            // False means the URL is not a web-call host and the caller must handle it.
            return false
        }

        fun handlePelsaTiaLinkWithUrl(context: Context, url: String, isRedirected: Boolean): Boolean {
            val room = Uri.parse(url)
            if (MediaUtils.isWebCallHost(context, url)) {
                openPelsaTia(context, room, url)
                return true
            }
            return false
        }
    }
}
