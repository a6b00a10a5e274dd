/*
 * Shows a long toast telling the user that switching to a video call failed.
 */
package com.selmetro.signalmessenger.callV2.janus

import android.widget.Toast
import app.backup.ToastHelper
import com.ccp.comm.R

internal suspend fun JanusCallService.videoSwitchFailureToast() {
    ToastHelper(this).showTextToast(getString(R.string.failed_to_switch_to_video_call), Toast.LENGTH_LONG)
}
