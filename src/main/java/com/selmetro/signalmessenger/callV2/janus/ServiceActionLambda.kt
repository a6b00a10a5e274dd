package com.selmetro.signalmessenger.callV2.janus

/**
 * Wrapper that posts the held service's call to its observers on every invocation.
 */
internal class ServiceActionLambda(private val service: JanusCallService) : () -> Unit {
    override fun invoke() {
        service.postConnectedCall("onSessionReady")
    }
}
