/*
 * Collects the call service's status flow and passes each emitted audio device to a new
 * AudioDeviceCollector, dropping unfinished handling when a newer value arrives.
 */
package com.selmetro.signalmessenger.callV2.ui

import kotlinx.coroutines.flow.collectLatest
import app.call.session.CallSession

internal class CallStateCollector(
    private val activity: CallActivity,
    private val session: CallSession
) {
    suspend fun collectState() {
        val svc = activity.getCallService()
        val flow = svc?.observeStatus()
        // With no call service, the flow is null, nothing is collected and collectState returns at
        // once.
        flow?.let {
            it.collectLatest { device ->
                AudioDeviceCollector(
                    activity,
                    session
                ).invoke(device)
            }
        }
    }
}
