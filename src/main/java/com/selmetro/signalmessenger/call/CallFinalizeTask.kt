/*
 * Runs the service's call finalization as a standalone task object.
 */
package com.selmetro.signalmessenger.call

internal class CallFinalizeTask(private val service: CallingService) {
    fun run() {
        service.finalizeCall()
    }
}
