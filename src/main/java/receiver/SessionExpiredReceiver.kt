/*
 * A receiver that calls its settable listener when a broadcast carries a session_expired boolean
 * extra set to true.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SessionExpiredReceiver : BroadcastReceiver() {

    fun interface SessionExpiredListener {
        fun onSessionExpired()
    }

    var listener: SessionExpiredListener? = null

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent, a missing extra or a false value is ignored, so only an explicit true
        // triggers the listener.
        intent ?: return

        if (intent.hasExtra("session_expired")) {
            if (intent.getBooleanExtra("session_expired", false)) {
                listener?.onSessionExpired()
            }
        }
    }
}
