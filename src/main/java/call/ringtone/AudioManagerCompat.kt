package call.ringtone

import android.content.Context
import android.media.AudioManager

/**
 * The platform AudioManager as the call-audio code uses it: speakerphone, Bluetooth SCO and
 * whether a call holds the audio mode. [AudioManagerHolder] keeps the one instance.
 */
class AudioManagerCompat private constructor(val audioManager: AudioManager) {

    var speakerphoneOn: Boolean
        get() = audioManager.isSpeakerphoneOn
        set(value) {
            audioManager.isSpeakerphoneOn = value
        }

    /** True while a call holds the audio mode; SCO audio is only started then. */
    fun isInCall(): Boolean =
        audioManager.mode == AudioManager.MODE_IN_COMMUNICATION || audioManager.mode == AudioManager.MODE_IN_CALL

    fun startBluetoothSco() = audioManager.startBluetoothSco()

    fun stopBluetoothSco() = audioManager.stopBluetoothSco()

    fun setBluetoothScoOn(on: Boolean) {
        audioManager.isBluetoothScoOn = on
    }

    companion object {
        fun create(context: Context): AudioManagerCompat =
            AudioManagerCompat(context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
    }
}
