/*
 * Pairs a video track with a mid string and registers itself as that track's sink as soon as it is
 * constructed.
 */
package app.media.capture

import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

class TrackSink(private val videoTrack: VideoTrack, private val mid: String) : VideoSink {

    init {
        videoTrack.addSink(this)
    }

    fun getMid() = mid

    fun getVideoTrack() = videoTrack

    override fun onFrame(frame: VideoFrame?) {
        videoTrack.toString()
    }
}
