/*
 * Holds one group-call participant's state: identity, display name and photo, an optional WebRTC
 * video track, call feature type and payload, and flags for media, talking, rendering, mirroring
 * and screen sharing.
 */
package app.model

import app.call.session.CallFeatureType
import com.selmetro.signalmessenger.netutils.requests.ParticipantDataPayload
import org.webrtc.VideoTrack

/**
 * Identity is the only constructor argument without a default, so every profile is built with one;
 * media flags start as video off and muted.
 */
data class GroupCallProfile(
    var name: String? = "",
    var photo: String? = "",
    var identity: String,
    var videoTrack: VideoTrack? = null,
    var isVideoOff: Boolean = true,
    var isMuteOn: Boolean = true,
    var isRendered: Boolean = false,
    var networkQuality: Int = -1,
    var status: String = "",
    var audioLevel: Int = 0,
    var isTalking: Boolean = false,
    var positionInsideGrid: Int = 0,
    var payload: ParticipantDataPayload? = null,
    var callFeatureType: CallFeatureType = CallFeatureType.NONE,
    var isMirrored: Boolean = false,
    var screenSharing: Boolean = false
) {
    /**
     * Prints all sixteen properties in declaration order, including the video track's and
     * payload's own text.
     */
    override fun toString(): String {
        return "GroupCallProfile(name=$name, photo=$photo, identity=$identity, videoTrack=$videoTrack, isVideoOff=$isVideoOff, isMuteOn=$isMuteOn, isRendered=$isRendered, networkQuality=$networkQuality, status=$status, audioLevel=$audioLevel, isTalking=$isTalking, positionInsideGrid=$positionInsideGrid, payload=$payload, callFeatureType=$callFeatureType, isMirrored=$isMirrored, screenSharing=$screenSharing)"
    }
}
