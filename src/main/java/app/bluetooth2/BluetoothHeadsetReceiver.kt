/*
 * Turns Bluetooth headset broadcasts into two observable state flows, one for the profile
 * connection and one for the audio link. onReceive reads the state extra from each intent and
 * sends connection-change actions to updateConnectionState and audio-change actions to
 * updateAudioState. Those methods map platform constants onto Loading, Success or Failure results.
 * Both flows start as Empty, and any unmatched state leaves the previous result in place.
 */
package app.bluetooth2

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.audio.AudioLogger
import app.audio.BluetoothResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BluetoothHeadsetReceiver constructor(val logger: AudioLogger? = null) : BroadcastReceiver() {

    /**
     * Starts as Empty so collectors can tell that no connection broadcast has arrived yet; only
     * updateConnectionState writes it.
     */
    private val connectionState = MutableStateFlow<BluetoothResult<Int>>(BluetoothResult.Empty())
    val connectionStateFlow: StateFlow<BluetoothResult<Int>> get() = connectionState

    private val audioState = MutableStateFlow<BluetoothResult<Int>>(BluetoothResult.Empty())
    val audioStateFlow: StateFlow<BluetoothResult<Int>> get() = audioState

    /**
     * Connecting maps to Loading, connected to Success and disconnected to Failure; any other
     * value leaves the flow unchanged.
     */
    fun updateAudioState(state: Int, isInitialSticky: Boolean) {
        when (state) {
            BluetoothHeadset.STATE_AUDIO_CONNECTING -> {
                audioState.value = BluetoothResult.Loading(state)
            }

            BluetoothHeadset.STATE_AUDIO_CONNECTED -> {
                audioState.value = BluetoothResult.Success(state)
            }

            BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> {
                // A sticky broadcast only replays the last state, so it is not reported as a disconnect
                if (!isInitialSticky) {
                    audioState.value = BluetoothResult.Failure(state)
                }
            }
        }
    }

    /**
     * Only connected and disconnected are mapped, so intermediate values such as connecting or
     * disconnecting keep the previous result.
     */
    fun updateConnectionState(state: Int) {
        when (state) {
            BluetoothProfile.STATE_CONNECTED -> {
                connectionState.value = BluetoothResult.Success(state)
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                connectionState.value = BluetoothResult.Failure(state)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        logEvent("broadcast receive")
        // A null intent is still logged as received but changes no state.
        if (intent == null) return
        if (intent.action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
            // A missing extra defaults to disconnected, so it is reported as Failure.
            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
            updateConnectionState(state)
            logEvent("broadcast connection state $state")
        } else if (intent.action == BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED) {
            // A missing extra defaults to audio disconnected, and when that arrives as the
            // replayed sticky broadcast it leaves the audio flow untouched.
            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
            updateAudioState(state, isInitialStickyBroadcast)
            logEvent("audio  state $state")
        }

    }

    /**
     * Does nothing when no logger was supplied; otherwise the message is logged under a fixed tag
     * with a tab-separated prefix.
     */
    fun logEvent(msg: String) {
        logger?.log(
            "call.audio.manager",
            "comm.bluetooth.manager\t$msg"
        )
    }
}
