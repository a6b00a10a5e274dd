package com.selmetro.signalmessenger.call

/**
 * run does no work and returns at once when awaited by callers.
 */
internal class CallIdleTaskC {
    suspend fun run() {
        // Nothing to do.
    }
}
