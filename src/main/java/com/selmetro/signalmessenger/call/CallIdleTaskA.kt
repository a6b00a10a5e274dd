package com.selmetro.signalmessenger.call

/**
 * run returns at once with no side effects, so awaiting it costs nothing.
 */
internal class CallIdleTaskA {
    suspend fun run() {
        // Nothing to do.
    }
}
