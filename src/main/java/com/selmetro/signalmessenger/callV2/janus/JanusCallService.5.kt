package com.selmetro.signalmessenger.callV2.janus

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.media.AudioManager
import android.os.Binder
import androidx.lifecycle.MutableLiveData
import audio.AudioDevice
import app.bluetooth2.BluetoothScoManager
import app.call.session.CallNotificationIntents
import app.call.session.CallSession
import app.call.session.CallState
import app.call.session.CallType
import app.calls.CallNetworkServiceHelper
import app.calls.HiltServiceBase
import app.calls.JanusManager
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import dagger.hilt.android.AndroidEntryPoint
import retrofit2.Response
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

@AndroidEntryPoint
open class JanusCallService : HiltServiceBase() {

    val bluetoothDevice: MutableLiveData<BluetoothDevice>
        get() = callStateTracker.bluetoothDevice

    val availableAudioDevices: Flow<List<AudioDevice>>
        get() = callStateTracker.availableDevices

    val callStateBackup: Lazy<*>

    var janusClient: JanusManager? = null

    var callInfo: BluetoothScoManager? = null

    var callLiveData: MutableLiveData<CallSession>

    @Inject
    lateinit var callParams: CallNotificationIntents

    @Inject
    lateinit var callDataSource: CallNetworkServiceHelper

    var currentCall: CallSession? = null

    var audioManager: AudioManager? = null

    val audioModes: Set<Int>

    val scope: CoroutineScope

    inner class LocalBinder : Binder() {
        fun getService(): JanusCallService = this@JanusCallService
    }

    fun setAudioDevice(audioDevice: AudioDevice) {
        callStateTracker.selectAudioDevice(audioDevice)
        // Only Bluetooth switches the audio mode; other devices keep the current mode.
        if (audioDevice === AudioDevice.BLUETOOTH) {
            enableCommunicationMode()
        }
    }

    fun setDefaultAudioRoute(isSetDefaultDevice: Boolean) {
        // When false, the default device is left unchanged.
        if (isSetDefaultDevice) {
            if (currentCall?.mediaType == CallType.VIDEO) {
                callStateTracker.setDefaultAudioDevice(AudioDevice.SPEAKER_PHONE)
            } else {
                callStateTracker.setDefaultAudioDevice(AudioDevice.EARPIECE)
            }
        }
    }

    fun hasCurrentCall() = currentCall != null

    fun muteMicrophone(isMuted: Boolean) {
        callStateTracker.setMicrophoneMuted(isMuted)
    }

    fun enableCommunicationMode() {
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    fun applyAudioMode() {
        // Uses the first mode in iteration order of audioModes, so the set must not be empty or
        // this throws.
        audioManager?.mode = audioModes.toMutableList()[0]
    }

    fun updateCallStatus(event: CallStatusEvent) {
        scope.launch {
            callManager.updateCallState(currentCall, event) { updatePublisherInfo() }
        }
    }

    fun checkCallActive(event: CallStatusEvent): Boolean {
        // The update is launched without waiting, so the activity check below may not yet see it.
        updateCallStatus(event)
        return callManager.isCallActive(event, currentCall)
    }

    fun disconnectCall(finishListener: () -> Unit) {
        callNotificationManager.cancel(this)

        // With a call, the same listener is handed to both concurrent tasks; with none, it runs at
        // once on this thread.
        if (currentCall != null) {
            scope.launch {
                callbacks = listOf(
                    async {
                        callManager.hangUp(this@JanusCallService, finishListener)
                    },
                    async {
                        janusClient?.release(finishListener)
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
        return currentCall?.isLocalMirrored() ?: false
    }

    fun startCallActivity(activityContext: Context) {
        activityContext.startActivity(vrExtension.createCallActivityIntent())
    }

    suspend fun startOutgoingCallMessage(
        threadId: Long,
        participantsUserIds: List<Long>,
        roomId: String
    ): String? {
        return callManager.startOutgoingCall(
            threadId,
            participantsUserIds,
            roomId,
            this.currentCall?.mediaType == CallType.VIDEO,
            this.currentCall?.displayParticipants ?: emptyList(),
            this.currentCall?.pluginInfos ?: emptyList()
        )
    }

    fun applyAccessToken(accessTokenResponse: Response<CallAccessTokenResponse>) {
        // A response with no body clears the stream id.
        currentCall?.mediaStreamId = accessTokenResponse.b?.roomToken
    }

    fun applyCreateRoomResponse(createRoomResponse: JanusCreateRoomResponse, groupId: String) {
        callManager.applyRoomInfo(createRoomResponse, groupId, this.currentCall)
    }

    suspend fun sendCallInvitationMessage(userIds: List<Long>, users: ArrayList<User>) {
        if (userIds.isEmpty()) {
            return
        }

        var roomNumber = currentCall?.janusRoomNumber
        // A thread is looked up or created only when the session has no room number yet; the
        // caller's users list is filled in place only when it came in empty.
        if (roomNumber == null) {
            if (users.isEmpty())
                users.addAll(callManager.fetchUsersByIds(userIds))
            roomNumber = callManager.findOrCreateThread(users)?.id
        }

        val sessionKey = currentCall?.sessionKey
        // Without both a session key and a room number, nothing is sent and no error is raised.
        if (sessionKey != null && roomNumber != null) {
            // The resolved room number goes in as the thread id and the session key as the room
            // id.
            val callMessage = startOutgoingCallMessage(roomNumber, userIds, sessionKey)
            this.setCallInvitationMessageId(callMessage)
        }
    }

    fun scheduleCallEndTimeout() {
        scope.launch {
            logCallEventWithMessage("call.disconnect", "disconnecting call timeout")

            notifyCallFinished()

            reportDisconnect("executeCallEndTask")

            dropUnconnectedParticipants()
        }
    }

    fun setCallInvitationMessageId(messageId: String?) {
        // A null id throws before any session field changes, so reconnectToken and the connecting
        // state are set only together.
        if (messageId == null) {
            throw Exception("Invalid call invitation message id")
        }
        currentCall?.reconnectToken = messageId
        currentCall?.callDirection = CallState.CONNECTING
    }

    fun toggleVideo() {
        this.currentCall?.toggleVideoEnabled()

        // With no current call, both read as disabled, so the stop branch runs.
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

    fun endCall(notifyRemote: Boolean, session: CallSession?, allowAudioCall: Boolean?) {
        scope.launch {
            // Nothing is finished when no end metadata can be built; cleanup below runs only for
            // missed calls.
            val callEnd = callManager.buildCallEndMetaData(session) ?: return@launch

            callManager.finishCall(notifyRemote, callEnd, allowAudioCall)

            if (callEnd.isMissed()) {
                notifyMissedCall(callEnd)
                cleanupCallSession()
            }
        }
    }

    suspend fun inviteParticipants(participantIds: List<String>) {
        val participantId = callManager.getOwnerId()

        participantIds.forEach {
            // The owner is skipped, and each other participant gets its own user lookup pairing
            // the owner with them, so one invitation goes out per participant.
            if (it == participantId) {
                return@forEach
            }

            val users = callManager.fetchUsersByUserIds(listOf(participantId, it))
            sendCallInvitationMessage(users.map { it.id }, users)
        }
    }
}
