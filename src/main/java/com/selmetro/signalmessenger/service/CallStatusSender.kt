/*
 * Delivers one CallStatusEvent to JanusCallService by starting that service with an explicit
 * intent, which is built fresh on each send call.
 */
package com.selmetro.signalmessenger.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent

/**
 * Builds the explicit call-status-event intent and starts JanusCallService.
 */
internal class CallStatusSender(
    private val context: Context,
    private val event: CallStatusEvent,
) {
    /**
     * Returns what Context.startService returns: the started service's component, or null when no
     * matching service exists.
     */
    fun send(): ComponentName? =
        context.startService(Intent(context, JanusCallService::class.java).apply {
            action = "action.call_status_event"
            putExtra("extra.status.event", event)
        })
}
