/*
 * Shows the same long call-manager connection failure toast as callManagerFailureToast, using the
 * service as the toast's context.
 */
package com.selmetro.signalmessenger.callV2.janus

import android.widget.Toast
import app.backup.ToastHelper
import com.ccp.comm.R

internal suspend fun JanusCallService.callManagerFailureToastCoroutine() {
    ToastHelper(this).showTextToast(getString(R.string.failed_connect_to_call_manager_server), Toast.LENGTH_LONG)
}
