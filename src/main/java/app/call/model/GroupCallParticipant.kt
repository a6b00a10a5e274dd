/*
 * Holds one group-call participant's display and media state as mutable properties. Hand-written
 * equals and hashCode take the place of the generated data-class versions and cover all eighteen
 * properties. isSameParticipant gives a looser match on identity and grid position alone. The
 * derived flags recompute from current fields on every read.
 */
package app.call.model

import app.call.session.CallFeatureType
import app.call.session.CallType
import com.selmetro.signalmessenger.netutils.requests.ParticipantDataPayload
import org.webrtc.VideoTrack

data class GroupCallParticipant(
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
        var janusPublisherId: Long = -1L,
        var isVideoMirrored: Boolean = false,
        var screenSharing: Boolean = false,
        var uiMode: CallType? = null
){

    /**
     * True only for the exact, case-sensitive text CONNECTED, so the default empty status gives
     * false.
     */
    val isConnected: Boolean get() = status == "CONNECTED"

    val isSharingScreen: Boolean get() {
        // Derived from the name and not from the screenSharing field. A name of "desk screen" with
        // type NONE gives true, the same name with NORMAL gives false, and a null name or "Screen"
        // gives false.
        return name?.contains("screen") == true && callFeatureType != CallFeatureType.NORMAL
    }

    /**
     * Reads the field directly, so it can differ from isSharingScreen.
     */
    val isScreenSharing: Boolean get() = screenSharing

    /**
     * Same participant if identity and grid position are the same.
     */
    fun isSameParticipant(other: Any?): Boolean {
        if (other?.javaClass != GroupCallParticipant::class.java) return false
        other as GroupCallParticipant
        val identityEqual = identity == other.identity
        val isSameGridPosition = positionInsideGrid == other.positionInsideGrid
        // Entries with identity "a" at position 0 match even if one is muted; moving one to
        // position 1 makes them differ.
        return identityEqual && isSameGridPosition
    }



    /**
     * Any change in mute, audio level, talking state or track reference makes an updated copy
     * unequal to the old one.
     */
    override fun equals(other: Any?): Boolean {
        if (other?.javaClass != GroupCallParticipant::class.java) return false
        other as GroupCallParticipant
        if (name != other.name) return false
        if (identity != other.identity) return false
        if (photo != other.photo) return false
        if (isVideoOff != other.isVideoOff) return false
        if (videoTrack != other.videoTrack) return false
        if (isMuteOn != other.isMuteOn) return false
        if (isRendered != other.isRendered) return false
        if (status != other.status) return false
        if (audioLevel != other.audioLevel) return false
        if (positionInsideGrid != other.positionInsideGrid) return false
        if (callFeatureType != other.callFeatureType) return false
        if (isTalking != other.isTalking) return false
        if (isVideoMirrored != other.isVideoMirrored) return false
        if (screenSharing != other.screenSharing) return false
        if(uiMode != other.uiMode) return false
        if (networkQuality != other.networkQuality) return false
        if (payload != other.payload) return false
        if (janusPublisherId != other.janusPublisherId) return false
        return true
    }

    /**
     * Combines the same properties as equals with a factor of 31, and nulls count as 0. Since
     * every input is a var, changing one while the object is a hash-set member or map key changes
     * its hash there.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + identity.hashCode()

        result = 31 * result + (videoTrack?.hashCode() ?: 0)
        result = 31 * result + isVideoOff.hashCode()
        result = 31 * result + isMuteOn.hashCode()
        result = 31 * result + isRendered.hashCode()
        result = 31 * result + networkQuality
        result = 31 * result + status.hashCode()
        result = 31 * result + audioLevel
        result = 31 * result + isTalking.hashCode()
        result = 31 * result + positionInsideGrid
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + callFeatureType.hashCode()
        result = 31 * result + janusPublisherId.hashCode()
        result = 31 * result + isVideoMirrored.hashCode()
        result = 31 * result + screenSharing.hashCode()
        result = 31 * result + (uiMode?.hashCode() ?: 0)
        return result
    }
}
