/*
 * Drives a one-to-one call screen from a CallSession by turning participant flags into show and
 * hide calls on One2OneCallScreen. A session arrives through bindCallingSession,
 * applyCallingSession or onCallingSessionChanged, and each stores it in callingSession first,
 * because every helper (isAudioCall, isVideoCall, isCallEnded, isConnectedAlone) reads that field.
 * Index 0 of the participant list is treated as the local participant and index 1 as the partner.
 * applyCallingSession picks the alone, audio or video path. On the video path, displayMode decides
 * who fills the main view and who goes in the thumbnail.
 */
package app.ui.onetoone

import android.content.Context
import android.view.View
import app.call.session.CallSession
import app.call.session.CallState
import app.call.session.CallType
import app.call.status.ChatHelper
import com.ccp.comm.R
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer
import com.selmetro.signalmessenger.netutils.models.Participant
import org.webrtc.RendererCommon
import org.webrtc.VideoTrack

class OneToOneCallPresenter(
    private val context: Context,
    private val view: One2OneCallScreen,
) {

    /**
     * Null until a session is passed in; while null, every helper returns false, so the presenter
     * acts as neither audio nor video and not ended.
     */
    var callingSession: CallSession? = null

    // PRIMARY_SLOT = local participant in the main view, SECONDARY_SLOT = partner in the main view
    var displayMode: Int = PRIMARY_SLOT
        private set

    /**
     * Switches unconditionally and redraws nothing; only applyDisplayMode triggers a redraw.
     */
    fun useSecondaryMode() {
        displayMode = SECONDARY_SLOT
    }

    fun usePrimaryMode() {
        // With no session or an audio call the mode is left as it was.
        if (isVideoCall()) {
            displayMode = PRIMARY_SLOT
        }
    }

    // sets the display mode and redraws the current session
    fun applyDisplayMode(mode: Int) {
        displayMode = mode
        val session = callingSession
        // Without a stored session the mode is only remembered and takes effect on the next
        // applyCallingSession.
        if (session != null) {
            applyCallingSession(session)
        }
    }

    /**
     * The first argument drives the main view. Mute wins over everything, then both must be
     * connected before talking picks a layout. Example: partner not muted, both connected,
     * isTalking false gives hideVideoPlaceholder then showAudioOnlyLayout.
     */
    fun updateAudioMuteState(partner: Participant, user: Participant) {
        val isMuted = partner.audioMute
        applyMicState(isMuted)
        if (isMuted) {
            view.hideVideoLayout()
            return
        }

        if (partner.isConnected && user.isConnected) {
            applyTalkingState(partner.isTalking)
        } else {
            view.hideVideoLayout()
        }
    }

    private fun applyMicState(mute: Boolean) {
        if (mute) view.showVideoPlaceholder() else view.hideVideoPlaceholder()
    }

    private fun applyTalkingState(talking: Boolean) {
        if (talking) view.showVideoLayout() else view.showAudioOnlyLayout()

    }

    /**
     * Thumbnail counterpart of updateAudioMuteState: mute shows the badge and stops there,
     * otherwise isTalking chooses between the thumbnail video and audio-only layouts.
     */
    fun updateAudioState(user: Participant) {
        val isMuted = user.audioMute
        applyMuteState(isMuted)
        if (isMuted) {
            view.hideThumbAudioLayout()
            return
        }
        applyVideoMuteState(user.isTalking)
    }

    private fun applyMuteState(mute: Boolean) {
        if (mute) view.showThumbBadge() else view.hideThumbBadge()
    }

    private fun applyVideoMuteState(videoOn: Boolean) {
        if (videoOn) view.showThumbVideoLayout() else view.showThumbAudioOnly()
    }

    // Alone connected — 1 participant
    fun handleSingleParticipant(
        primary: Participant,
        partner: Participant?
    ) {
        // The title shows the partner's status only when the partner is busy; with a null partner,
        // as applyCallingSession passes for a lone participant, it turns invisible.
        view.showNameBanner()
        showVideoOrAvatar(primary)
        val tu = callingSession
        if (partner != null && partner.isBusy) {
            updateCallStatus(partner)
        } else {
            view.setTitleVisibility(View.INVISIBLE)
        }
        view.hideThumbFrame()
        view.hideCallingIndicator()
    }


    /**
     * The overlay is shown only when a track exists and video is enabled; both other cases fall
     * back to the avatar, which also clears the primary video tag.
     */
    private fun showVideoOrAvatar(participant: Participant) {
        val track: VideoTrack? = participant.videoTrack
        if (track != null) {
            if (participant.isVideoEnabled()) {
                view.showOverlay()
            } else {
                showParticipantWithoutVideo(participant)
            }
        } else {
            showParticipantWithoutVideo(participant)
        }
    }

    private fun showParticipantWithoutVideo(participant: Participant?) {
        view.setPrimaryVideoTag(null)
        view.hideOverlay()
        view.showParticipantAvatar(participant, false)
    }

    /**
     * The thumbnail frame is always shown; the scaling type is set only when live video is
     * displayed.
     */
    private fun showRemoteVideo(participant: Participant) {
        val track: VideoTrack? = participant.videoTrack
        view.showThumbFrame()
        if (track != null) {
            if (participant.isVideoEnabled()) {
                view.hideThumbAvatar()
                view.showThumbVideo()
                applyScalingType(view.getThumbVideoView(), participant)
            } else {
                resetRemoteView(participant)
            }
        } else {
            resetRemoteView(participant)
        }
    }

    private fun resetRemoteView(participant: Participant) {
        view.setThumbnailTag(null)
        view.hideThumbVideo()
        view.showThumbAvatar()
        view.showThumbParticipantAvatar(participant)
    }

    // shared screens are fitted, camera video fills the view
    private fun applyScalingType(
        videoView: CommVideoRenderer,
        participant: Participant
    ) {
        if (participant.isScreenSharing()) {
            videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        } else {
            videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        }
    }


    /**
     * The first argument's flags drive the main view. The name label needs both sides connected.
     * If the first participant is not connected, only the calling indicator changes and the other
     * views keep their last state.
     */
    fun updateConnectedState(primary: Participant, partner: Participant) {
        if (primary.isConnected) {
            view.showCallingIndicator()
            if (partner.isConnected) {
                view.showNameLabel(primary.getDisplayName())
            }
            // Passes primary as the participant whose mute and talking flags pick the main-view
            // layout.
            this.updateAudioMuteState(primary, partner)
            if (primary.isScreenSharing()) {
                view.showHeaderBar()
            } else {
                view.hideHeaderBar()
            }
        } else {
            view.hideCallingIndicator()
        }
    }

    /**
     * Thumbnail counterpart of updateConnectedState; when disconnected, only the thumbnail overlay
     * is hidden.
     */
    private fun updateRemoteState(participant: Participant) {
        if (participant.isConnected) {
            view.showThumbOverlay()
            updateAudioState(participant)
            if (participant.isScreenSharing()) {
                view.showThumbHeader()
            } else {
                view.hideThumbHeader()
            }
        } else {
            view.hideThumbOverlay()
        }
    }

    /**
     * Raw statuses are remapped before display: CONNECTING and ACCEPTED show as RINGING, WAITING
     * shows as CONNECTING, BUSY uses the localized in-another-call text with the participant's
     * name, and any other status is title-cased as it is.
     */
    fun updateCallStatus(participant: Participant) {
        var label: String? = participant.status
        var display: String = ChatHelper.toTitleCase(label)
        when (label) {
            "CONNECTING" -> {
                label = "RINGING"
                display = ChatHelper.toTitleCase(label)
            }

            "BUSY" -> display =
                context.getString(R.string.in_another_call, participant.name)

            "WAITING" -> {
                label = "CONNECTING"
                display = ChatHelper.toTitleCase(label)
            }

            "ACCEPTED" -> {
                label = "RINGING"
                display = ChatHelper.toTitleCase(label)
            }
        }
        view.setTitleText(display)
        // Compares the remapped label, so only a raw CONNECTED status hides the title. INVISIBLE
        // keeps its space, unlike the GONE used elsewhere.
        if (label == "CONNECTED") {
            view.setTitleVisibility(View.INVISIBLE)
        } else {
            view.setTitleVisibility(View.VISIBLE)
        }
    }

    fun onCallStateChanged(state: CallState?) {
        // RECONNECTING shows the title unless the call is ended, CONNECTED removes it, and any
        // other state, or null, leaves it untouched.
        when (state) {
            CallState.RECONNECTING -> if (isCallEnded()) {
                view.setTitleVisibility(View.GONE)
            } else {
                view.setTitleVisibility(View.VISIBLE)
            }

            CallState.CONNECTED -> view.setTitleVisibility(View.GONE)
            else -> {}
        }
    }

    fun toggleVideoSlots() {
        // Only flips during a video call and does not redraw; callers need applyCallingSession or
        // applyDisplayMode afterwards.
        if (!isVideoCall()) return
        displayMode = if (displayMode == PRIMARY_SLOT) SECONDARY_SLOT else PRIMARY_SLOT
    }

    fun swapAudioState(user: Participant, partner: Participant) {
        // Argument order is swapped, so the partner's flags pick the main-view layout.
        updateAudioMuteState(partner, user)
    }

    fun onParticipantUpdated(participant: Participant?) {
    }

    fun bindCallingSession(session: CallSession) {
        callingSession = session
        // The list is copied before indexing. With fewer than two participants the session is only
        // stored.
        val participants: List<Participant> = ArrayList<Participant>(session.participants)
        if (participants.isNotEmpty() && participants.size > 1) {
            val local = participants[0]
            val partner = participants[1]
            view.setPrimaryVideoTag(null)
            view.setThumbnailTag(null)
            view.resetVideoState(local, partner)
            view.hideAvatar()
        }
    }

    fun onCallingSessionChanged(
        session: CallSession,
        audioLevelMap: HashMap<String, Int>
    ) {
        // Reads session.participants directly and does nothing with fewer than two. Audio calls
        // put the partner's state in the main view; otherwise displayMode routes the two.
        callingSession = session
        if (session.participants.size > 1) {
            val primary = session.participants[0]
            val partner = session.participants[1]
            if (isAudioCall()) {
                updateAudioMuteState(partner, primary)
            } else {
                routeParticipants(primary, partner)
            }
        }
    }

    fun applyCallingSession(session: CallSession) {
        callingSession = session
        // Works on a copy so the size checks and indexing see one list. An empty list stores the
        // session and returns.
        val participants: List<Participant> = ArrayList<Participant>(session.participants)
        if (participants.isEmpty()) return
        if (participants.size > 1) {
            val primary = participants[0] //local
            val partner = participants[1]
            handleSessionState(primary, partner)
        } else if (participants.size == 1) {
            val alone = participants[0]
            // A lone participant is drawn with no partner, so the title goes invisible.
            handleSingleParticipant(alone, null)
        }
    }

    private fun isAudioCall(): Boolean {
        return callingSession?.mediaType == CallType.AUDIO
    }

    private fun isIncomingCall(): Boolean {
        return callingSession?.callDirection == CallState.INCOMING
    }

    private fun isHeld(): Boolean {
        // Returns the session's screenSharing flag; handleVideoCall then shows the screen-share
        // overlay instead of video.
        return callingSession != null && callingSession!!.screenSharing

    }

    private fun isVideoCall(): Boolean {
        return callingSession?.mediaType == CallType.VIDEO
    }

    // call state i.e. alone
    fun isConnectedAlone(): Boolean {
        // Compares callDirection against CONNECTED and CONNECTING, and counts displayParticipants
        // rather than participants. A null session gives a null size, so the result is false.
        val connected = callingSession != null && callingSession!!.callDirection == CallState.CONNECTED
        val connecting = callingSession != null && callingSession!!.callDirection == CallState.CONNECTING
        val size = callingSession?.displayParticipants?.size
        return (connected || connecting) && size == 1
    }

    //switch for two participants call, routed participants
    private fun handleSessionState(primary: Participant, partner: Participant) {
        // In the alone case an ended call only hides the name banner. Otherwise the banner is
        // hidden before branching, and a media type that is neither audio nor video draws nothing
        // more.
        if (isConnectedAlone()) {
            //CONNECTED WITH 1 PARTICIPANT (alone)
            if (isCallEnded()) {
                resetView()
            } else {
                handleSingleParticipant(primary, partner)
            }
        } else {
            //for calling two participant
            resetView()
            if (isAudioCall()) {
                handleAudioCall(primary, partner)
            } else if (isVideoCall()) {
                handleVideoCall(primary, partner)
            }
        }
    }

    fun resetView() {
        view.hideNameBanner()
    }

    /**
     * The partner is shown as an avatar, and its status and connection flags are applied only
     * while the call is not ended.
     */
    private fun handleAudioCall(primary: Participant, partner: Participant) {
        view.resetVideoState(primary, partner)
        view.showAvatarView()
        view.showParticipantAvatar(partner)
        updateControls()
        if (!isCallEnded()) {
            updateCallStatus(partner)
            updateConnectedState(partner, primary)
        }
    }

    private fun handleVideoCall(primary: Participant, partner: Participant) {
        view.hideAvatar()
        updateControls()
        // When the session's screen-share flag is set, both video tags are cleared and the
        // screen-share overlay replaces video entirely.
        if (isHeld()) {
            showCallEnded(primary, partner)
        } else {
            view.hideCallerBadge()
            if (!isCallEnded()) {
                updateCallStatus(partner)
            }
            // PRIMARY_SLOT puts the local participant in the main view and SECONDARY_SLOT puts the
            // partner there; any other value draws neither.
            when (displayMode) {
                PRIMARY_SLOT -> handleOutgoingCall(primary, partner)
                SECONDARY_SLOT -> handleCalleeVideo(primary, partner)
            }
        }
    }

    /**
     * Partner in the main view; the local participant's thumbnail and states are drawn only while
     * the call is not ended.
     */
    private fun handleCalleeVideo(primary: Participant, partner: Participant) {
        showVideoOrAvatar(partner)
        if (!isCallEnded()) {
            updateConnectedState(partner, primary)
            showRemoteVideo(primary)
            updateRemoteState(primary)
        }
    }

    private fun showCallEnded(primary: Participant, partner: Participant) {
        view.setPrimaryVideoTag(null)
        view.setThumbnailTag(null)
        view.hideOverlay()
        view.hideThumbFrame()
        view.showScreenShareOverlay()
    }

    // local participant in the main view, partner in the thumbnail
    private fun handleOutgoingCall(primary: Participant, partner: Participant) {
        val hasVideo = primary.videoTrack != null
        // An outgoing call with no local video track shows only the partner's avatar and skips
        // every state update.
        if (callingSession != null && callingSession!!.callDirection == CallState.OUTGOING && !hasVideo
        ) {
            view.hideOverlay()
            view.showAvatar()
            view.showParticipantAvatar(partner, false)
        } else {
            view.hideParticipantImage()
            view.showOverlay()
            showVideoOrAvatar(primary)
            if (!isCallEnded()) {
                updateConnectedState(primary, partner)
            }
            // The partner thumbnail appears only once the partner is connected and the call is not
            // ended.
            if (partner.isConnected && !isCallEnded()) {
                showRemoteVideo(partner)
                updateRemoteState(partner)
            }
        }
    }

    /**
     * An ended call removes the title, indicator, top image and thumbnail; otherwise the title and
     * indicator are shown again and the top image re-enabled.
     */
    fun updateControls() {
        if (isCallEnded()) {
            view.setTitleVisibility(View.GONE)
            view.hideCallingIndicator()
            view.hideTopImage()
            view.hideThumbFrame()
        } else {
            view.setTitleVisibility(View.VISIBLE)
            view.showCallingIndicator()
            view.enableTopImage()
        }
    }

    /**
     * Follows displayMode: PRIMARY_SLOT returns index 0, and any other mode returns index 1.
     * Example: one participant in SECONDARY_SLOT returns null.
     */
    fun getActiveParticipant(): Participant? {
        if (callingSession == null) return null
        val participants: List<Participant> = ArrayList<Participant>(callingSession!!.participants)
        if (participants.isEmpty()) return null
        val local = participants[0]
        val partner = if (participants.size > 1) participants[1] else null
        if (displayMode == PRIMARY_SLOT) {
            return local
        } else {
            return partner
        }
    }

    private fun routeParticipants(primary: Participant, partner: Participant) {
        // PRIMARY_SLOT lets the local participant drive the main view and the partner the
        // thumbnail; SECONDARY_SLOT reverses both; other values update nothing.
        when (displayMode) {
            PRIMARY_SLOT -> {
                updateAudioMuteState(primary, partner)
                updateAudioState(partner)
            }

            SECONDARY_SLOT -> {
                updateAudioMuteState(partner, primary)
                updateAudioState(primary)
            }
        }
    }

    private fun isCallEnded(): Boolean {
        // True only when gridPage is 1 or 2; a null session counts as not ended.
        return (callingSession != null && callingSession!!.gridPage == 2) ||
                (callingSession != null && callingSession!!.gridPage == 1)
    }

    fun onVideoChanged(enabled: Boolean) {
    }

    /**
     * applyDisplayMode accepts any Int, so values other than these two reach the when blocks and
     * match no branch.
     */
    companion object {
        const val PRIMARY_SLOT: Int = 1
        const val SECONDARY_SLOT: Int = 2
        const val TAG = "One2OneViewController"
    }
}
