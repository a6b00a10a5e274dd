/*
 * When invoked, tears down the service's call state: releases resources, cancels the notification,
 * stops the foreground service, clears the repository and the participant, media and stream
 * caches, then resets the flags for the next call.
 */
package com.selmetro.signalmessenger.call

import app.call.session.CallEndMetaData

internal class CallResetAction(
    private val service: CallingService,
    private val metadata: CallEndMetaData
) : () -> Unit {
    override fun invoke() {
        service.releaseCallResources()

        service.resetCallState()
        val notificationManager = service.notificationManager
        notificationManager.cancel(service.legacyNotificationId)

        service.stopForegroundService()

        service.callRepository.clearCallState()

        service.onCallStartHook()

        val cause = metadata.endCause
        val isEmptyCause = cause.isNullOrEmpty()
        // The end broadcast goes out only when the end cause is null or empty.
        if (isEmptyCause) {
            service.sendCallEndBroadcast()
        }

        service.participantCache.clear()
        service.mediaStates.clear()
        service.streamCache.clear()

        service.isFirstCall = true
        service.isOutgoing = false
    }
}
