/*
 * Holds mutable per-participant media state, with every field starting as null, false, zero or
 * empty.
 */
package conference

import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

class MediaState(val participantId:Long) {
    var videoTrack: VideoTrack? = null
    var audioTrack: AudioTrack? = null
    var started = false
    var connected = false
    var isConnected: Boolean
        get() = connected
        /**
         * This JVM name is needed because isConnected and connected would both get a setConnected
         * setter.
         */
        @JvmName("assignConnected") set(value) { connected = value }
    var streamId:String? = null
    var audioReady = false
    var sequence = 0
    var displayName:String=""
}
