/*
 * Boolean callback that asks the call activity to refresh its call state, but only when passed
 * true.
 */
package com.selmetro.signalmessenger.callV2.ui

internal class ActivityRefreshCallback(private val activity: CallActivity) : (Boolean) -> Unit {
    override fun invoke(secureMessageFunction: Boolean) {
        if (secureMessageFunction) {
            activity.refreshCallState()
        }
    }
}
