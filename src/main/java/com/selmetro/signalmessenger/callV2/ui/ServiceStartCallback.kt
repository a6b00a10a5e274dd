/*
 * Boolean callback that starts the call service's jobs when passed true, doing nothing without a
 * service.
 */
package com.selmetro.signalmessenger.callV2.ui

internal class ServiceStartCallback(private val activity: CallActivity) : (Boolean) -> Unit {
    override fun invoke(secureMessageFunction: Boolean) {
        if (secureMessageFunction) {
            val svc = activity.getCallService()
            svc?.launchCallJobs()
        }
    }
}
