/*
 * Reflects an AppMediaPlayer's callbacks in a playback row. It swaps play and pause icons in
 * outgoing or incoming style, moves the seek bar, and shows elapsed time. When ready, playback
 * resumes from the seek bar's current position.
 */
package app.chat.input

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.call.status.ChatHelper
import app.chat.actions.AppMediaPlayer
import app.chat.actions.MediaPlayerListener
import com.ccp.comm.R

internal class PlayPauseController(
    private val player: AppMediaPlayer?,
    private val playPauseButton: ImageView,
    private val seekBar: SeekBar?,
    private val durationText: TextView?,
    private val outgoing: Boolean = true
) : MediaPlayerListener {
    /**
     * Set on completion and never cleared here, so later seek updates move the bar but stop
     * rewriting the time text.
     */
    var completed = false
    override fun onPreparing() {}
    override fun onPrepared() {
        // Resumes from where the seek bar was left, or from 0 when there is no seek bar.
        player?.seekTo(seekBar?.progress ?: 0)
        player?.start()
    }
    override fun onPlay() { playPauseButton.setImageResource(if (outgoing) R.drawable.ic_pause_outgoing else R.drawable.ic_pause_incoming) }
    override fun onPause() { playPauseButton.setImageResource(if (outgoing) R.drawable.ic_play_outgoing else R.drawable.ic_play_incoming) }
    override fun onSeekPositionChanged(position: Int) {
        seekBar?.progress = position
        if (completed) return
        durationText?.text = ChatHelper.formatElapsedTime(position.toLong())
    }
    override fun onComplete() {
        playPauseButton.setImageResource(if (outgoing) R.drawable.ic_play_outgoing else R.drawable.ic_play_incoming)
        seekBar?.progress = 0
        // After playback ends, the text shows the total duration, or 0 when the player is null.
        durationText?.text = ChatHelper.formatElapsedTime((player?.duration ?: 0).toLong())
        completed = true
    }
}
