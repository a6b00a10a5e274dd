package com.selmetro.signalmessenger.callV2.janus

import android.media.AudioManager
import android.os.Binder
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import call.ringtone.CallAudioManager
import app.bluetooth2.BluetoothScoManager
import app.calls.CallLocalDataHelper
import app.calls.CallNetworkServiceHelper
import app.calls.CallNotificationManager
import app.calls.HiltServiceBase
import app.calls.JanusManager
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.requests.JanusPublisherPayload
import com.selmetro.signalmessenger.netutils.requests.UpdateJanusPublisherInfoRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import app.calls2.ConversationManager
import dagger.hilt.android.AndroidEntryPoint
import app.backup.GroupJoinHandler
import javax.inject.Inject
import app.call.join.JoinCallInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.call.session.CallSession
import app.call.session.CallSettingsStore
import app.call.session.CallState
import time.TimeSource

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {
    /**
     * Network updates run here on the IO dispatcher, off the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * A set, so an audio mode recorded on repeated joins is kept once.
     */
    private val audioModes = mutableSetOf<Int>()
    // Injectable dependencies grouped by concern.
    @Inject
    lateinit var callNetworkServiceHelper: CallNetworkServiceHelper
    @Inject
    lateinit var callSettingStorage: CallSettingsStore
    @Inject
    lateinit var callNotificationManager: CallNotificationManager

    /**
     * Created on first use and bound to this service instance.
     */
    private val callControllerLazy: Lazy<CallLocalDataHelper> = lazy { CallLocalDataHelper(this) }

    private var audioManager: AudioManager? = null
    private val callControllerInstance: Lazy<CallAudioManager> = lazy { CallAudioManager(this) }
    private var currentCall: CallSession? = null
    private val callConfig: Lazy<ConversationManager> = lazy { ConversationManager(this) }
    private var callInfo: BluetoothScoManager? = null
    private var callingService : CallingService.CallListener? = null
    private var janusClient: JanusManager? = null

    private var callLiveData: MutableLiveData<CallSession> = MutableLiveData()
    private var awaitRoomCleanupInstance: MutableLiveData<CallSession> = MutableLiveData()

    private var callStatusLiveData: MutableLiveData<CallStatusEvent> = MutableLiveData()
    private var canReconnectLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val isJanusEnabled: Boolean get() = true

    inner class LocalBinder : Binder() {
        fun getService(): JanusCallService = this@JanusCallService
    }

    fun observeCallStateFlow() {
        // Each call starts another collector on a fresh main-thread scope that is not tied to
        // scope, so it is not cancelled along with it.
        CoroutineScope(Dispatchers.Main).launch {
            getCallController().deviceFlow.collect { state ->
                callInfo?.onBluetoothRouteChanged(state)
            }
        }
    }

    /**
     * Reports false when there is no current call.
     */
    val isVideoMuted: Boolean get() = currentCall?.videoEnabled?.not() ?: false

    val isAudioMuted: Boolean get() = currentCall?.isAudioEnabled?.not() ?: false

    /**
     * Sends nothing when there is no current call or no session key, and swallows every failure.
     */
    fun updatePublisherInfo(): Job = scope.launch {
        try {
            val call = getCurrentCall() ?: return@launch
            val publisher = JanusPublisherPayload().apply {
                publisherId = call.janusHandleId
                audio = call.isAudioEnabled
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
     * Exceptions from createRoom or fetchAccessToken propagate to the caller, so callBack is only
     * ever invoked with true.
     */
    suspend fun joinCall(
        joinCallInfo: JoinCallInfo,
        willCallCreateRoomAPI: Boolean,
        callBack: (Boolean) -> Unit,
    ) {
        janusClient = JanusManager(this, callSettingStorage)
        logEvent(
            "call.establish",
            "joinCall : call info : $joinCallInfo",
        )
        // Replaces any previous session with a default one before the join info is applied, so
        // values from an earlier call are not carried over.
        currentCall = getCallManager().createDefaultCallInfo()
        launchCallJobs()
        showReturnNotification()
        launchCallActivity(joinCallInfo.video)
        getCallManager().applyJoinInfo(currentCall, joinCallInfo)

        if (willCallCreateRoomAPI) {
            val roomResponse = createRoom(joinCallInfo)
            // The room response is applied only when this side created the room.
            applyRoomResponse(roomResponse, currentCall?.joinToken)
        }

        val tokenResponse = fetchAccessToken()
        // Falls back to an empty stream id when the body or room token is null.
        currentCall?.mediaStreamId = tokenResponse.body()?.roomToken.orEmpty()
        postConnectedCall("joinCall 1")
        launchCallActivity(joinCallInfo.video)
        with(currentCall) {
            this?.callDirection = CallState.CONNECTED
            this?.cameraOn = true
            this?.markAudioReady()
        }
        postConnectedCall("joinCall 2")
        connectToJanus()
        // The start time is set only once another participant is connected, so a lone joiner's
        // timer does not start early.
        if (hasOtherParticipants) setCallStartTimeIfUnset()
        resetCallState()
        // audioManager may still be null here, so the !! throws; the failure is logged and the
        // join continues without recording a mode.
        runCatching {
            audioModes.add(audioManager?.mode!!)
        }.onFailure {
            FileLogger.e(msg = it.toString())
        }
        getCallController().activateCallMode()
        callBack(true)
    }

    val hasOtherParticipants: Boolean
        get() = getCallManager().hasConnectedRemote(currentCall?.participants.orEmpty(), currentCall)

    fun setCallStartTimeIfUnset() {
        // Only 0L counts as unset, so a start time already recorded is never overwritten.
        currentCall?.takeIf { it.callStartTime == 0L }?.callStartTime = TimeSource.instance.currentTimeMillis()
    }

    suspend fun updateRoomId(roomId: String) {
        // Uses an empty token when there is no call or no reconnect token.
        val token = currentCall?.reconnectToken.orEmpty()
        getCallManager().updateRoomId(token, roomId)
    }

    fun isStatusEventRelevant(event: CallStatusEvent): Boolean = getCallManager().hasRingingParticipant(event, currentCall)

    fun isStatusEventAccepted(event: CallStatusEvent): Boolean = getCallManager().isCallEstablished(event)

    fun isCallStatusEventValid(event: CallStatusEvent): Boolean = getCallManager().handleRemoteBusy(event, currentCall)

    fun updateCallStatus(status: String) {
        // The key is read before launching, so a later change to currentCall does not affect the
        // request; failures are only printed.
        val key = currentCall?.sessionKey ?: return
        scope.launch {
            runCatching {
                callNetworkServiceHelper.updateStatus(UpdateStatusRequest(key, status))
            }.onFailure { it.printStackTrace() }
        }
    }

    fun getCallingService(): CallingService.CallListener? {
        return callingService
    }

    fun handleGroupShareUrl(callStatusEvent: CallStatusEvent) {
        val call = currentCall ?: return
        // Group share links are ignored while recording is on.
        if (call.recordingOn) return
        callStatusEvent.groupShareUrl
        callStatusEvent.groupShareUrl?.let { groupShareUrl ->
            groupShareUrl.uppercase()
            GroupJoinHandler(
                groupShareUrl,
                groupService,
                getCallConfig(),
                plugin,
                storage,
                this@JanusCallService,
            ).joinGroup { isJoined ->
                if (isJoined && callStatusEvent.callType == CallType.GORUP_CALL) {
                    showToast(name = call.groupName, status = "joined group ")
                }
            }
        }
    }


    fun setCallingService(callingService: CallingService.CallListener?) {
        this.callingService = callingService
    }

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

    fun isFeatureEnabled(): Boolean = getCallController().ringtonePlayer.enabled

    fun getCurrentCall(): CallSession? = currentCall

    fun setCurrentCall(call: CallSession?) { currentCall = call }

    fun setSpeakerAudioLiveData(liveData: MutableLiveData<Boolean>) {
        this.canReconnectLiveData = liveData
    }

    fun getCallController(): CallAudioManager = callControllerInstance.value

    fun getCallConfig(): ConversationManager = callConfig.value

}
