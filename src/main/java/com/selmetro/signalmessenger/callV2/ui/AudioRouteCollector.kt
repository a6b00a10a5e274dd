/*
 * Collects the service's available-device lists and hands each one to a new
 * AudioDevicesListCollector; collectLatest cancels unfinished handling when a newer list arrives.
 */
package com.selmetro.signalmessenger.callV2.ui

import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import kotlinx.coroutines.flow.collectLatest

internal class AudioRouteCollector(
    private val service: JanusCallService,
    private val activity: CallActivity
) {
    suspend fun collectRoutes() {
        val flow = service.availableAudioDevices
        flow.collectLatest { devices ->
            AudioDevicesListCollector(activity).invoke(devices)
        }
    }
}
