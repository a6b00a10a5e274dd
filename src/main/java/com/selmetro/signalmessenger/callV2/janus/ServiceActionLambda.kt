package com.selmetro.signalmessenger.callV2.janus

/**
 * Wrapper that forwards every invocation to onSessionReady on the held service.
 */
internal class ServiceActionLambda(private val service: JanusCallService) : () -> Unit {
    override fun invoke() {
        service.onSessionReady()
    }
}
