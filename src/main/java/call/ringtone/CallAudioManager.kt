package call.ringtone

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.audio.AudioManagerHolder
import app.audio.RingtoneHelper
import app.tone.JanusTone
import audio.AudioDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The audio of one call for JanusCallService: the ringtone, the in-call tones, the audio mode,
 * the microphone and the output device (earpiece, speaker, wired headset, Bluetooth).
 */
class CallAudioManager(context: Context) {

    private val appContext = context.applicationContext
    private val audioManagerCompat: AudioManagerCompat
    private val audioManager: AudioManager

    init {
        AudioManagerHolder.init(appContext)
        audioManagerCompat = AudioManagerHolder.audioManagerCompat
        audioManager = audioManagerCompat.audioManager
    }

    val ringtonePlayer = RingtoneController(appContext, this, null)

    private val tonePlayer = Toneplayer(appContext)
    private val soundPool = SoundPool.Builder().setMaxStreams(2).build()
    private val tones = HashMap<String, JanusTone>()
    private var onCallModeEnded: (() -> Unit)? = null

    val bluetoothDevice = MutableLiveData<BluetoothDevice>()

    private val activeDevice = MutableStateFlow(AudioDevice.EARPIECE)
    val deviceFlow: StateFlow<AudioDevice> get() = activeDevice

    private val devices = MutableStateFlow(listOf(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE))
    val availableDevices: StateFlow<List<AudioDevice>> get() = devices

    private var defaultDevice = AudioDevice.EARPIECE

    fun loadTone(key: String, resId: Int) {
        val uri = Uri.parse("android.resource://${appContext.packageName}/$resId")
        tones[key] = JanusTone(key, resId, soundPool.load(appContext, resId, 1), uri)
    }

    /** Plays a tone once (busy, joined, left). */
    fun playTone(key: String) {
        tones[key]?.let { soundPool.play(it.soundPoolId, 1f, 1f, 1, 0, 1f) }
    }

    /** Loops a tone (ring-back, waiting) until [stopLoopingTone]. */
    fun startLoopingTone(key: String) {
        tones[key]?.let { tonePlayer.play(it) }
    }

    fun stopLoopingTone() = tonePlayer.stop()

    fun stopTone() = stopLoopingTone()

    fun stopAllTones() {
        stopRingtone()
        stopLoopingTone()
        soundPool.autoPause()
    }

    /** The ringtone plays on the loudspeaker until it stops, whatever device is active. */
    fun playRingtone() {
        ringtonePlayer.play(RingtoneHelper.getDefaultRingtoneUri(appContext))
        ringtonePlayer.startObserving()
    }

    fun stopRingtone() = ringtonePlayer.stop()

    /**
     * Takes the audio mode for the call and routes it to the default device; [onEnded] runs when
     * [stop] gives the mode back.
     */
    fun activateCallMode(onEnded: (() -> Unit)? = null) {
        onCallModeEnded = onEnded
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        restartBluetooth()
        selectAudioDevice(if (AudioDevice.BLUETOOTH in devices.value) AudioDevice.BLUETOOTH else defaultDevice)
    }

    /** Looks again at the wired headset and the Bluetooth device. */
    fun restartBluetooth() {
        val list = mutableListOf(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE)
        @Suppress("DEPRECATION")
        if (audioManager.isWiredHeadsetOn) list.add(AudioDevice.WIRED_HEADPHONE)
        if (bluetoothDevice.value != null) list.add(AudioDevice.BLUETOOTH)
        devices.value = list
    }

    fun setDefaultAudioDevice(device: AudioDevice) {
        defaultDevice = device
        if (activeDevice.value != AudioDevice.BLUETOOTH && activeDevice.value != AudioDevice.WIRED_HEADPHONE) {
            selectAudioDevice(device)
        }
    }

    fun selectAudioDevice(device: AudioDevice) {
        audioManagerCompat.speakerphoneOn = device == AudioDevice.SPEAKER_PHONE
        activeDevice.value = device
    }

    /** Moves to the next available device. */
    fun switchAudioDevice() {
        val list = devices.value
        selectAudioDevice(list[(list.indexOf(activeDevice.value) + 1) % list.size])
    }

    fun setMicrophoneMuted(muted: Boolean) {
        audioManager.isMicrophoneMute = muted
    }

    /** Ends the call's audio: tones off, speaker off and the audio mode given back. */
    fun stop() {
        stopAllTones()
        audioManagerCompat.speakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
        onCallModeEnded?.invoke()
        onCallModeEnded = null
    }

    fun release() {
        soundPool.release()
        tonePlayer.stop()
    }
}
