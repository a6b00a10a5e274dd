/*
 * Wraps one MediaPlayer with audio focus handling and progress callbacks. setSource resets the
 * player and prepares the new source asynchronously; onPrepared then marks it prepared, and until
 * then the queries return 0 or false. start plays only once audio focus is granted, or remembers a
 * delayed grant and resumes when focus arrives. While playing, a coroutine on the main thread
 * reports the position each second until completion. A focus loss pauses and remembers whether to
 * resume, ducking lowers the volume, and stop and release give up focus.
 */
package app.chat.input

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import app.chat.actions.AppDismissListener
import app.chat.actions.AppMediaPlayer
import app.chat.actions.MediaPlayerListener
import com.ccp.comm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import helpers.showShortToast
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

class MediaPlayerWrapper(
    private val context: Context,
    private val listener: AppDismissListener? = null
) : AppMediaPlayer, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener {
    private val player = MediaPlayer()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * prepared is true between onPrepared and the next reset, stop or release. preparing is true
     * from prepareAsync until onPrepared or an error, and it blocks setSource in the meantime.
     * completed ends the progress loop.
     */
    private var prepared = false
    private var completed = false
    private var preparing = false
    private var callback: MediaPlayerListener? = null
    private var scope: CoroutineScope? = null
    private var source: String? = null
    /**
     * Created only on API 26 and above, and read only on those levels.
     */
    private lateinit var focusRequest: AudioFocusRequest
    private var positionTimer: Timer? = null
    /**
     * Set when playback should start on the next focus gain: after a delayed grant, or when a
     * focus loss interrupted playback.
     */
    private var resumeOnFocusGain = false
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { applyFocusChange(it) }

    init {
        // On completion the player rewinds to 0 and completed stops the progress loop. prepared
        // stays true, so start can replay from the beginning.
        player.setOnCompletionListener {
            player.seekTo(0)
            completed = true
            callback?.onComplete()
            listener?.onCancelled()
        }
        player.setOnPreparedListener(this)
        player.setOnErrorListener(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener {
                    applyFocusChange(it)
                }
                .build()
        }
    }

    override fun getSource(): String? = source

    override fun getCurrentPosition(): Int {
        return if (prepared) {
            player.currentPosition
        } else {
            0
        }
    }

    override fun getDuration(): Int {
        return if (prepared) {
            player.duration
        } else {
            0
        }
    }

    override fun isPrepared(): Boolean {
        return prepared
    }

    override fun isPlaying(): Boolean {
        return if (prepared) {
            player.isPlaying
        } else {
            false
        }
    }

    /**
     * Ignored until the player is prepared; the listener gets the position the player reports
     * after seeking.
     */
    override fun seekTo(position: Int) {
        if (prepared) {
            player.seekTo(position)
            callback?.onSeekPositionChanged(player.currentPosition)
        }
    }

    override fun onPrepared(player: MediaPlayer?) {
        prepared = true
        preparing = false
        callback?.onPrepared()
    }

    override fun setSource(source: String) {
        // Only change the source if this player is not already preparing
        // for some other source.
        if (preparing) {
            return
        }
        resetPlayer()
        this.source = source
        player.setDataSource(context, Uri.parse(source))
        player.prepareAsync()
        // Set after reset, which clears it, so a second call made during the same preparation is
        // blocked.
        preparing = true
        callback?.onPreparing()
    }

    override fun setPlaybackListener(mediaPlayerCallback: MediaPlayerListener) {
        callback = mediaPlayerCallback
    }

    override fun pause() {
        if (prepared && isPlaying()) {
            player.pause()
            callback?.onPause()
            listener?.onRetry()
        }
    }

    /**
     * Clears preparing so that a new source can be set. For the code handled below, a toast is
     * shown and the player is not reset; every other code resets the player. Returning false lets
     * MediaPlayer go on to call the completion listener.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        preparing = false
        // MEDIA_ERROR_UNKNOWN: tell the user the file could not be played.
        if (what == 1) {
            showShortToast(context, context.getString(R.string.could_not_play_the_file))
            return false
        }
        resetPlayer()
        return false
    }

    /**
     * Cancels any earlier reporting scope first, so only one loop runs at a time. Each loop waits
     * a second and then reports, until completed is set. stop and release cancel the scope.
     */
    private fun startProgressReports() {
        scope?.let { it.cancel() }
        scope = CoroutineScope(Dispatchers.Main)
        (scope as CoroutineScope).launch {
            // Report position while playing.
            while (!completed) {
                delay(1000L)
                reportProgress()
            }
        }
    }

    /**
     * Does nothing before onPrepared. A granted request resets completed and starts playback and
     * reporting. A delayed grant only sets resumeOnFocusGain, and a refused request leaves the
     * player idle.
     */
    override fun start() {
        if (!prepared) {
            return
        }
        val result=if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest)
        } else {
            //noinspection deprecation
            audioManager.requestAudioFocus(
                focusChangeListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN
            )
        }
        resumeOnFocusGain = result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED
        if (result==AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            completed = false
            player.start()
            callback?.onPlay()
            startProgressReports()
            listener?.onDismissed()
        }
    }

    /**
     * Cancels reporting, abandons focus and frees the player. The wrapper cannot play afterwards,
     * because a released MediaPlayer cannot be used again.
     */
    override fun release() {
        scope?.let { it.cancel() }
        scope = null
        prepared = false
        preparing = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            //noinspection deprecation
            audioManager.abandonAudioFocus(focusChangeListener)
        }
        player.release()
    }

    /**
     * Stops playback and drops the prepared state, so setSource is needed again before start.
     * completed is not changed here.
     */
    override fun stop() {
        player.stop()
        prepared = false
        preparing = false
        scope?.let { it.cancel() }
        scope = null
        listener?.onCancelled()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            //noinspection deprecation
            audioManager.abandonAudioFocus(focusChangeListener)
        }
    }

    private fun resetPlayer() {
        player.reset()
        prepared = false
        preparing = false
    }

    /**
     * A position at or past the duration is reported as 0; this includes 0 of 0 before
     * preparation.
     */
    private fun reportProgress() {
        if (getCurrentPosition() >= getDuration()) {
            callback?.onSeekPositionChanged(0)
        } else {
            callback?.onSeekPositionChanged(getCurrentPosition())
        }
    }

    private fun applyFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Restores full volume after a duck to 20% and resumes playback if a focus loss or a
                // delayed grant held it back.
                player.setVolume(1.0f, 1.0f)
                if (resumeOnFocusGain) {
                    resumeOnFocusGain = false
                    player.start()
                    callback?.onPlay()
                    startProgressReports()
                    listener?.onDismissed()
                }
            }
            // Both kinds of loss pause playback and record whether it was running, so only
            // playback that was interrupted resumes when focus is regained.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                resumeOnFocusGain = isPlaying()
                player.pause()
                callback?.onPause()
                listener?.onRetry()
            }
            // Ducking lowers both channels to 20% and keeps playing.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player.setVolume(0.2f, 0.2f)
        }
    }

    private fun createProgressTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                if (!completed) {
                    if (getCurrentPosition() >= getDuration()) {
                        callback?.onSeekPositionChanged(0)
                    } else {
                        callback?.onSeekPositionChanged(getCurrentPosition())
                    }
                }
            }
        }
    }
}
