/*
 * Invoking this function object shows the service's incoming-call notification.
 */
package com.selmetro.signalmessenger.call

private class IncomingCallNotifier(private val service: CallingService) : () -> Unit {
    override fun invoke() {
        service.showIncomingCallNotification()
    }
}
