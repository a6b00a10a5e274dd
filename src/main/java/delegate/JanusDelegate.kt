package delegate

import app.media.capture.MediaBundle
import org.webrtc.DataChannel

/** Receives what a peer connection produces: its tracks and state, and data channel messages. */
interface JanusDelegate {
    fun onMediaBundleUpdated(mediaBundle: MediaBundle)
    fun onDataChannelMessage(buffer: DataChannel.Buffer?)
}
