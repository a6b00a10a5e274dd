package com.selmetro.signalmessenger.service

import android.content.Context
import android.content.Intent

import com.selmetro.signalmessenger.callV2.janus.JanusCallService

/** Sends connection status events to JanusCallService. */
internal class MqttConnectionEventSender(private val context: Context) {
    fun send() {
        // Any exception from starting the service is swallowed, so callers never see a failure.
        try {
            val serviceIntent =
                Intent(context, JanusCallService::class.java).apply {
                    // No extras are sent; the action alone marks the event.
                    action = "action.mqtt.connection.event"
                }
            context.startService(serviceIntent)
        } catch (e: Exception) {
            // A failure to start the service is ignored.
        }
    }
}
