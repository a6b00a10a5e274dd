/*
 * Plays one video full screen in a looping ExoPlayer and fills a title bar with a label and the
 * timestamp of the message the video came from. onCreate reads the path and message from the
 * intent, then setupVideoPlayer builds a fresh player, binds it to the player view and attaches a
 * listener that hides the play overlay once playback is ready or ended. The play overlay rebuilds
 * the player from the shared currentPath, onPause pauses it and onDestroy releases it.
 */
package com.selmetro.signalmessenger.ui.views

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.Message

import app.ui.binding.ActivityVideoViewerBinding
import app.prefs.DateUtils.getRelativeDayWithTime

import java.io.File
import java.util.Date

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem

import com.google.android.exoplayer2.source.ProgressiveMediaSource

import com.google.android.exoplayer2.upstream.DefaultDataSource

class VideoViewerActivity : AppCompatActivity() {
    companion object {
        const val TAG = "VideoViewerActivity"
        const val MAX_VIDEO_WIDTH = 1280
        /**
         * Held in the companion, so it is shared by every instance and kept between launches;
         * onCreate replaces it only when the intent carries a path.
         */
        var currentPath: String? = ""
    }

    var message: Message? = null
    var contentJson: ContentJson? = null
    lateinit var binding: ActivityVideoViewerBinding
    var player: ExoPlayer? = null

    /**
     * Releases any previous player before building a new one, so repeated calls from the play
     * overlay leave one player attached to the view.
     */
    fun setupVideoPlayer(pathToPlay: String?) {
        player?.release()
        player = ExoPlayer.Builder(this).build()
        // 1 is Player.REPEAT_MODE_ONE, which loops the single media item.
        player?.setRepeatMode(1)
        val dsf = DefaultDataSource.Factory(this)
        // The progressive source reads the media through DefaultDataSource, which handles both the
        // file and the content URIs that toPlaybackUri produces.
        val mediaSource = ProgressiveMediaSource.Factory(dsf)
            .createMediaSource(MediaItem.fromUri(toPlaybackUri(pathToPlay)))

        player?.setMediaSource(mediaSource)
        player?.prepare(mediaSource)
        binding.videoViewFullScreen.player = player
        binding.videoViewFullScreen.player?.setRepeatMode(1)
        binding.videoViewFullScreen.setShowFastForwardButton(false)
        binding.videoViewFullScreen.setShowRewindButton(false)
        binding.videoViewFullScreen.setShowNextButton(false)
        binding.videoViewFullScreen.setShowPreviousButton(false)
        // The controller does not pop up on its own, and a touch on the view can hide it.
        binding.videoViewFullScreen.controllerAutoShow = false
        binding.videoViewFullScreen.controllerHideOnTouch = true
        player?.setPlayWhenReady(true)
        player?.prepare()

        binding.videoViewFullScreen.player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    // playback ended
                    4 -> {
                        binding.videoViewFullScreen.showController()
                        // A non-positive timeout stops the controller from auto-hiding, so it
                        // stays visible after playback ends.
                        binding.videoViewFullScreen.controllerShowTimeoutMs = -1
                        binding.imageViewFullScreenVideoPlay.visibility = View.GONE
                    }
                    // ready to play
                    3 ->
                        binding.imageViewFullScreenVideoPlay.visibility = View.GONE
                    else -> {}
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int
            ) {
            }

            override fun onPlayerError(error: PlaybackException) {
            }
        })
    }

    fun scheduleHideActionBar(delayMillis: Long) {
        // Posting to the main looper runs the hide on the UI thread after delayMillis.
        Handler(Looper.getMainLooper()).postDelayed({
            supportActionBar?.hide()
        }, delayMillis)
    }

    // content URIs are parsed as they are, anything else is treated as a file path
    fun toPlaybackUri(path: String?): Uri {
        return if (path == null || path.startsWith("content://")) {
            Uri.parse(path)
        } else {
            Uri.fromFile(
                File(path)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVideoViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (this.intent.getStringExtra("path") != null)
            currentPath = this.intent.getStringExtra("path")

        // Without this extra, message stays null and the subtitle falls back to timestamp 0.
        if (this.intent.getParcelableExtra<Parcelable>("messageObject") != null)
            message = this.intent.getParcelableExtra<Parcelable>("messageObject") as Message

        setupVideoPlayer(currentPath)

        binding.imageViewFullScreenVideoPlay.setOnClickListener {
            setupVideoPlayer(currentPath)
        }

        findViewById<ImageView>(R.id.menuClick)
            .setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.titleBarText)
            .text = getString(R.string.you)
        findViewById<TextView>(
            R.id.titleBarSubText
        ).text = getRelativeDayWithTime(this, Date(message?.timeStamp ?: 0L), true)
        findViewById<AppCompatImageView>(R.id.backButton)
            .setOnClickListener {
                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here clears playWhenReady, and onResume passes true, which leaves the player
        // paused until the user starts it again.
        updatePlayback(false)
    }

    override fun onResume() {
        super.onResume()
        updatePlayback(true)
    }

    fun updatePlayback(isResume: Boolean) {
        if (!isResume) {
            player?.pause()
            player?.setPlayWhenReady(false)
        }
    }

    fun releasePlayer() {
        player?.pause()
        player?.release()
    }
}
