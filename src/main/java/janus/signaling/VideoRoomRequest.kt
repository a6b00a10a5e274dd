/*
 * Defines the VideoRoom plugin request bodies that go into JanusMessage.PluginMessage, each fixing
 * its "request" string through RequestBase. Several classes share "configure" and differ only in
 * the fields they carry. Requests with SDP set the inherited jsep. Publish and SDP configure send
 * an offer, while start sends an answer only when one is given. StreamInfo is a nested value type
 * used in stream lists, not a request.
 */
package janus.signaling

import com.google.gson.annotations.SerializedName

sealed class VideoRoomRequest(request: String) : RequestBase(request) {

    class PauseRequest : VideoRoomRequest("pause")
    /**
     * With no SDP, jsep stays null, so the enclosing PluginMessage carries no jsep.
     */
    class StartRequest(sdp: String? = null) : VideoRoomRequest("start") {
        init {
            if (sdp != null) jsep = Jsep.AnswerJsep(sdp)
        }
    }

    class ExistsRequest(roomId: Long) : VideoRoomRequest("exists") {
        @SerializedName("room") val room: Long = roomId
    }

    class ListRoomsRequest() : AdminRequest("list")

    class ListParticipantsRequest(roomId: Long) : VideoRoomRequest("listParticipants") {
        @SerializedName("room") val room: Long = roomId
    }

    /**
     * Every field is optional and nullable, so one request can change audio, video, display name
     * or bitrate alone. For example, ConfigureRequest(videoOn = false) sets only video, and the
     * other fields stay null.
     */
    class ConfigureRequest(audioOn: Boolean?= null, videoOn: Boolean?= null, displayName: String?= null, bitrate: Long?= null) : VideoRoomRequest("configure") {
        @SerializedName("audio") val audio: Boolean? = audioOn
        @SerializedName("video") val video: Boolean? = videoOn
        @SerializedName("display") val display = displayName
        @SerializedName("bitrate") val bitrate = bitrate
    }

    /**
     * Addresses a single stream by its mid rather than the whole handle, choosing a substream
     * index for that stream.
     */
    class ConfigureSubstreamRequest(mid: String, subStreamIndex: Long): VideoRoomRequest("configure") {
        @SerializedName("mid") val mid = mid
        @SerializedName("substream") val substream = subStreamIndex
    }

    class CreateRoomRequest(roomId: Long) : AdminRequest("create") {
        @SerializedName("description") var description: String? = null
        @SerializedName("secret") var secret: String? = null
        @SerializedName("pin") var pin: String? = null
        @SerializedName("is_private") var isPrivate: Boolean? = null
        @SerializedName("bitrate") var bitrate: Long? = null
        @SerializedName("room") val room: Long = roomId
        @SerializedName("audiolevel_event") var audioLevelEvent: Boolean = true
        @SerializedName("audio_active_packets") var audioActivePackets: Int = 50
        @SerializedName("audio_level_average") var audioLevelAverage: Int = 50
    }

    /**
     * The SDP goes out as an offer, and data is sent as false unless passed explicitly.
     */
    class PublishRequest(sdp: String, audioOn: Boolean, videoOn: Boolean, data: Boolean=false) : VideoRoomRequest("publish") {
        @SerializedName("audio") val audio = audioOn
        @SerializedName("video") val video = videoOn
        @SerializedName("data") val data = data
        init {
            jsep = Jsep.OfferJsep(sdp)
        }
    }

    /**
     * Subscribe, unsubscribe and switch share the same streams payload and differ only in the
     * request string.
     */
    class SubscribeRequest(streamList: List<StreamInfo>) : VideoRoomRequest("subscribe") {
        @SerializedName("streams") val streams = streamList
    }

    class UnsubscribeRequest(streamList: List<StreamInfo>) : VideoRoomRequest("unsubscribe") {
        @SerializedName("streams") val streams = streamList
    }

    class SwitchRequest(streamList: List<StreamInfo>) : VideoRoomRequest("switch") {
        @SerializedName("streams") val streams = streamList
    }
    /**
     * ptype is fixed to "subscriber", and pin is the only field meant to be set after
     * construction.
     */
    class JoinSubscriberRequest(roomId: Long, offerAudio: Boolean, offerVideo: Boolean, offerData: Boolean, streamList: List<StreamInfo>) : VideoRoomRequest("join") {
        @SerializedName("pin") var pin: String? = null
        @SerializedName("ptype") val ptype = "subscriber"
        @SerializedName("room") val room: Long = roomId
        @SerializedName("offer_audio") val offerAudio = offerAudio
        @SerializedName("offer_video") val offerVideo = offerVideo
        @SerializedName("offer_data") val offerData = offerData
        @SerializedName("streams") val streams = streamList
    }

    /**
     * ptype is fixed to "publisher", while id, display and pin are optional and set after
     * construction.
     */
    class JoinPublisherRequest(roomId: Long) : VideoRoomRequest("join") {
        @SerializedName("id") var id: Long? = null
        @SerializedName("display") var display: String? = null
        @SerializedName("ptype") val ptype = "publisher"
        @SerializedName("pin") var pin: String? = null
        @SerializedName("room") val room: Long = roomId
    }

    class LeaveRequest(): VideoRoomRequest("leave")

    /**
     * Identifies one stream as a publisher feed plus a mid, and subMid defaults to null.
     */
    class StreamInfo(feed: Long, mid: String, subMid: String?= null) {
        @SerializedName("feed") val feed: Long = feed
        @SerializedName("mid") val mid: String = mid
        @SerializedName("sub_mid") val subMid: String? = subMid
    }
    class ConfigureMidRequest(mid: String, send: Boolean): VideoRoomRequest("configure") {
        @SerializedName("mid") val mid = mid
        @SerializedName("send") val send = send
    }
    /**
     * Sends a new offer SDP together with explicit, non-null audio and video flags.
     */
    class ConfigureSdpRequest(sdp: String, audioOn: Boolean, videoOn: Boolean) : VideoRoomRequest("configure") {
        @SerializedName("audio") val audio: Boolean = audioOn
        @SerializedName("video") val video: Boolean = videoOn
        init {
            jsep = Jsep.OfferJsep(sdp)
        }
    }
}
