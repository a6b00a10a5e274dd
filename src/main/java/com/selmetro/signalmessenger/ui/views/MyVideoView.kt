/*
 * Plays a video from a Uri with MediaPlayer onto this TextureView's Surface and sizes itself to
 * the video's aspect ratio. setVideoSource stores the source and options and calls prepare, which
 * runs only once a surface exists. If no surface exists yet, onSurfaceTextureAvailable calls
 * prepare again with the stored Uri. prepare discards any old player and starts asynchronous
 * preparation; the prepared listener then moves playbackState to PREPARED, may start playback, and
 * triggers a relayout with the new ratio. playbackState gates startPlayback and stopPlayback, and
 * destroying the texture releases both the player and the surface.
 */
package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import java.io.IOException

class MyVideoView : TextureView {

    private val surfaceTextureListener: SurfaceTextureListenerImpl = SurfaceTextureListenerImpl()

    private var surface: Surface? = null

    /**
     * Width divided by height; it stays 1 until a video is prepared, so the view measures square
     * until then.
     */
    private var videoAspectRatio: Float = 1f

    /**
     * Applied by prepare to each new player.
     */
    private var looping: Boolean = false

    /**
     * Read in the prepared listener to start playback without a separate call.
     */
    private var autoPlay : Boolean = false

    private var videoUri: Uri? = null

    private var mediaPlayer: MediaPlayer? = null

    private var surfaceHolder: SurfaceHolder? = null
    private val surfaceHolderCallback: SurfaceHolderCallbackImpl = SurfaceHolderCallbackImpl()

    /**
     * IDLE becomes PREPARING in prepare and PREPARED in the listener, becomes ERROR on an
     * exception, and returns to IDLE on stop or release.
     */
    private var playbackState: PlaybackState = PlaybackState.STATE_IDLE

    /**
     * Set by either surface callback; prepare refuses to run until it is true.
     */
    private var surfaceReady = false

    constructor(context: Context) : super(context) {
        setSurfaceTextureListener(surfaceTextureListener)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setSurfaceTextureListener(surfaceTextureListener)
    }

    /**
     * True only once the prepared callback has run and no error, stop or release has happened since.
     */
    fun isPlaybackReady(): Boolean = mediaPlayer != null && playbackState != PlaybackState.STATE_ERROR && playbackState != PlaybackState.STATE_IDLE && playbackState != PlaybackState.STATE_PREPARING

    fun setVideoSource(uri: Uri, loop: Boolean,autoPlay: Boolean): PrepareResult {
        videoUri = uri
        looping = loop
        this.autoPlay = autoPlay

        return prepare()
    }

    fun prepare(): PrepareResult {
        // Without a source or a surface this returns RESULT_FAILED_UNKNOWN and leaves the current
        // player untouched.
        if (videoUri == null || !surfaceReady) return PrepareResult.RESULT_FAILED_UNKNOWN
        // Each call starts from a fresh player, so calling prepare after stopPlayback is how
        // playback is made possible again.
        releasePlayer()
        try {
            mediaPlayer = MediaPlayer()

            mediaPlayer?.setDataSource(context, videoUri!!,null)

            // A SurfaceHolder takes precedence over the texture's Surface when both are set.
            if (surfaceHolder != null) {
                mediaPlayer?.setDisplay(surfaceHolder)
            } else if (surface != null) {
                mediaPlayer?.setSurface(surface!!)
            }

            mediaPlayer?.setScreenOnWhilePlaying(true)

            mediaPlayer?.setLooping(looping)

            mediaPlayer?.prepareAsync()

            mediaPlayer?.setOnPreparedListener { mp ->
                playbackState = PlaybackState.STATE_PREPARED

                if(autoPlay) {
                    mp.start()
                }

                videoAspectRatio = mp.videoWidth.toFloat() / mp.videoHeight
                requestLayout()

            }

            playbackState = PlaybackState.STATE_PREPARING

            // Success means preparation has started; readiness arrives later through the listener.
            return PrepareResult.RESULT_SUCCESS
        } catch (e: IOException) {
            playbackState = PlaybackState.STATE_ERROR
            e.printStackTrace()
            return PrepareResult.RESULT_FAILED_IO
        }catch (e : Exception) {
            playbackState = PlaybackState.STATE_ERROR
            e.printStackTrace()
            return PrepareResult.RESULT_FAILED_UNKNOWN
        }
    }

    fun startPlayback() {
        // Does nothing before preparation has finished or while the video is already playing.
        if (!isPlaybackReady()) return
        if (mediaPlayer == null || mediaPlayer?.isPlaying == true) return

        mediaPlayer?.start()
    }


    fun stopPlayback() {
        if (!isPlaybackReady()) return
        if (mediaPlayer == null || mediaPlayer?.isPlaying != true) return

        mediaPlayer?.stop()
        // A stopped MediaPlayer must be prepared again before it can start.
        playbackState = PlaybackState.STATE_IDLE
    }

    /** Pauses a playing video and keeps its position, unlike stopPlayback. */
    fun pause() {
        if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width: Int = View.getDefaultSize(0, widthMeasureSpec)
        var height: Int = View.getDefaultSize(0, heightMeasureSpec)

        if (width > height) {
            // With a 1920×1080 spec and a 4:3 video (ratio 1.333), width is larger, so height
            // becomes 1920 / 1.333 = 1440. In portrait the height is kept and the width is derived
            // from it.
            height = (width / videoAspectRatio).toInt()
        } else {
            width = (height * videoAspectRatio).toInt()
        }

        setMeasuredDimension(width, height)
    }

    fun releasePlayer() {
        // Calling this with no player does nothing beyond resetting the state to IDLE. Only a
        // prepared player is stopped (stop is illegal on an idle or failed one); release takes any.
        if (isPlaybackReady()) mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        playbackState = PlaybackState.STATE_IDLE
    }

    inner class SurfaceTextureListenerImpl : SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            // The Surface is created here and released in onSurfaceTextureDestroyed.
            surface = Surface(surfaceTexture)
            surfaceReady = true
            prepare()

        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {}

        /**
         * Returning true lets TextureView release the SurfaceTexture itself.
         */
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            releasePlayer()
            surface?.release()
            surface = null
            surfaceReady = false
            return true
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    }

    inner class SurfaceHolderCallbackImpl  : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceHolder = holder
            surfaceReady = true
            prepare()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }
    }

    enum class PlaybackState {
        STATE_IDLE,
        STATE_ERROR,
        STATE_PREPARING,
        STATE_PREPARED
    }

    enum class PrepareResult {
        RESULT_SUCCESS,
        RESULT_FAILED_IO,
        RESULT_FAILED_UNKNOWN
    }
}
