/*
 * Drives PelsaTiaView from the state of a CallSession: startCall stores the session, later queries
 * read flags from it, and a null session makes each flag false. startCall first shows the room
 * link area and sets the sharing placeholders, then picks one of two participant paths. The
 * private path hides remote controls and shows only the participant photo. The other path shows
 * the controls, chooses audio or video display from the session's media type and fills in the room
 * link text.
 */
package app.pelsatia

import android.content.Context
import app.call.session.CallSession
import app.call.session.CallType
import com.selmetro.signalmessenger.netutils.models.Participant

class PelsaTiaViewController(private val context: Context, private val pelsaTiaView: PelsaTiaView) {

    var callingSession: CallSession? = null
    var isVideoCall: Boolean = false

    fun isSessionConnected(): Boolean = callingSession?.screenSharing ?: false
    fun isPelsaTiaActive(): Boolean = callingSession?.flipping ?: false
    private fun isAudioSession(): Boolean = callingSession?.mediaType == CallType.AUDIO
    private fun isVideoSession(): Boolean = callingSession?.mediaType == CallType.VIDEO

    fun startCall(callingSession: CallSession, participant: Participant, pelsaTiaLink: String) {
        this.callingSession = callingSession

        // gridPage 2 selects the private-participant path below; any other value, such as 1, goes
        // to updateParticipantView.
        isVideoCall = callingSession.gridPage == 2

        showRoomLink()

        if(isSessionConnected()) {
            pelsaTiaView.showAudioPlaceholder()
            if(isPelsaTiaActive())
                pelsaTiaView.showVideoPlaceholder()
            else
                pelsaTiaView.hideVideoPlaceholder()
        } else {
            pelsaTiaView.hideAudioPlaceholder()
        }

        if(isVideoCall)
            showPrivateParticipant(participant)
        else
            updateParticipantView(participant, pelsaTiaLink)
    }

    private fun showPrivateParticipant(privateParticipant: Participant) {
        hideControls()
        pelsaTiaView.showParticipant(privateParticipant, false)
    }

    private fun updateParticipantView(privateParticipant: Participant, roomLink: String) {
        showRemoteControls()
        if (isAudioSession())
            showAudioParticipant(privateParticipant)
        else if (isVideoSession())
            showVideoParticipant(privateParticipant)
        setRoomLink(roomLink)
    }

    private fun showAudioParticipant(privateParticipant: Participant) {
        pelsaTiaView.hideParticipantLabel()
        // Clearing the tag means the next video display finds a mismatch with the identity and
        // attaches the track again.
        pelsaTiaView.setVideoRendererTag(null)
        pelsaTiaView.showParticipant(privateParticipant, false)
    }

    private fun showVideoParticipant(privateParticipant: Participant) {
        val persistentVideoTrack = privateParticipant.videoTrack
        persistentVideoTrack?.let {
            val videoStatus = privateParticipant.videoMute.not()
            it.toString()
            if (videoStatus) {
                pelsaTiaView.hideTopImage()
                // Reattach only when the renderer holds another identity's track; repeated updates
                // for the same participant skip attachVideoTrack and only refresh mirroring.
                if (pelsaTiaView.getVideoRendererTag() != privateParticipant.identity) {
                    pelsaTiaView.showParticipantLabel()
                    pelsaTiaView.getVideoRenderer().attachVideoTrack(it)
                    pelsaTiaView.setVideoRendererTag(privateParticipant.identity)
                }
                updateMirrorMode()
            } else {
                showAudioParticipant(privateParticipant)
            }
        } ?: showAudioParticipant(privateParticipant)

    }

    fun updateMirrorMode() {
        // A null or unpinned session leaves the renderer unmirrored.
        val pinnedMode = callingSession?.pinned ?: false
        pelsaTiaView.getVideoRenderer().setMirror(pinnedMode)
    }

    private fun showRoomLink() {
        pelsaTiaView.showRoomLinkView()
    }

    private fun hideRoomLink() {
        pelsaTiaView.hideRoomLinkView()
    }

    fun resetRoomLink() {
        hideRoomLink()
    }

    fun setRoomLink(roomLink: String) {
        pelsaTiaView.setRoomLinkText(roomLink)
    }

    fun showRemoteControls() {
        pelsaTiaView.showRemoteControls()

    }

    fun hideControls() {
        pelsaTiaView.hideRemoteControls()
    }

    companion object {
        const val TAG = "PelsaTiaViewController"
    }

}
