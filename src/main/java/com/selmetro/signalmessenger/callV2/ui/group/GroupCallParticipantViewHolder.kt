/*
 * Binds one group-call participant to a RecyclerView item, using either an audio layout (avatar,
 * name, status line and the audioCall* icons) or a video layout (renderer, blurred background,
 * name and overlay icons). bind is the entry point. It stores the participant, listener and
 * session, and the session's mediaType then decides through the small predicate helpers which set
 * of views each later helper touches. The helpers run only after bind has stored the session, and
 * they only toggle visibility and content of views looked up once at construction. Some helpers
 * also write isVideoOff back into the participant object, so one bind can change what the next
 * bind decides. releaseVideoRenderer detaches and releases the renderer and is left for the owner
 * to call.
 */
package com.selmetro.signalmessenger.callV2.ui.group

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.call.model.GroupCallParticipant
import app.call.session.CallSession
import app.call.session.CallType
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer
import com.selmetro.signalmessenger.ui.views.BlurBackView
import app.backup.DataHelper
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import app.call.status.ChatHelper

/**
 * Holds one item view. ownerId is compared with each participant's identity to decide whether that
 * participant is the local user.
 */
class GroupCallParticipantViewHolder(
    view: View,
    private val ownerId: String,
) : RecyclerView.ViewHolder(view) {

    companion object {
        const val TAG = "GroupCallViewHolder"
    }

    /**
     * Public, unlike the other views. Each holder has one renderer, so it shows whichever
     * participant's track was attached last.
     */
    val videoRenderer: CommVideoRenderer = itemView.findViewById(R.id.videoViewRenderer)
    private val blurBackView: BlurBackView = itemView.findViewById(R.id.userBlurBackView)
    private val callStatusContainer: View = itemView.findViewById(R.id.callStatusContainer)
    private val callStatusView: TextView = itemView.findViewById(R.id.callStatusView)
    private val userNameView: TextView = itemView.findViewById(R.id.userNameView)
    private val speakingAnimationView: LottieAnimationView = itemView.findViewById(R.id.speakingAnimationView)
    private val audioMuteIcon: ImageView = itemView.findViewById(R.id.audioMuteIcon)
    private val screenShareIcon: ImageView = itemView.findViewById(R.id.screenShareIcon)
    private val notSpeakingIcon: ImageView = itemView.findViewById(R.id.notSpeakingIcon)
    private val audioCallUserAvatar: ImageView = itemView.findViewById(R.id.audioCallUserAvatar)
    private val audioCallUserName: TextView = itemView.findViewById(R.id.audioCallUserName)
    private val audioCallUserStatus: TextView = itemView.findViewById(R.id.audioCallUserStatus)
    private val audioCallStatusOverAvatar: TextView = itemView.findViewById(R.id.audioCallStatusOverAvatar)
    private val audioCallUserMuteIcon: ImageView = itemView.findViewById(R.id.audioCallUserMuteIcon)
    private val audioCallTalkingAnimationView: LottieAnimationView =
        itemView.findViewById(R.id.audioCallTalkingAnimationView)
    private val audioCallNotTalkingIcon: ImageView = itemView.findViewById(R.id.audioCallNotTalkingIcon)
    private val selfOverlay: View = itemView.findViewById(R.id.selfOverlay)
    /**
     * Used for string resources and as the Glide context.
     */
    private val context: Context = view.context

    private var participant: GroupCallParticipant? = null
    /**
     * Every isAudioCall, isVideoCall and isAudioOnlyCall check reads this session. While it is
     * null, all of them are false.
     */
    private var callingSession: CallSession? = null
    private var listener: GroupCallView.GroupCallListener? = null
    private var debugTrackInfo: String = ""

    private fun isAudioCall() = callingSession?.mediaType == CallType.AUDIO
    private fun isVideoCall() = callingSession?.mediaType == CallType.VIDEO
    /**
     * Requires AUDIO and hasConnectedRemote() to be explicitly false. With a null session, null ==
     * false is false, so the result is false.
     */
    private fun isAudioOnlyCall() = callingSession?.mediaType == CallType.AUDIO && callingSession?.hasConnectedRemote() == false

    private fun isLocalParticipant(participant: GroupCallParticipant) = participant.identity == ownerId
    private fun isParticipantFlagSet(participant: GroupCallParticipant) = participant.isTalking
    private fun isSessionMuted() = callingSession?.screenSharing == true
    /**
     * True only when isVideoOff is set and a track exists. prepareVideoParticipant and
     * bindNonVideoParticipant both set isVideoOff to true, so earlier binds affect this.
     */
    private fun hasVideoTrack(participant: GroupCallParticipant) = participant.isVideoOff && participant.videoTrack != null

    /**
     * True when gridPage is 1 or 2. Every other value, and a null session, gives false. This gates
     * names, icons, status and the blur top image.
     */
    private fun isLocalSessionEnded() = callingSession?.gridPage == 2 || callingSession?.gridPage == 1

    /**
     * Lets the owner supply a session without binding. bind overwrites it unless the incoming
     * session is screen sharing.
     */
    fun setCallingSession(callingSession: CallSession) {
        this.callingSession = callingSession
    }

    fun bind(
        participant: GroupCallParticipant,
        session: CallSession?,
        listener: GroupCallView.GroupCallListener
    ) {
        val logId = participant.name

        // The participant is stored before the screen-sharing check, so an early return still
        // records it.
        this.participant = participant

        // Nothing is rebound while the session is screen sharing
        if (session?.screenSharing == true) {
            // Returning here leaves the previous listener, session, click handler and all view
            // states untouched.
            return
        }

        this.listener = listener
        this.callingSession = session

        bindUserName(participant)

        // An AUDIO session takes the first branch, which hides the renderer and the blur and shows
        // the avatar and name. A VIDEO session reaches the last branch. Any other type, or a null
        // session, skips layout selection entirely.
        if (isAudioOnlyCall() || isAudioCall()) {
            enableVideoCallUI(participant)
        } else if (isAudioCall()) {
            showBlurredParticipant(participant)
        } else if (isVideoCall()) {
            // A recycled holder may still show the audio layout from an earlier bind, so it is
            // cleared first.
            hideAudioViews()

            // Example: a participant with isVideoOff true and a track gets the blurred background.
            // With isVideoOff false, bindNonVideoParticipant decides.
            if (hasVideoTrack(participant)) {
                showBlurredParticipant(participant)
            } else {
                bindNonVideoParticipant(participant)
            }
        }

        // The overlay is set to GONE in every other case so a recycled holder does not keep it
        // from a previous local bind.
        if (isLocalParticipant(participant) && isAudioCall()) {
            selfOverlay.visibility = View.VISIBLE
        } else {
            selfOverlay.visibility = View.GONE
        }

        // Order matters here. bindParticipant sets the status views, bindSpeakingState may then
        // override callStatusContainer, and the icons are set last.
        bindParticipant(participant)
        bindSpeakingState(participant)
        bindParticipantState(participant)

        // Re-registered on every full bind, so the click reports the participant from this bind.
        itemView.setOnClickListener {
            listener.onParticipantClick(participant)
        }
    }

    /**
     * Maps the raw status to display text. ACCEPTED and CONNECTING show as Ringing, WAITING shows
     * as Connecting, and BUSY shows the localized in_another_call text with the participant's
     * name. Any other status is title-cased as is.
     */
    private fun bindCallStatus(participant: GroupCallParticipant, index: Int) {
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallUserStatus.visibility = View.VISIBLE
            callStatusContainer.visibility = View.GONE
            callStatusView.visibility = View.GONE
        }
        else {
            audioCallUserStatus.visibility = View.GONE
            callStatusContainer.visibility = View.VISIBLE
            callStatusView.visibility = View.VISIBLE
        }

        var status = participant.status
        var statusText = ChatHelper.toTitleCase(status)

        // The remapped status is also what the later RECONNECTING and CONNECTED checks see. For
        // example, WAITING becomes CONNECTING and is therefore treated as not connected.
        when (status) {
            "ACCEPTED" -> {
                status = "RINGING"
                statusText = ChatHelper.toTitleCase(status)
            }

            "CONNECTING" -> {
                status = "RINGING"
                statusText = ChatHelper.toTitleCase(status)
            }

            "BUSY" -> {
                statusText = context.getString(R.string.in_another_call, participant.name)
            }

            "WAITING" -> {
                status = "CONNECTING"
                statusText = ChatHelper.toTitleCase(status)
            }
        }

        if (isAudioOnlyCall() || isAudioCall()) {
            // In the audio layout a reconnecting status is drawn over the avatar instead of on the
            // status line.
            if (status == "RECONNECTING") {
                audioCallStatusOverAvatar.visibility = View.VISIBLE
                audioCallStatusOverAvatar.text = statusText
                audioCallUserStatus.visibility = View.GONE
            } else {
                audioCallUserStatus.visibility = View.VISIBLE
                audioCallUserStatus.text = statusText
                audioCallStatusOverAvatar.visibility = View.GONE
            }
        } else {
            callStatusView.visibility = View.VISIBLE
            callStatusView.text = statusText
        }

        // CONNECTED hides status text with INVISIBLE, which keeps its space in the layout. bind
        // always passes the default index 0, so on that path the non-connected case makes
        // callStatusView visible in either layout.
        if (status == "CONNECTED") {
            callStatusView.visibility = View.INVISIBLE
            audioCallUserStatus.visibility = View.INVISIBLE
        } else {
            if (index == 0) {
                callStatusView.visibility = View.VISIBLE
            } else {
                if (isAudioOnlyCall() || isAudioCall()) {
                    audioCallUserStatus.visibility = View.GONE
                }
                else {
                    callStatusView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A placeholder clears all icons. Otherwise exactly one state is shown, with mute taking
     * priority over talking and talking over silent. The screen-share icon is updated in every
     * case.
     */
    private fun bindParticipantState(participant: GroupCallParticipant) {
        if (shouldShowPlaceholder(participant)) {
            hideAllIcons()
        } else when {
            participant.isMuteOn -> showMutedState()

            participant.isTalking -> showTalkingState()
            else -> showSilentState()
        }

        bindScreenShareIcon(participant)
    }

    /**
     * For gridPage 1 or 2 only userNameView is hidden; audioCallUserName keeps its previous state.
     */
    private fun bindUserName(participant: GroupCallParticipant) {
        if (isLocalSessionEnded()) {
            userNameView.visibility = View.GONE
        } else if (isAudioOnlyCall() || isAudioCall()) {
            userNameView.visibility = View.GONE
            audioCallUserName.visibility = View.VISIBLE
            audioCallUserName.text = participant.name
        } else {
            audioCallUserName.visibility = View.GONE
            userNameView.visibility = View.VISIBLE
            userNameView.text = participant.name
        }
    }

    /**
     * A placeholder is used when gridPage is 1 or 2 or when the participant is not connected.
     */
    private fun shouldShowPlaceholder(participant: GroupCallParticipant): Boolean {
        return isLocalSessionEnded() || !participant.isConnected
    }

    /**
     * Produces the audio layout. It detaches any track, hides the renderer and the blur, then
     * loads the avatar and name.
     */
    private fun enableVideoCallUI(participant: GroupCallParticipant) {
        prepareVideoParticipant(participant)
        hideBlurBackground(participant)
        showAudioParticipant(participant)
    }

    private fun showBlurredParticipant(participant: GroupCallParticipant) {
        prepareVideoParticipant(participant)
        showBlurBackground(participant)
    }

    /**
     * Each state hides the icons belonging to the other two states, so a recycled holder ends up
     * showing a single indicator.
     */
    private fun showMutedState() {
        hideAudioIcons()
        stopAnimations()
        showMuteIcon()
    }

    private fun showSilentState() {
        // This hides the mute icon of the active layout before the not-speaking icon is shown.
        showSelfAudioIcons()
        stopAnimations()
        showNotSpeakingIcon()
    }

    private fun showTalkingState() {
        // Hides the mute icon and then the not-speaking icon, leaving only the animation visible.
        showSelfAudioIcons()
        hideAudioIcons()
        showTalkingAnimation()
    }

    private fun showMuteIcon() {
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallUserMuteIcon.visibility = View.VISIBLE
        } else {
            audioMuteIcon.visibility = View.VISIBLE
        }
    }

    private fun showNotSpeakingIcon() {
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallNotTalkingIcon.visibility = View.VISIBLE
        } else {
            notSpeakingIcon.visibility = View.VISIBLE
        }
    }

    private fun showTalkingAnimation() {
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallTalkingAnimationView.visibility = View.VISIBLE
            // playAnimation is queued on the view's message queue, so it runs on the UI thread
            // after the visibility change.
            audioCallTalkingAnimationView.post {
                audioCallTalkingAnimationView.playAnimation()
            }
        } else {
            speakingAnimationView.visibility = View.VISIBLE
            speakingAnimationView.post {
                speakingAnimationView.playAnimation()
            }
        }
    }

    /**
     * Forwards only when a track exists, and attachVideoTrack only detaches the renderer's current
     * track.
     */
    private fun bindVideoTrack(participant: GroupCallParticipant) {
        participant.videoTrack?.let {
            attachVideoTrack(it)
        }
    }

    /**
     * A remote participant who is not connected is marked isVideoOff and blurred. Otherwise a live
     * track is shown, and no track falls back to the blur. The local participant never takes the
     * first branch.
     */
    private fun bindNonVideoParticipant(participant: GroupCallParticipant) {
        if (participant.identity != ownerId && !participant.isConnected) {
            participant.isVideoOff = true
            showBlurredParticipant(participant)
        } else if (participant.videoTrack != null) {
            hideBlurBackground(participant)
            showVideoParticipant(participant)
        } else {
            showBlurredParticipant(participant)
        }
    }

    private fun bindBlurBackground(participant: GroupCallParticipant) {
        // The top image is visible only in AUDIO sessions outside gridPage 1 and 2. The photo is
        // set either way, so a hidden image already has the right picture when it is shown.
        val isAudioCall = isAudioCall() && !isLocalSessionEnded()

        blurBackView.setTopImageVisibility(isAudioCall)
        blurBackView.setTopImage(participant.photo)
    }

    /**
     * This only controls callStatusContainer. Because it runs after bindParticipant, its choice
     * overrides the one bindCallStatus made.
     */
    private fun bindSpeakingState(participant: GroupCallParticipant) {
        if (isAudioOnlyCall() || isAudioCall()) {
            callStatusContainer.visibility = View.GONE
        } else {
            if (isLocalSessionEnded()) {
                callStatusContainer.visibility = View.GONE
            } else {
                val isConnected = participant.status == "CONNECTED"
                // Any status other than CONNECTED keeps the container visible so the status text
                // from bindCallStatus can show.
                if (!isConnected) {
                    callStatusContainer.visibility = View.VISIBLE
                } else if (participant.status.isNotEmpty()) {
                    callStatusContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The icon is shown only for a participant sharing their screen while gridPage is not 1 or 2.
     */
    private fun bindScreenShareIcon(participant: GroupCallParticipant) {
        if (participant.isSharingScreen) {
            if (isLocalSessionEnded()) {
                screenShareIcon.visibility = View.GONE
            } else {
                screenShareIcon.visibility = View.VISIBLE
            }
        } else {
            screenShareIcon.visibility = View.GONE
        }
    }

    private fun setMirror(participant: GroupCallParticipant) {
        videoRenderer.setMirror(participant.isVideoMirrored)
    }

    private fun getRenderer(): CommVideoRenderer {
        return videoRenderer
    }

    private fun applyScalingType(participant: GroupCallParticipant, renderer: SurfaceViewRenderer) {
        // A shared screen uses aspect-fit so the whole screen stays visible with letterboxing.
        // Camera video uses aspect-fill, which fills the tile and crops the edges.
        if (participant.screenSharing == true) {
            renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        } else {
            renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        }
    }

    /**
     * Shows the call status of remote participants; for the local participant
     * it is shown only while reconnecting, otherwise the status views are hidden.
     */
    private fun bindParticipant(participant: GroupCallParticipant, index: Int = 0) {
        // index is passed through unchanged to bindCallStatus.
        if (isLocalParticipant(participant)) {
            when {
                participant.status == "RECONNECTING" -> {
                    bindCallStatus(participant, index)
                }
                else -> {
                    hideCallStatus()
                }
            }

        } else {
            bindCallStatus(participant, index)
        }
    }

    private fun hideBlurBackground(participant: GroupCallParticipant) {
        blurBackView.visibility = View.GONE
    }

    /**
     * Writes isVideoOff = true into the shared participant object, so the next bind's
     * hasVideoTrack check sees it set.
     */
    private fun prepareVideoParticipant(participant: GroupCallParticipant) {
        bindVideoTrack(participant)
        participant.isVideoOff = true
        videoRenderer.visibility = View.GONE
    }

    private fun showAudioParticipant(participant: GroupCallParticipant) {
        audioCallUserAvatar.visibility = View.VISIBLE

        // profile_pic is passed through DataHelper.glideOptions and applied to the load; Glide
        // replaces any earlier load into the same ImageView.
        val options = DataHelper.glideOptions(R.drawable.profile_pic)
        Glide.with(context)
            .load(participant.photo)
            .apply(options)
            .into(audioCallUserAvatar)

        audioCallUserName.visibility = View.VISIBLE
        audioCallUserName.text = participant.name
    }

    private fun showBlurBackground(participant: GroupCallParticipant) {
        blurBackView.visibility = View.VISIBLE
        bindBlurBackground(participant)
    }

    private fun attachVideoTrack(track: VideoTrack) {
        // Only detaches the current track; the renderer gets its track in showVideoParticipant
        videoRenderer.detachVideoTrack()
    }

    /**
     * Attaches the participant's track, redraws, then applies scaling and mirroring for that
     * participant. A null track leaves the renderer hidden.
     */
    private fun showVideoParticipant(participant: GroupCallParticipant) {
        videoRenderer.visibility = View.VISIBLE

        val track = participant.videoTrack
        // Records the participant's name and track for inspection.
        debugTrackInfo = "enableVideoCallUI: for : ${participant.name}, trackName : ${track}"
        if (track != null) {
            videoRenderer.visibility = View.VISIBLE
            videoRenderer.attachVideoTrack(track)

            videoRenderer.invalidate()
            applyScalingType(participant, getRenderer())
            setMirror(participant)
        } else {
            videoRenderer.visibility = View.GONE
        }
    }

    /**
     * Detaches the track before releasing the renderer. Nothing in this holder reattaches a track
     * afterwards.
     */
    fun releaseVideoRenderer() {
        videoRenderer.detachVideoTrack()
        videoRenderer.release()
    }

    /**
     * Despite the name, this hides the mute icon of the active layout. Both the silent and talking
     * states use it.
     */
    private fun showSelfAudioIcons() {
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallUserMuteIcon.visibility = View.GONE
        } else {
            audioMuteIcon.visibility = View.GONE
        }
    }

    /**
     * Clears the icons of both layouts, whichever layout is active.
     */
    private fun hideAllIcons() {
        audioMuteIcon.visibility = View.GONE
        speakingAnimationView.visibility = View.GONE
        notSpeakingIcon.visibility = View.GONE
        audioCallUserMuteIcon.visibility = View.GONE
        audioCallTalkingAnimationView.visibility = View.GONE
        audioCallNotTalkingIcon.visibility = View.GONE
    }

    /**
     * Hides every status view in both layouts. It is used for the local participant when they are
     * not reconnecting.
     */
    private fun hideCallStatus() {
        callStatusContainer.visibility = View.GONE
        callStatusView.visibility = View.GONE
        audioCallUserStatus.visibility = View.GONE
        audioCallStatusOverAvatar.visibility = View.GONE
    }

    /**
     * The status line and the over-avatar status are not reset here; bindCallStatus manages those.
     */
    private fun hideAudioViews() {
        audioCallUserAvatar.visibility = View.GONE
        audioCallUserName.visibility = View.GONE
        audioCallUserMuteIcon.visibility = View.GONE

        // Reset other visual
        audioCallNotTalkingIcon.visibility = View.GONE
        audioCallTalkingAnimationView.visibility = View.GONE
    }

    /**
     * Hides only the not-speaking icon of the active layout.
     */
    fun hideAudioIcons() {
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallNotTalkingIcon.visibility = View.GONE
        } else {
            notSpeakingIcon.visibility = View.GONE
        }
    }

    /**
     * Stops the talking animation and hides it from UI.
     */
    fun stopAnimations() {
        // cancelAnimation is queued on the UI thread, but the view is hidden immediately, so it
        // disappears before the cancel runs.
        if (isAudioOnlyCall() || isAudioCall()) {
            audioCallTalkingAnimationView.post {
                audioCallTalkingAnimationView.cancelAnimation()
            }
            audioCallTalkingAnimationView.visibility = View.GONE
        } else {
            speakingAnimationView.post {
                speakingAnimationView.cancelAnimation() // Stop animation safely on main thread
            }
            speakingAnimationView.visibility = View.GONE // Hide animation view
        }
    }
}
