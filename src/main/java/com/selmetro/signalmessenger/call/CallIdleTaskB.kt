package com.selmetro.signalmessenger.call

/**
 * run completes immediately and touches no state, so awaiting it costs nothing.
 */
internal class CallIdleTaskB {
    suspend fun run() {
        // Nothing to do.
    }
}
