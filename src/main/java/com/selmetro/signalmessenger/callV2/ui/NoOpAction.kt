/*
 * Stateless action that does nothing, for callers that need a callback.
 */
package com.selmetro.signalmessenger.callV2.ui

internal class NoOpAction private constructor() : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val instance: NoOpAction = NoOpAction()
    }
}
