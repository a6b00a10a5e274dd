package com.selmetro.signalmessenger.callV2.janus

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.BackupStore
import app.backup.ScreenCapturingHelper
import app.call.session.CallNotificationIntents
import app.call.session.CallSession
import app.call.session.CallState
import app.calls.CallIntentResult
import app.calls.HiltServiceBase
import app.calls.JanusManager
import app.calls2.CallRoomManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.call.join.JoinCallInfo
import app.call.ProximityManager
import app.ringer.RingerMode
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Deferred
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.combiner.RoomJoinCallback

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

    private lateinit var awaitLoggerClient: Lazy<QuotesRepository>

    private lateinit var callHistoryRepositoryLazy: Lazy<ConversationThreadRepository>
    private lateinit var callSessionRepositoryLazy: Lazy<CallRoomManager>

    private lateinit var awaitRoomCleanupInstance: MutableLiveData<CallSession>
    private var currentCall: CallSession? = null

    private lateinit var callStatusLiveData: MutableLiveData<CallStatusEvent>
    private var inBackground = false

    @Inject
    lateinit var callParams: CallNotificationIntents
    @Inject
    lateinit var storage: BackupStore
    private var callSession: ScreenCapturingHelper? = null

    private lateinit var scope: CoroutineScope
    private lateinit var ioScope: CoroutineScope
    private var janusClient: JanusManager? = null

    private var audioManager: android.media.AudioManager? = null

    private lateinit var mainHandler: Handler
    private lateinit var delayHandler: Handler
    private lateinit var timeoutRunnable: Runnable
    private lateinit var audioModes: MutableSet<Int>

    private var callbacks: List<Deferred<Unit>>? = null
    private lateinit var callListener: RoomJoinCallback

    @Inject
    lateinit var proximityManager: ProximityManager
    @Inject
    lateinit var groupService: GroupService


    inner class LocalBinder : Binder() {
        /**
         * Hands bound clients in the same process this service instance directly.
         */
        fun getService(): JanusCallService = this@JanusCallService
    }

    fun joinCall(
        joinCallInfo: JoinCallInfo,
        sanitize: Boolean,
        callBack: (Boolean) -> Unit
    ): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // When a call is already active this returns a LiveData that is never given a value and
        // never starts a join, so callers must not wait on it to learn of a refusal.
        if (isCallActive())
            return result
        scope.launch {
            try {
                startCallAsync(joinCallInfo, sanitize, callBack)
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any failure in starting the call reports false both through the LiveData and
                // through the callback, so both kinds of caller see the failure.
                result.o(false)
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
        logCallStage("call.establish", "joining janus room")
        janusClient?.joinRoom(storage.ownerId, callListener)
    }


    fun closeJanusRoom() {
        janusClient?.disconnectRoom()
    }



    suspend fun handleIntent(intent: android.content.Intent) {
        callHelper.handleIncomingCall(intent, currentCall)
    }

    suspend fun processCallIntent(intent: Intent): CallIntentResult {
        return callHelper.processIntent(intent, currentCall)
    }

    fun sendCallEndBroadcast() {
        sendBroadcast(Intent("call_end_action"))
    }

    // Link id if present, otherwise identity, of every participant that has not left
    fun getActiveParticipantIds(): List<String> {
        // A participant whose link id is empty and whose identity is null is dropped rather than
        // listed as null.
        val participants = currentCall?.participants ?: return emptyList()
        return participants
            .filter { !it.isLeft }
            .mapNotNull { participant ->
                if (participant.linkId.isNullOrEmpty()) participant.identity else participant.linkId
            }
    }

    fun handleCallIntent(intent: android.content.Intent) {
        scope.launch {
            try {
                // An intent for the room already held by the current call is ignored, so the
                // current call is not declined.
                if (callHelper.isSameRoomForIntent(intent, currentCall?.sessionKey)) {
                    return@launch
                }
                val roomId = callHelper.getRoomIdFromIntent(intent)
                handleRoomId(roomId)
                callHelper.markCallDeclined(currentCall)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getCallSession(): ScreenCapturingHelper? = callSession

    fun getCallData(): LiveData<CallSession> = awaitRoomCleanupInstance
    fun getStatusEvents(): LiveData<CallStatusEvent> = callStatusLiveData
    fun getJoinCallInfoLiveData(): LiveData<JoinCallInfo> {
        val liveData = MutableLiveData<JoinCallInfo>()
        if (isCallActive() && currentCall?.callTitle != null) {
            liveData.o(getJoinCallInfoToShareCallLink())
        }
        return liveData
    }

    fun getJoinCallInfoToShareCallLink(): JoinCallInfo {
        val uri = Uri.parse(currentCall?.callTitle)
        val password = currentCall?.callSessionId
        val webUrl = uri.scheme + "://" + uri.host + uri.path
        logCallStage("call.establish", "getJoinCallInfoToShareCallLink: uri : $uri, webUrl : $webUrl")
        val mSubscriberToken = currentCall?.reconnectToken ?: ""
        val mPublisherToken = currentCall?.sessionKey ?: ""
        val mPluginInfos = currentCall?.pluginInfos ?: emptyList()
        // With no current call, the tokens are empty, the room number is -1 and the call is not a
        // video call.
        val janusRoomNumber = currentCall?.janusRoomNumber ?: -1L
        val isVideoCall = currentCall?.isVideoCall() ?: false
        return JoinCallInfo(mSubscriberToken, mPublisherToken, janusRoomNumber, isVideoCall, webUrl, password, mPluginInfos)
    }

    fun launchCallJobs() {
        // Without a current call neither collector starts. Both collectors run at the same time on
        // the service scope.
        val call = currentCall ?: return
        scope.launch { publishSessionCollector(call, this@JanusCallService) }
        scope.launch { participantsCollector(call, this@JanusCallService) }
    }

    fun getPlugin(): ConversationThreadRepository {
        return callHistoryRepositoryLazy.value
    }

    fun getEngine(): CallRoomManager {
        return callSessionRepositoryLazy.value
    }

    fun getSignaling(): QuotesRepository {
        return awaitLoggerClient.value
    }

    fun setCallSession(p7: ScreenCapturingHelper?) {
        callSession = p7
    }

    fun endCall(messageId: String) {
        releaseSession()
        clearCallState()
        notifyCallEnded(messageId)
    }

    fun onCallConnected() {
        runCatching {
            // The timeout may have been posted on either handler, so it is removed from both.
            // runCatching also covers handlers not yet set up.
            delayHandler.removeCallbacks(timeoutRunnable)
            mainHandler.removeCallbacks(timeoutRunnable)
        }
        // Record the audio mode currently in use
        runCatching { audioModes.add(audioManager?.mode!!) }
        callAudioManager.stopTone()
        updateCallStatus("CONNECTED")
        startCallTimer()
        val call = currentCall
        call?.state = CallState.CONNECTED
        call?.hasConnected = true
        notifyCallUpdated("onCallConnected")
        syncCallState("onCallConnected")
        applyConnectedState()
        if (!isExternalAudioActive()) {
            if (audioManager?.mode == AudioManager.MODE_IN_COMMUNICATION) {
                if (audioManager?.mode == AudioManager.MODE_IN_CALL) {
                    return
                }
            }
            setInCommunicationMode()
        }
    }

    fun handleBusyCall(event: CallStatusEvent) {
        callAudioManager.stopAllTones()
        callAudioManager.playTone("busyTone")
        postCallStatus(event)
    }

    fun alertIncomingCall() {
        when (getRingerMode()) {
            RingerMode.RINGER_MODE_VIBRATE -> startVibration()
            RingerMode.RINGER_MODE_NORMAL -> {
                // When audioManager is null the forced unwrap throws and runCatching drops it, so
                // no mode is recorded. The set keeps each mode once however often it is added.
                runCatching { audioModes.add(audioManager?.mode!!) }
                callAudioManager.playRingtone()
            }
            RingerMode.RINGER_MODE_NORMAL_AND_VIBRATE -> {
                runCatching { audioModes.add(audioManager?.mode!!) }
                startVibration()
                callAudioManager.playRingtone()
            }
            else -> {}
        }
    }

    fun getRingerMode(): RingerMode {
        val manager = audioManager
        if (manager != null) {
            val ringerMode = manager.ringerMode
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                return RingerMode.RINGER_MODE_VIBRATE
            }
            // Normal ringer mode with ring volume at zero falls through to silent. Either vibrate
            // setting equal to 1 upgrades normal to normal-and-vibrate, and a missing setting
            // reads as 0.
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL && manager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                if (Settings.System.getInt(contentResolver, "vibrate_when_ringing", 0) != 1
                    && Settings.System.getInt(contentResolver, "vibrate_in_silent", 0) != 1
                ) {
                    return RingerMode.RINGER_MODE_NORMAL
                }
                return RingerMode.RINGER_MODE_NORMAL_AND_VIBRATE
            }
        }
        // Also returned when there is no audioManager.
        return RingerMode.RINGER_MODE_SILENT
    }

    fun playMeetingJoinOrLeaveToneIfRequired() {
        val changeList = callHelper.getParticipantChanges(currentCall)
        logCallStage("call.audio.manager", "playMeetingJoinOrLeaveToneIfRequired changeList = $changeList")
        // The join tone needs more than one joined participant. A single join plays the leave tone
        // if anyone left, otherwise nothing. Joins take precedence, so a batch with both plays
        // only the join tone.
        if (changeList.joined.size > 1) {
            callAudioManager.playTone("userJoinedTone")
        } else if (changeList.left.size > 0) {
            callAudioManager.playTone("userLeftTone")
        }
    }

    fun updateCallNotification() {
        notificationManager.updateNotification(callParams, currentCall, this)
    }

    fun refreshCallNotification() {
        notificationManager.updateNotification(callParams, currentCall, this)
    }

    fun playRingBackTone() {
        callAudioManager.startLoopingTone("ringBackTone")
    }

    fun showStatusNotification(statusText: String) {
        inBackground = false
        currentCall?.let { call ->
            notificationManager.showCallStatus(
                this,
                call,
                callParams,
                statusText,
                call.getDisplayNames() ?: ""
            )
        }
    }


    fun showConnectedNotification() {
        currentCall?.let { call ->
            notificationManager.startCallForeground(
                this,
                call,
                callParams,
                getString(com.ccp.comm.R.string.connected),
                call.getDisplayNames() ?: "",
                true
            )
        }
    }

}
