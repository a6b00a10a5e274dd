/*
 * Watches a flow of audio routes and calls handleBluetoothRoute on the held service each time a
 * BLUETOOTH route is emitted; other routes only advance the count.
 */
package com.selmetro.signalmessenger.callV2.janus

import audio.AudioRoute

internal class BluetoothRouteCollector(private val service: JanusCallService) : kotlinx.coroutines.flow.FlowCollector<AudioRoute> {
    // Emission index, guarded against overflow as in an indexed collect.
    private var collectCount = 0
    override suspend fun emit(value: AudioRoute) {
        if (collectCount++ < 0) throw ArithmeticException("Index overflow has happened")
        if (value == AudioRoute.BLUETOOTH) {
            service.handleBluetoothRoute()
        }
    }
}
