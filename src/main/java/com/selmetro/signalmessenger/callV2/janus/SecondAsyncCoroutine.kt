/*
 * Tears down call media: it drops the Janus client, frees EGL, proximity listening, the wake lock
 * and screen capture, plays a leave tone and unbinds the call session.
 */
package com.selmetro.signalmessenger.callV2.janus

import app.media.capture.EglHolder

internal suspend fun JanusCallService.secondAsyncCoroutine(onComplete: () -> Unit) {
    try {
        val screenState = janusClient?.screenCapture
        janusClient = null
        setDisconnectCallback(EmptyAction)
        EglHolder.release()
        proximityManager.stopListening("JanusCallService 2ndAsync")
        proximityManager.releaseWakeLock()
        screenState?.stopScreenCapture()
        leaveWithTone()
        screenState?.release()
        onComplete.invoke()
        callSession?.unbindService()
        callSession = null
    } catch (e: Throwable) {
        // Any failure skips the remaining steps, but onComplete still runs.
        onComplete.invoke()
    }
}
