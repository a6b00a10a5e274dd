/*
 * Each debounce call cancels the pending action and reschedules on the main thread, so only the
 * last action runs, delayMillis after its call.
 */
package app.prefs

import android.os.Handler
import android.os.Looper

class Debouncer(private val delayMillis: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    fun debounce(action: () -> Unit) {
        pendingRunnable?.let { handler.removeCallbacks(it) }

        pendingRunnable = Runnable { action.invoke() }
        handler.postDelayed(pendingRunnable!!, delayMillis)
    }
}
