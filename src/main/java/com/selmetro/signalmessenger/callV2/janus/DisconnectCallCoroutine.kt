/*
 * Ends the current call. It marks the call DISCONNECTED and posts it, ends it, clears currentCall,
 * and then tells the network helper to terminate or decline the room. A failure from endCall is
 * held until the network step is done, then rethrown into the catch. onComplete runs on both
 * paths, and cancellation is rethrown only after it.
 */
package com.selmetro.signalmessenger.callV2.janus

import app.call.session.CallState
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun JanusCallService.disconnectCallCoroutine(onComplete: () -> Unit) {
    try {
        // These values are read before currentCall is set to null, because the network and logging
        // steps still need them.
        val roomIdToTerminate = currentCall?.sessionKey
        val callLogId = currentCall?.callId
        val isCallEndedBeforeOfferResponse = currentCall?.autoReconnect
        val previousSpeakerState = currentCall?.lastSpeakerState

        currentCall?.callDirection = CallState.DISCONNECTED
        postConnectedCall("disconnectCall 1")

        val wasBeingMuted = currentCall?.shouldAutoMute() == true
        val endResult = runCatching { currentCall?.let { endCall(isCallEndedBeforeOfferResponse ?: false, it, previousSpeakerState) } }
        currentCall = null

        if (roomIdToTerminate != null) {
            // This uses the shouldAutoMute result taken before the call was cleared: true
            // terminates the room, false declines it.
            if (wasBeingMuted) {
                callNetworkServiceHelper.terminateCall(roomIdToTerminate)
            } else {
                callNetworkServiceHelper.declineCall(roomIdToTerminate)
            }
        }
        endResult.getOrThrow()
        logCallEvent(
            "call.disconnect",
            roomId = roomIdToTerminate,
            sessionId = callLogId,
            message = "room id $roomIdToTerminate call disconnect process completed",
        )
        onComplete.invoke()
    } catch (e: Throwable) {
        logCallEvent(
            "call.disconnect",
            roomId = null,
            sessionId = null,
            message = "call disconnect failed: ${e.message}",
        )
        onComplete.invoke()
        if (e is CancellationException) throw e
    }
}
