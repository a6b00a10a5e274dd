/*
 * Wraps a WebRTC surface renderer so a video track's frames pass through an inner sink to this
 * view, and tracks whether frames are still arriving. Each frame sets the rendering flag to true
 * and restarts a three-second main-thread timer that sets it back to false if no further frame
 * comes. Changes to the flag are posted to the main looper, where the listener gets a started or
 * stopped callback. The EGL renderer is set up when the view attaches to a window, and is released
 * after the sink is removed when the view detaches.
 */
package com.selmetro.janus.android.sdk.renderer

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import app.media.capture.EglHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.VideoRendererEventListener
import org.webrtc.CalledByNative
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

/**
 * A SurfaceViewRenderer that renders the frames of a video track and reports
 * to a listener whether frames are currently being rendered.
 */
class CommVideoRenderer : SurfaceViewRenderer {

    /**
     * Track currently feeding frameSink; it is set to null whenever the sink is removed or adding
     * the sink fails.
     */
    var videoTrack: VideoTrack? = null
    var videoRendererEventListener:VideoRendererEventListener? = null
    /**
     * Last reported state. setRendering compares against it, so a repeated value such as a second
     * true in a row posts nothing.
     */
    private var rendering = false
    /**
     * One sink instance is used for both adding and removing, so removeSink receives the same
     * object that addSink was given.
     */
    private var frameSink = FrameSink()

    private val rendererEvents = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            logEvent(this@CommVideoRenderer, "First Frame Rendered")
        }

        override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {}
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Passing null detaches the track and reports that rendering stopped. Passing a different
     * track first removes the sink from the old one. Any exception clears videoTrack and is
     * logged.
     */
    fun attachVideoTrack(videoTrack: VideoTrack?): Any = runCatching {
        if (videoTrack == null) {
            detachVideoTrack()
            setRendering(false)
        } else {
            if (this.videoTrack != videoTrack) {
                detachVideoTrack()
            }
            this.videoTrack = videoTrack
            videoTrack.addSink(frameSink)
        }
    }.getOrElse { ex ->
        this.videoTrack = null
        Log.e(TAG, "failed to add sink to video track. ${ex.message}")
    }

    fun setRendering(isRenderingNow: Boolean) {
        if (isRenderingNow == rendering) {
            return
        }
        rendering = isRenderingNow

        // Listeners are notified on the main thread
        val renderer = this
        // The posted block reads rendering when it runs, not the argument, so if the flag flips
        // twice before the looper runs, both posts report the latest state.
        Handler(android.os.Looper.getMainLooper()).post {
           notifyListener(renderer)
        }
    }

    /**
     * Does nothing when no track is attached. On failure the reference is still cleared, so a
     * later attach starts fresh.
     */
    @CalledByNative
    fun detachVideoTrack() {
        runCatching {
            videoTrack?.also { track ->
                track.removeSink(frameSink)
                videoTrack = null
            }
        }.onFailure { throwable ->
            videoTrack = null
            throwable.message
        }
    }

    /**
     * This delivers the frame slated to be rendered to the CommVideoRenderer's onFrame function
     *
     * @param videoFrame VideoFrame object to be rendered
     */
    private fun deliverFrame(videoFrame: VideoFrame?) {
        onFrame(videoFrame)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips EGL initialisation in the layout editor preview.
        if (!isInEditMode) {
            super.init(EglHolder.getEglBaseContext(), rendererEvents)
        }
    }

    override fun onDetachedFromWindow() {
        // The sink is removed before release, so the track stops pushing frames into a renderer
        // whose resources are being freed.
        detachVideoTrack()
        super.release()
        super.onDetachedFromWindow()
    }

    override fun onFrame(frame: VideoFrame?) {
        // Null frames are dropped. retain and release keep an extra reference on the frame for the
        // duration of the parent render call.
        frame?.run {
            retain()
            super.onFrame(frame)
            release()
        }
    }

    private fun logD(message: String) {
        logMessage(message)
    }

    private fun logMessage(message: String, ) {
    }

    companion object {
        const val TAG = "CommVideoRenderer"


        private fun CommVideoRenderer.logEvent(renderer: CommVideoRenderer, message: String) {
            with(renderer.javaClass) {
                renderer.logMessage(message)
            }
        }
        /**
         * Maps the current rendering flag to the started or stopped callback. If there is no
         * listener, nothing is called.
         */
        private fun CommVideoRenderer.notifyListener(renderer: CommVideoRenderer) {
            with(renderer.javaClass) {
                with(renderer.videoRendererEventListener) {
                    if (renderer.rendering) {
                        this?.onRenderingStarted()
                    } else {
                        this?.onRenderingStopped()
                    }
                }
            }
        }
    }

    private inner class FrameSink : VideoSink {
        /**
         * Timer for the current quiet period; it is replaced on every frame.
         */
        private var renderTimeoutJob: Job? = null

        override fun onFrame(frame: VideoFrame?) {
            logEvent(this@CommVideoRenderer, "received frame")
            setRendering(true)
            deliverFrame(frame)
            // A cancellable job to indicate that rendering should stop after a timeout
            renderTimeoutJob?.cancel()
            renderTimeoutJob = null
            // Each frame cancels the previous timer and starts a new one, so stopping is reported
            // only after 3000 ms with no frame. For example, frames arriving every 33 ms keep
            // resetting the timer, and the delay never completes.
            renderTimeoutJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                setRendering(false)
            }
        }
    }
}
