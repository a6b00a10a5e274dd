package janus.signaling

import js.c_2

/**
 * Only StartRequest, PublishRequest and ConfigureSdpRequest attach a jsep; every other request
 * here leaves it null.
 */
sealed class VideoRoomRequest(request: String) : RequestBase(request) {

    class PauseRequest : VideoRoomRequest("pause")
    class StartRequest(sdp: String? = null) : VideoRoomRequest("start") {
        init {
            // An answer is attached only when sdp is given; without it the request has no jsep.
            if (sdp != null) jsep = Jsep.AnswerJsep(sdp)
        }
    }

    class ExistsRequest(roomId: Long) : VideoRoomRequest("exists") {
        @c_2("room") val room: Long = roomId
    }

    /**
     * Derives from AdminRequest, not VideoRoomRequest, so a when over VideoRoomRequest does not
     * cover it.
     */
    class ListRoomsRequest() : AdminRequest("list")

    class ListParticipantsRequest(roomId: Long) : VideoRoomRequest("listParticipants") {
        @c_2("room") val room: Long = roomId
    }

    /**
     * All four arguments default to null.
     */
    class ConfigureRequest(audioOn: Boolean?= null, videoOn: Boolean?= null, displayName: String?= null, bitrate: Long?= null) : VideoRoomRequest("configure") {
        @c_2("audio") val audio: Boolean? = audioOn
        @c_2("video") val video: Boolean? = videoOn
        @c_2("display") val display = displayName
        @c_2("bitrate") val bitrate = bitrate
    }

    class ConfigureSubstreamRequest(mid: String, subStreamIndex: Long): VideoRoomRequest("configure") {
        @c_2("mid") val mid = mid
        @c_2("substream") val substream = subStreamIndex
    }

    /**
     * Also derives from AdminRequest; the defaults match AdminCreateRoomRequest, plus a nullable
     * bitrate.
     */
    class CreateRoomRequest2(roomId: Long) : AdminRequest("create") {
        @c_2("description") var description: String? = null
        @c_2("secret") var secret: String? = null
        @c_2("pin") var pin: String? = null
        @c_2("is_private") var isPrivate: Boolean? = null
        @c_2("bitrate") var bitrate: Long? = null
        @c_2("room") val room: Long = roomId
        @c_2("audiolevel_event") var audioLevelEvent: Boolean = true
        @c_2("audio_active_packets") var audioActivePackets: Int = 50
        @c_2("audio_level_average") var audioLevelAverage: Int = 50
    }

    /**
     * Always attaches the sdp as an offer; data defaults to false.
     */
    class PublishRequest(sdp: String, audioOn: Boolean, videoOn: Boolean, data: Boolean=false) : VideoRoomRequest("publish") {
        @c_2("audio") val audio = audioOn
        @c_2("video") val video = videoOn
        @c_2("data") val data = data
        init {
            jsep = Jsep.OfferJsep(sdp)
        }
    }

    class SubscribeRequest(streamList: List<StreamInfo>) : VideoRoomRequest("subscribe") {
        @c_2("streams") val streams = streamList
    }

    class UnsubscribeRequest(streamList: List<StreamInfo>) : VideoRoomRequest("unsubscribe") {
        @c_2("streams") val streams = streamList
    }

    class SwitchRequest(streamList: List<StreamInfo>) : VideoRoomRequest("switch") {
        @c_2("streams") val streams = streamList
    }
    /**
     * ptype is fixed to "subscriber"; the pin can be set after construction.
     */
    class JoinSubscriberRequest(roomId: Long, offerAudio: Boolean, offerVideo: Boolean, offerData: Boolean, streamList: List<StreamInfo>) : VideoRoomRequest("join") {
        @c_2("pin") var pin: String? = null
        @c_2("ptype") val ptype = "subscriber"
        @c_2("room") val room: Long = roomId
        @c_2("offer_audio") val offerAudio = offerAudio
        @c_2("offer_video") val offerVideo = offerVideo
        @c_2("offer_data") val offerData = offerData
        @c_2("streams") val streams = streamList
    }

    /**
     * ptype is fixed to "publisher"; id, display and pin start null and can be set after
     * construction.
     */
    class JoinPublisherRequest(roomId: Long) : VideoRoomRequest("join") {
        @c_2("id") var id: Long? = null
        @c_2("display") var display: String? = null
        @c_2("ptype") val ptype = "publisher"
        @c_2("pin") var pin: String? = null
        @c_2("room") val room: Long = roomId
    }

    class LeaveRequest(): VideoRoomRequest("leave")

    /**
     * subMid is optional and defaults to null.
     */
    class StreamInfo(feed: Long, mid: String, subMid: String?= null) {
        @c_2("feed") val feed: Long = feed
        @c_2("mid") val mid: String = mid
        @c_2("sub_mid") val subMid: String? = subMid
    }
    class ConfigureMidRequest(mid: String, send: Boolean): VideoRoomRequest("configure") {
        @c_2("mid") val mid = mid
        @c_2("send") val send = send
    }
    /**
     * Sends the sdp as an offer together with the audio and video flags.
     */
    class ConfigureSdpRequest(sdp: String, audioOn: Boolean, videoOn: Boolean) : VideoRoomRequest("configure") {
        @c_2("audio") val audio: Boolean = audioOn
        @c_2("video") val video: Boolean = videoOn
        init {
            jsep = Jsep.OfferJsep(sdp)
        }
    }
}
