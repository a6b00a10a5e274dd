/*
 * Defines the admin-side plugin request bodies. Each subclass fixes the "request" string through
 * RequestBase and adds its own JSON fields with @SerializedName. The configure variants that carry
 * SDP store a Jsep in the inherited jsep field. A JanusMessage.PluginMessage then places that Jsep
 * at the message's top level. Optional settings are nullable vars, set after construction.
 */
package janus.signaling

import com.google.gson.annotations.SerializedName

sealed class AdminRequest(request: String) : RequestBase(request) {

    /**
     * Sends the SDP as an offer (Jsep.OfferJsep), while AdminConfigureRequest below wraps its SDP
     * as an answer.
     */
    class AdminConfigureSdpRequest(audioMuted: Boolean, sdp: String) : AdminRequest("configure") {
        @SerializedName("muted") val muted = audioMuted
        init {
            jsep = Jsep.OfferJsep(sdp)
        }
    }

    class AdminMuteRequest(audioMuted: Boolean) : AdminRequest("configure") {
        @SerializedName("muted") val muted = audioMuted
    }

    class AdminConfigureRequest(sdp: String) : AdminRequest("configure") {
        init { jsep = Jsep.AnswerJsep(sdp) }
    }


    class AdminLeaveRequest : AdminRequest("leave")

    class AdminCreateRoomRequest(roomId: Long): AdminRequest("create") {
        @SerializedName("description") var description: String? = null
        @SerializedName("secret") var secret: String? = null
        @SerializedName("pin") var pin: String? = null
        @SerializedName("is_private") var isPrivate: Boolean? = null
        @SerializedName("room") val room: Long = roomId
        /**
         * Unlike the nullable settings above, these three audio-level fields are non-null with
         * defaults (true, 50, 50), so they always carry a value.
         */
        @SerializedName("audiolevel_event") var audioLevelEvent: Boolean = true
        @SerializedName("audio_active_packets") var audioActivePackets: Int = 50
        @SerializedName("audio_level_average") var audioLevelAverage: Int = 50
    }

    class AdminExistsRequest(roomId: Long): AdminRequest("exists") {
        @SerializedName("room") val room: Long = roomId
    }

    class AdminListRequest() : AdminRequest("list")

    class AdminListParticipantsRequest(roomId: Long): AdminRequest("listParticipants") {
        @SerializedName("room") val room: Long = roomId
    }

    class AdminJoinRequest(roomId: Long): AdminRequest("join") {
        @SerializedName("quality") var quality: Int? = null
        @SerializedName("volume") var volume: Int? = null
        @SerializedName("id") var id: Long? = null
        @SerializedName("display") var display: String? = null
        @SerializedName("pin") var pin: String? = null
        @SerializedName("room") val room: Long = roomId
    }
}
