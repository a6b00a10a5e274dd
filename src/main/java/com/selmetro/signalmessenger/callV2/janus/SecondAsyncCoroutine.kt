package com.selmetro.signalmessenger.callV2.janus

import app.media.capture.EglHolder

internal suspend fun JanusCallService.secondAsyncCoroutine(onComplete: () -> Unit) {
    try {
        val screenState = getMediaSourceState()
        janusClient = null
        // After this, disconnect notifications reach only the no-op and do nothing.
        setDisconnectCallback(EmptyAction)
        EglHolder.release()
        proximityManager.acquire("JanusCallService 2ndAsync")
        proximityManager.release()
        screenState?.stopScreenShare()
        endCallWithTone()
        screenState?.release()
        // The caller is notified before the session is unbound and cleared.
        onComplete.invoke()
        callSession?.unbindService()
        callSession = null
    } catch (e: Throwable) {
        onComplete.invoke()
    }
}
