package com.selmetro.signalmessenger.callV2.janus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import audio.AudioDevice
import app.bluetooth2.BluetoothScoManager
import app.calls.CallNetworkServiceHelper
import app.calls.HiltServiceBase
import app.calls.JanusManager
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.responses.Resource
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.RTCStatsReport
import app.call.ProximityManager
import repository.UserRepository
import app.backup.ScreenCapturingHelper
import app.call.session.CallEndMetaData
import app.call.session.CallNotificationIntents
import app.call.session.CallSession
import app.call.session.CallType
import app.stats.StatsCallback
import app.stats.StatsReportSummary
import app.auth.BackupStore

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {
    var currentCall: CallSession? = null

    private lateinit var callHelper: Lazy<UserRepository>

    private lateinit var awaitCallEnd: Lazy<*>

    private var callLiveData = MutableLiveData<CallSession>()

    private var callStatusLiveData = MutableLiveData<CallStatusEvent>()
    fun getCallLiveData(): LiveData<CallSession> = callLiveData

    private var janusClient: JanusManager? = null

    private var inBackground = false

    lateinit var binder: LocalBinder

    private var audioManager: AudioManager? = null


    private var callInfo: BluetoothScoManager? = null

    private var callSession: ScreenCapturingHelper? = null
    var awaitRoomCleanupInstance = MutableLiveData<CallSession>()

    @Inject
    lateinit var callNetworkServiceHelper: CallNetworkServiceHelper

    @Inject
    lateinit var groupService: GroupService

    @Inject
    lateinit var proximityManager: ProximityManager

    @Inject
    lateinit var storage: BackupStore

    @Inject
    lateinit var vrExtension: CallNotificationIntents

    private lateinit var mainHandler: Handler
    private lateinit var handler: Handler
    private lateinit var delayHandler: Handler

    private lateinit var idleRunnable : Runnable
    private lateinit var timeoutRunnable : Runnable

    private lateinit var scope : CoroutineScope

    private lateinit var disconnectTimeoutTask: Runnable

    private lateinit var bluetoothListener: BluetoothScoManager.Listener

    private lateinit var callActionReceiver: BroadcastReceiver

    private lateinit var networkReceiver: BroadcastReceiver

    suspend fun reportCallEnd(callEndMetaData: CallEndMetaData) {
        // No notification is shown when no message can be built. A missing preview icon becomes
        // -1.
        val message = getCallManager().createNotificationMessage(callEndMetaData) ?: return
        val previewText = getCallManager().getMessagePreviewText(message) ?: ""
        val previewIcon = getCallManager().getMessagePreviewIcon(message) ?: -1
        getCallNotificationManager().showMissedCallNotification(
            callEndMetaData,
            previewIcon, previewText
        )
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        // binder is lateinit and must be set before any bind, or this throws.
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        logCallEvent("janus.call.service", "service onCreate()")
        initialize()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // bluetoothListener is lateinit, so it must be assigned before this line or access throws.
        callInfo = BluetoothScoManager(this, bluetoothListener)
        getCallNotificationManager().init(this)
        registerCallReceivers()
    }

    override fun onDestroy() {
        getCallStateTracker().stop()
        janusClient?.dispose()
        stopWithCallback { }
        // If any step in this block throws, the remaining steps in it are skipped. super.onDestroy
        // still runs.
        runCatching {
            callInfo?.stop()
            unregisterReceiver(callActionReceiver)
            unregisterReceiver(networkReceiver)
            proximityManager.release("JanusCallService onDestroy")
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The command is handled asynchronously. The return value comes from super before handling
        // finishes.
        scope.launch {
            handleStartCommand(intent)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun observeStatus(): kotlinx.coroutines.flow.Flow<AudioDevice> {
        return getCallStateTracker().deviceFlow
    }

    fun postCallUpdate(statusText: String) {
        currentCall?.let { callLiveData.o(it) }
    }

    fun showReturnNotification() {
        // Marks the service as backgrounded even when there is no current call to show.
        inBackground = true
        currentCall?.let {
            getCallNotificationManager().startCallForeground(
                this,
                it,
                vrExtension,
                "Tap to return to the meeting",
                "Your meeting"
            )
        }
    }

    fun collectStats(statsReportSummaryCallback: StatsCallback) {
        janusClient?.let {
            // Replaces any stats callback on the client. Nothing is registered when janusClient is
            // null.
            it.setStatsReportCallback(object : StatsCallback {
                override fun onReportPrepared(statsReportSummary: StatsReportSummary) {
                    logCallEvent(
                        "call.ongoing",
                        "web rtc stats = $statsReportSummary"
                    )
                    statsReportSummary.remoteVideoStatsReports.forEach { stat ->
                        currentCall?.participantsByPublisherId?.get(stat.janusPublisherId)?.also { participant ->
                            if (participant.name != null) {
                                // The name falls back from name to webUserName to "N/A". The
                                // userId falls back from userId to webUserId to "N/A".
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
        currentCall?.let { awaitRoomCleanupInstance.o(it) }
    }

    fun scheduleStatusEvent(event: CallStatusEvent) {
        // 5 seconds = 5,000 milliseconds
        Handler(Looper.getMainLooper()).postDelayed({
            processScheduledEvent(event)
        }, 5000)
    }

    /**
     * The rejected flag is set on any current call. The call is shut down only when messageId is
     * non-null and matches the current call's id.
     */
    fun onCallRejected(messageId: String?) {
        val call = currentCall
        call?.rejected = true
        if (messageId != null && messageId == call?.messageId) {
            logCallEvent("call.disconnect", "disconnecting call rejected")
            shutdownCall()
            reportDisconnect("rejectCall")
        }
    }

    fun getUserRepository(): UserRepository {
        return callHelper.value
    }

    suspend fun leaveWithTone() {
        stopRinging()
        // The tone starts 50 ms after ringing stops. The tracker is stopped and released 200 ms
        // after the tone starts.
        delay(50)
        getCallStateTracker().playTone("userLeftTone")
        delay(200)
        getCallStateTracker().stop()
        getCallStateTracker().release()
        finishCallCleanup()
    }

    fun openCallScreen(video: Boolean) {
        val intent = vrExtension.createCallIntent()
        // "Call-Type" takes the caller's argument, while "video_call" comes from the current
        // call's type, so the two can differ.
        intent.putExtra("Call-Type", video)
        intent.putExtra("video_call", currentCall?.callType == CallType.VIDEO)
        intent.putExtra("from_notification", true)
        startActivity(intent)
    }

    fun cancelCallNotification() {
        getCallNotificationManager().cancel()
    }

    fun restartIdleTimer() {
        // Removing first keeps only one pending idle callback, so each call pushes the timeout to
        // 60 seconds from now.
        mainHandler.removeCallbacks(idleRunnable)
        mainHandler.postDelayed(idleRunnable, 60000L)
    }

    fun restartTimeouts() {
        // Both timeouts are reset together, and each fires 60 seconds after the latest call.
        handler.removeCallbacks(disconnectTimeoutTask)
        handler.postDelayed(disconnectTimeoutTask, 60000L)
        delayHandler.removeCallbacks(timeoutRunnable)
        delayHandler.postDelayed(timeoutRunnable, 60000L)
    }

    fun endCall() {
        getCallManager().finishCall(currentCall)
        stopRinging()
        updateCallUi()
        onCallEnded()
    }

    fun cancelDisconnectTimeout() {
        handler.removeCallbacks(disconnectTimeoutTask)
    }

    fun stopScreenCapture() {
        callSession?.stop()
    }

    fun onCallStatusEvent(event: CallStatusEvent) {
        // Locks on the service instance, so status events are checked and handled one at a time.
        synchronized(this) {
            if (getCallManager().shouldHandleEvent(event, currentCall)) {
                handleCallStatusEvent(event)
            }
        }
    }

    fun removeParticipant(participantId: String): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        // The LiveData is returned at once and filled in later. If there is no session key, no
        // request is sent, yet Success(true) is still posted.
        scope.launch {
            runCatching {
                if (currentCall?.sessionKey != null) {
                    callNetworkServiceHelper.removeParticipant(currentCall?.sessionKey!!, participantId)
                }
            }.onSuccess {
                result.o(Resource.Success(true))
            }.onFailure {
                it.printStackTrace()
                result.o(Resource.Failure(Exception(it.message)))
            }
        }
        return result
    }

    /**
     * Scales only when both sides exceed 720, keeping the shorter side at 720. For example,
     * 1920x1080 becomes 1280x720 and 1080x2340 becomes 720x1560. Anything with a side of 720 or
     * less passes through unchanged.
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
        janusClient?.startScreenCapture(mediaProjectionPermissionResultData, width, height, 24)
        currentCall?.screenShareStarted = true
        logCallEvent(
            "call.ongoing",
            "startScreenSharing : from calling service...screen sharing track published"
        )
        // The flags are set before updateMediaState reads them, so the publisher state includes
        // the screen share.
        currentCall?.screenShareEnabled = true
        currentCall?.applyScreenShareLocalState()
        postConnectedCall("startScreenSharing")
        janusClient?.updateMediaState(
            currentCall?.videoEnabled == true,
            currentCall?.screenShareEnabled == true
        )
        updatePublisherInfo()
    }

    fun switchAudioDevice() {
        getCallStateTracker().switchAudioDevice()
    }

    fun showRinging() {
        showStatusNotification(getString(R.string.ringing))
    }

    suspend fun dropUnconnectedParticipants() {
        // The try wraps the whole loop, so one failed removal stops the remaining removals. With
        // no current call, the list is empty and nothing is sent.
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

    inner class LocalBinder : Binder() {
        fun getService(): JanusCallService {
            return this@JanusCallService
        }
    }
}
