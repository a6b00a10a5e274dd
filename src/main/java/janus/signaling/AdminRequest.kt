package janus.signaling

import js.c_2

/**
 * Every subclass is a plugin body; the request string picked here is the operation name, and
 * several subclasses share it while carrying different fields.
 */
sealed class AdminRequest(request: String) : RequestBase(request) {

    /**
     * Both mute state and an SDP offer; the offer is set in init so it is in place before
     * PluginMessage reads body.jsep.
     */
    class AdminConfigureSdpRequest(audioMuted: Boolean, sdp: String) : AdminRequest("configure") {
        @c_2("muted") val muted = audioMuted
        init {
            jsep = Jsep.OfferJsep(sdp)
        }
    }

    /**
     * Same "configure" request as the other two, but with no jsep attached.
     */
    class AdminMuteRequest(audioMuted: Boolean) : AdminRequest("configure") {
        @c_2("muted") val muted = audioMuted
    }

    /**
     * Unlike AdminConfigureSdpRequest, this attaches an answer, not an offer.
     */
    class AdminConfigureRequest(sdp: String) : AdminRequest("configure") {
        init { jsep = Jsep.AnswerJsep(sdp) }
    }


    class AdminLeaveRequest : AdminRequest("leave")

    /**
     * Nullable settings start unset; audio level events start on, with 50 for both the packet
     * count and the level average.
     */
    class AdminCreateRoomRequest(roomId: Long): AdminRequest("create") {
        @c_2("description") var description: String? = null
        @c_2("secret") var secret: String? = null
        @c_2("pin") var pin: String? = null
        @c_2("is_private") var isPrivate: Boolean? = null
        @c_2("room") val room: Long = roomId
        @c_2("audiolevel_event") var audioLevelEvent: Boolean = true
        @c_2("audio_active_packets") var audioActivePackets: Int = 50
        @c_2("audio_level_average") var audioLevelAverage: Int = 50
    }

    class AdminExistsRequest(roomId: Long): AdminRequest("exists") {
        @c_2("room") val room: Long = roomId
    }

    class AdminListRequest() : AdminRequest("list")

    class AdminListParticipantsRequest(roomId: Long): AdminRequest("listParticipants") {
        @c_2("room") val room: Long = roomId
    }

    class AdminJoinRequest(roomId: Long): AdminRequest("join") {
        @c_2("quality") var quality: Int? = null
        @c_2("volume") var volume: Int? = null
        @c_2("id") var id: Long? = null
        @c_2("display") var display: String? = null
        @c_2("pin") var pin: String? = null
        @c_2("room") val room: Long = roomId
    }
}
