/*
 * Turns each received broadcast's integer state extra into a boolean, exposed as a flow that
 * starts at false.
 */
package call.ringtone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class PhoneStateReceiver : BroadcastReceiver() {

    private val _stateFlow = MutableStateFlow(false)

    val stateFlow: Flow<Boolean> get() = _stateFlow

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        // A missing extra reads as 0, so only a state of exactly 1 yields true; the StateFlow
        // drops repeats of an equal value.
        val state = intent.getIntExtra(EXTRA_STATE, 0)
        _stateFlow.value = state == 1
    }

    companion object {
        const val EXTRA_STATE = "state"
    }
}
