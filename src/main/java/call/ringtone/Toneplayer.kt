/*
 * Plays JanusTone's uri in a loop on the voice-communication path, releasing any tone already
 * playing first; stop releases the current player and clears it.
 */
package call.ringtone

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import app.tone.JanusTone

class Toneplayer(val context: Context) {

    private var player: MediaPlayer? = null

    fun play(tone: JanusTone) {
        player?.release()
        player = MediaPlayer()


        // API 21 and lower take the voice-call stream type; later releases use speech content with
        // voice-communication usage, so the tone is routed like call audio rather than media.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            @Suppress("DEPRECATION")
            player?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
        } else {
            player?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build()
            )
        }
        player?.isLooping = true
        // Exceptions from setDataSource, prepare or start are caught and ignored, leaving a silent
        // player that stop still releases.
        try {
            player?.setDataSource(context, tone.uri)

            player?.prepare()
            player?.start()
        } catch (t: Throwable) {
        }
    }

    fun stop() {
        player?.release()
        player = null
    }
}
