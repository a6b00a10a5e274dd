/*
 * Tracks one remote participant's publishing state: its tracks, subscription flags, advertised
 * streams, sort priority and simulcast layer choice. updateFrom refreshes the name and stream list
 * from another Publisher object for the same participant. The stream getters then scan that list
 * by media type. compareTo lets publishers be sorted by priority.
 */
package conference

import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

public class Publisher(val participantId: Long) : Comparable<Publisher> {
    var mid: String? = null
    var label: String? = null
    var videoTrack: VideoTrack? = null
    var audioTrack: AudioTrack? = null
    var subscribed: Boolean = false
    var sending: Boolean = false
    var active: Boolean = false
    var displayName: String = ""
    var streams = arrayListOf<StreamInfo>()
    var priority: Int = -1

    // Simulcast layer tracking; changing the layer clears the pending target
    var layer: Int = 2
        set(value) {
            field = value
            targetLayer = -1
        }
    var targetLayer: Int = -1
    var autoSelect: Boolean = true

    /**
     * Updates for a different participant are ignored. Otherwise only the name and the stream list
     * are copied, so both objects then share the same list object.
     */
    fun updateFrom(publisher: Publisher) {
        if (publisher.participantId != this.participantId)
            return
        this.displayName = publisher.displayName
        this.streams = publisher.streams
    }

    /**
     * Gives ascending priority order: priorities 1 and 3 give -2, so the first sorts earlier.
     */
    override fun compareTo(other: Publisher): Int {
        return this.priority - other.priority
    }

    /**
     * Returns the numerically smallest video mid, so mids "3", "1", "2" give "1". Returns null
     * when there is no video stream, and a non-numeric video mid throws once it is compared.
     */
    fun getMinVideoStreamId(): String? {
        var min: String? = null
        streams.forEach { stream ->
            if (stream.streamType == MediaType.Video) {
                if (min == null) min = stream.mid
                else if (stream.mid.toInt() < min!!.toLong()) min = stream.mid
            }
        }
        return min
    }

    fun getMaxVideoStreamId(): String? {
        var max: String? = null
        streams.forEach { stream ->
            if (stream.streamType == MediaType.Video) {
                if (max == null) max = stream.mid
                else if (stream.mid.toInt() > max!!.toLong()) max = stream.mid
            }
        }
        return max
    }

    /**
     * Returns the mid of the first data stream in list order, or null.
     */
    fun getDataStreamId(): String? {
        streams.forEach { stream ->
            if (stream.streamType == MediaType.Data) return stream.mid
        }
        return null
    }

    fun getAudioStreamId(): String? {
        streams.forEach { stream ->
            if (stream.streamType == MediaType.Audio) return stream.mid
        }
        return null
    }

    // Primary video stream: the one with the highest mid
    fun getPrimaryVideoStreamId(): String? {
        return getMaxVideoStreamId()
    }

    fun hasAudioStream(): Boolean {
        return streams.any{ it.streamType == MediaType.Audio }
    }

    fun hasDataStream(): Boolean {
        return streams.any{ it.streamType == MediaType.Data }
    }

    fun hasVideoStream(): Boolean {
        return streams.any{ it.streamType == MediaType.Video }
    }
}
