/*
 * Sets up a meeting call only once the microphone-call permission (request code 46) is held. It
 * then builds a PelsaTiaHelper from the meeting extra and the intent data, and binds it to the
 * call service. If permission was denied the screen closes, and onDestroy unbinds the helper.
 */
package com.selmetro.signalmessenger.ui.activities

import android.os.Bundle
import app.backup.PelsaTiaHelper
import app.permission.PermissionFlow
import com.ccp.comm.R

class PelsaTiaActivity : ChatActivity() {
    private var meetingSession: PelsaTiaHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_pelsatia)
        // When startRequest returns false, setup waits for onPermissionGranted with the same code
        // 46, which repeats these steps.
        if (permissionHelper.startRequest(PermissionFlow.REQUEST_MICROPHONE_CALL, 46)) {
            val sessionName = intent.getStringExtra(EXTRA_MEETING_CALL)
            meetingSession = PelsaTiaHelper(this, sessionName, intent.data)
            meetingSession?.bindCallService()
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        if (requestCode == 46) {
            finish()
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 46) {
            val sessionName = intent.getStringExtra(EXTRA_MEETING_CALL)
            meetingSession = PelsaTiaHelper(this, sessionName, intent.data)
            meetingSession?.bindCallService()
        }
    }

    override fun onDestroy() {
        // The helper stays null if permission never came, so the unbind is skipped then.
        meetingSession?.unbindCallService()
        meetingSession = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_MEETING_CALL = "extra.meeting.call"
    }
}
