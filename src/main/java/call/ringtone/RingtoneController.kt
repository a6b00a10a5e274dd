/*
 * Plays a looping ringtone through MediaPlayer and, while it rings, forces speakerphone output
 * whenever the call audio device flow emits. play builds the player through createPlayer, which
 * falls back to the system default ringtone, and starts it only in normal ringer mode. The forcing
 * happens only after startObserving has run. stop cancels that collection, restores the saved
 * speakerphone state and releases the player. The volatile playing flag is shared with the IO
 * collector and the error listener, and it gates both the forcing and repeated play requests.
 */
package call.ringtone

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.audio.AudioManagerHolder
import app.audio.AudioLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
class RingtoneController(context: Context, private val commCallAudioManager: CallAudioManager, private val logger: AudioLogger?) {

    private val appContext: Context = context.applicationContext

    private val callAudioHelper: AudioManagerCompat = AudioManagerHolder.audioManagerCompat

    private var player: MediaPlayer? = null

    /*
        while the ringtone is playing, a change of the active device switches the output to the loudspeaker;
        the previous speakerphone state is restored when the ringtone is stopped
     */
    private var collectJob: Job? = null
    /**
     * Speakerphone state read just before forcing; stop writes it back only while speakerSaved is
     * true.
     */
    private var forcedSpeaker: Boolean = false
    @Volatile
    private var speakerSaved: Boolean = false

    /**
     * On a playback error it clears playing and drops the player, so the next play builds a fresh
     * one; returning false lets MediaPlayer go on to its completion listener.
     */
    inner class ErrorListener : MediaPlayer.OnErrorListener {

        override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
            log("media player error $what $extra")
            playing = false
            player?.release()
            player = null
            return false
        }
    }

    /**
     * If setDataSource throws, the half-built player is released and the system default ringtone
     * is tried. Null comes back only when both attempts fail, and the result is not yet prepared.
     */
    fun createPlayerOrDefault(uri: Uri): MediaPlayer? {
        log("ringtone uri = $uri system uri = ${Settings.System.DEFAULT_RINGTONE_URI}")
        val mp = MediaPlayer()
        try {
            return mp.apply { setDataSource(appContext, uri) }
        } catch (t: Throwable) {
            mp.release()

            //try to set default ringtone
            log("failed to create media player normal way. Reason =  ${t.message}")
            return try {
                MediaPlayer().apply { setDataSource(appContext, Settings.System.DEFAULT_RINGTONE_URI) }
            } catch (e: Throwable) {
                log("failed to play ringtone in other way $e")
                return null
            }
        }
    }

    fun createPlayer(uri: Uri): MediaPlayer? {
        return try {
            val p = createPlayerOrDefault(uri) ?: return null
            p.setOnErrorListener(ErrorListener())
            log("ringtone player created $p")
            // API 21 and lower accept only a stream type; later releases get ringtone usage
            // attributes instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                @Suppress("DEPRECATION")
                p.setAudioStreamType(AudioManager.STREAM_RING)
            } else {
                val attributes =
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
                p.setAudioAttributes(attributes)
            }
            p
        } catch (e: Throwable) {
            null
        }
    }

    val isPlaying: Boolean get() = playing

    @Volatile
    private var playing: Boolean = false

    fun play(uri: Uri?) {
        log("request to play ringtone")
        // Ignores requests while already ringing, so a second call never restarts the tone.
        if (playing) return
        player?.release()

        uri?.let {
            player = createPlayer(it)
        }
        log("ringtone player = $player")
        // Outside RINGER_MODE_NORMAL the player is created but never started and playing stays
        // false; stop still releases it because the field is non-null.
        val mode = callAudioHelper.audioManager.ringerMode

        player?.let { player ->
            if (mode == AudioManager.RINGER_MODE_NORMAL) {
                try {
                    if (!player.isPlaying) {
                        this.player?.prepare()
                        this.player?.isLooping = true
                        this.player?.start()
                        log("playing ringtone")
                        playing = true
                    }
                } catch (e: Throwable) {
                    this.player?.release()
                    this.player = null
                }
            }
        }
    }

    fun startObserving() {
        // Emissions only matter while ringing: each one saves the current speakerphone state,
        // marks it saved and switches output to the speaker.
        collectJob = CoroutineScope(Dispatchers.IO).launch {
            commCallAudioManager.deviceFlow.collect {
                if (!playing) return@collect
                forcedSpeaker = callAudioHelper.speakerphoneOn
                speakerSaved = true
                log("changed active device, forcing it to speaker phone while ringtone playing")
                this@RingtoneController.callAudioHelper.speakerphoneOn = true
            }
        }
    }

    fun stop(): Boolean {
        log("request to stop ringtone")
        // Returns false only when there is neither an active ringtone nor a leftover player.
        if (!playing && player == null) return false
        playing = false
        // Cancelling before the restore keeps a late device emission from forcing the speaker
        // again afterwards.
        collectJob?.cancel()
        collectJob = null
        // Restores the saved state only if a device change forced the speaker while ringing.
        if (speakerSaved) {
            callAudioHelper.speakerphoneOn = forcedSpeaker
            speakerSaved = false
        }

        player?.release()
        player = null
        log("stopped ringtone")
        return true
    }

    fun log(message: String) {
        logger?.log("call.audio.manager", "ringtone.player\t$message")
    }

    companion object {
        const val TAG = "ringtone.player"
    }
}
