/*
 * Drives IncomingCallView from call session updates. onCallingSessionUpdated stores the session
 * and filters its participants. When more than one participant remains, it refreshes the ringing
 * icon, call-type label, name and avatar. Whether the call counts as active depends on the
 * session's grid page (1 or 2), and the media type chooses between the audio and video branches.
 * Both values are read from the stored session. Avatars come from a participant's photo through
 * Glide, or from a fixed group icon when there are more than two participants.
 */
package app.call.ui

import android.content.Context
import android.widget.ImageView
import app.call.session.CallSession
import app.call.session.CallType
import com.ccp.comm.R
import com.bumptech.glide.Glide
import com.selmetro.signalmessenger.netutils.models.CallEventType
import com.selmetro.signalmessenger.netutils.models.Participant
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

class IncomingCallViewControl(
    private val context: Context,
    private val incomingCallView: IncomingCallView
) {
    /**
     * Null until onCallingSessionUpdated runs. While it is null, the active, audio and video
     * checks all return false.
     */
    private var currentSession: CallSession? = null

    private companion object {
        const val TAG = "IncomingCallViewControl"
    }

    fun prepareVideoTrack(participant: Participant) {
        participant.videoTrack
    }
    fun hideAvatar() {
        incomingCallView.hideAvatar()
    }
    fun hideVideoRenderer() {
        incomingCallView.hideVideoRenderer()
    }

    fun showParticipants(participantList: List<Participant>) {
        // Replaces the renderer with the avatar. updateAvatar then sets an image only for lists of
        // two or more.
        hideVideoRenderer()
        incomingCallView.showAvatar()
        updateAvatar(participantList)
    }

    fun handleEmptyParticipants(participantList: List<Participant>) {
    }

    // Keeps the first participant and every later one that has not left the call
    fun filterParticipants(session: CallSession): ArrayList<Participant> {
        val filteredLis = ArrayList<Participant>()
        // Index 0 is kept without checking its event type. Example: [A left, B left, C joined]
        // gives [A, C]. The !== identity check matches equality for enum constants.
        session.participants.forEachIndexed { index, participant ->
            if (index == 0) filteredLis.add(participant)
            else {
                if (participant.callEventType !== CallEventType.LEFT)
                    filteredLis.add(participant)
            }
        }
        return filteredLis
    }

    fun resetCallViews() {
        hideAvatar()
        hideVideoRenderer()
        incomingCallView.hideRingingIcon()
    }

    /**
     * True for grid page 1 or 2. With no session both comparisons are against null, so it returns
     * false.
     */
    fun isActiveCall(): Boolean {
        return currentSession?.gridPage == 2 || currentSession?.gridPage == 1
    }

    fun isAudioCall(): Boolean {
        return currentSession?.mediaType == CallType.AUDIO
    }

    fun isVideoCall(): Boolean {
        return currentSession?.mediaType == CallType.VIDEO
    }

    /**
     * Loads the image into the target view with Glide, caching on disk and showing the single-user
     * icon while loading and on error. Exceptions thrown while building the request are caught and
     * printed, leaving the view unchanged.
     */
    fun loadAvatar(avatarUrl: String?, targetView: ImageView) {
        try {
            val options = RequestOptions()
                .error(R.drawable.ic_icon_single_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_icon_single_square)

            Glide.with(context).load(avatarUrl).apply(options).into(targetView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateAvatar(participantList: List<Participant>) {
        // More than two participants shows the group icon. Exactly two loads the photo of
        // participant 1, since index 0 is the entry filterParticipants always keeps. Fewer than
        // two leaves the avatar unchanged.
        if (participantList.size > 2) {
            incomingCallView.getAvatarView().setImageResource(R.drawable.ic_group_call_avater)
        } else if (participantList.size == 2) {
            val member = participantList[1]
            loadAvatar(member.photo, incomingCallView.getAvatarView())
        }
    }
    /**
     * updateAvatar runs twice here, once inside showParticipants and again after the name is
     * resolved.
     */
    fun refreshCallView(participantList: List<Participant>) {
        showParticipants(participantList)
        resolveDisplayName(participantList)
        updateAvatar(participantList)
    }

    fun updateCallScreen(participantList: List<Participant>, isAudioCall: Boolean) {
        // The isAudioCall parameter only decides the ringing icon. The branch below is chosen by
        // the stored session's media type. Example: a false flag on an audio session shows the
        // ringing icon and then takes the audio branch.
        if (!isAudioCall) setRingingIconVisible(true)
        updateCallTypeLabel()
        if (isAudioCall()) {
            refreshCallView(participantList)
        }else if (isVideoCall()) {
            resolveDisplayName(participantList)
        }
    }

    fun updateCallerName(participantList: List<Participant>) {
        resolveDisplayName(participantList)
    }

    private fun resolveDisplayName(participantList: List<Participant>) {
        // The session's displayNames take priority. Only when it is null and there are at least
        // two participants does participant 1's userName fill in. If neither gives a name, the
        // name view is left unchanged.
        var name =  currentSession?.displayNames
        if (participantList.size > 1 && name == null) {
            val participant = participantList[1]
            name = participant.userName
        }

        name?.let { updateCallerNameView(it) }
    }

    /**
     * Active calls hide the action buttons and label. Otherwise both are shown, and the label text
     * and accept icon follow the media type. Anything that is not audio, including having no
     * session, gets the video text and icon.
     */
    fun updateCallTypeLabel() {
        if (isActiveCall()) {
            incomingCallView.hideActionButtons()
            incomingCallView.hideCallTypeLabel()
        } else {
            incomingCallView.showActionButtons()
            incomingCallView.showCallTypeLabel()
            if (isAudioCall()) {
                incomingCallView.setCallTypeText(context.getString(R.string.communicator_audio_call))
                incomingCallView.setIconResource(R.drawable.ic_call_accept_audio)
            } else {
                incomingCallView.setCallTypeText(context.getString(R.string.communicator_video_call))
                incomingCallView.setIconResource(R.drawable.ic_call_accept_video)
            }
        }
    }

    fun setRingingIconVisible(enabled: Boolean) {
        if (enabled) incomingCallView.showRingingIcon()
        else incomingCallView.hideRingingIcon()
    }

    fun updateAvatarForParticipants(list: List<Participant>) {
        updateAvatar(list)
    }

    fun updateCallerNameView(name: String) {
        // While the call is active the name view is hidden and the name argument is ignored.
        if (isActiveCall()) {
            incomingCallView.hideNameView()
        } else {
            incomingCallView.showNameView()
            incomingCallView.setCallerName(name)
        }
    }

    /**
     * An empty or single-entry filtered list changes no view; only the session is stored. Example:
     * a two-participant session whose second entry has not left filters to two entries and updates
     * the screen.
     */
    fun onCallingSessionUpdated(callingSession: CallSession, isAudioCall: Boolean) {
        currentSession = callingSession
        val filteredList = filterParticipants(callingSession)
        if (filteredList.isEmpty()) {
        } else if (filteredList.size > 1){
            updateCallScreen(filteredList, isAudioCall)
        }
    }
}
