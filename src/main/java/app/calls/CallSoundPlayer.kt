/*
 * Plays a looping outgoing ringing tone from an app asset through one lazily created MediaPlayer,
 * and stops it together with any vibration. startRinging and stopRinging are meant to alternate.
 * stopRinging releases the player and clears the field, so the next startRinging builds a fresh
 * one. Errors in either method are caught and only printed or ignored.
 */
package app.calls

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Vibrator

class CallSoundPlayer(private val context: Context) {

    /**
     * Descriptor of the asset the player reads; startRinging sets it before setAssetDataSource
     * uses it.
     */
    private var currentAsset: AssetFileDescriptor? = null
    private var userBusyAsset: MediaPlayer? = null
    /**
     * Opened on first use and then kept for this object's life.
     */
    private val outgoingRingingAsset by
    lazy { context.assets.openFd("outgoingRinging.wav") }
    private val waitingAsset by
    lazy { context.assets.openFd("waiting.wav") }
    private val userBusyToneAsset by
    lazy { context.assets.openFd("userBusy.wav") }

    private fun ensurePlayer(){
        if (userBusyAsset == null){
            userBusyAsset = MediaPlayer()
        }
    }


    fun startRinging() {
        try{
            ensurePlayer()
            // Calling this again before stopRinging runs setDataSource on a player that is no
            // longer idle, which MediaPlayer rejects; the catch below absorbs that exception.
            userBusyAsset?.let { ringtone ->
                currentAsset = outgoingRingingAsset
                configureAudio()
                setAssetDataSource()
                ringtone.prepare()
                ringtone.isLooping = true
                ringtone.start()
                return
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun configureAudio(){
        userBusyAsset?.setAudioAttributes(
            AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build())
    }

    private fun setAssetDataSource() {
        // The offset and length restrict reading to the asset's own bytes inside the packaged
        // file; 0 is used only when no asset is set.
        val startOffset = currentAsset?.startOffset ?: 0
        val length = currentAsset?.length ?: 0
        userBusyAsset?.setDataSource(currentAsset?.fileDescriptor, startOffset, length)
    }

    fun stopRinging() {
        try {
            userBusyAsset?.stop()
        } catch (e: Exception) {}
        try {
            userBusyAsset?.release()
        } catch (e: Exception) {
        }
        // A released MediaPlayer cannot be reused, so the field is cleared and ensurePlayer will
        // create a new one.
        userBusyAsset = null
        stopVibrator()
    }

    @SuppressLint("MissingPermission")
    fun stopVibrator() {
        try {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (v.hasVibrator()) {
                v.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
