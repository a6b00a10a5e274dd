package com.selmetro.signalmessenger.service

/** Passes the enabled flag to the service's handler, if there is one. */
internal class CallStateUpdater(
    private val enabled: Boolean,
    private val service: ConversationService,
) {
    fun update() {
        // Does nothing when the service has no handler.
        service.mqttHandler?.connect(
            enabled
        )
    }
}
