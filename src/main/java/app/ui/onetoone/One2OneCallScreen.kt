/*
 * Drives the views of a one-to-one call layout through a view binding. A primary area and a
 * thumbnail area each have an avatar backdrop, a mute icon, a call status container, a
 * screen-sharing icon, a talking animation and a video renderer, which callers show or hide one at
 * a time. Click listeners are attached once at construction and forward three taps to the
 * CallActionListener; onSwitchCamera is not called from this class. Renderers and their tags are
 * exposed so the caller can draw into them and read back the tags it set.
 */
package app.ui.onetoone

import android.content.Context
import android.view.View
import app.ui.binding.ActivityCallOne2oneLayoutBinding
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer
import com.selmetro.signalmessenger.netutils.models.Participant

/**
 * One-to-One call screen view.
 *
 * Delegates UI callbacks upward via CallActionListener.
 */
class One2OneCallScreen(
    private val context: Context,
    private val rootView: ActivityCallOne2oneLayoutBinding,
    private val listener: CallActionListener,
) {

    companion object {
        private const val TAG = "One2OneCallView"
    }

    interface CallActionListener {
        fun onEndCall()
        fun onSwitchCamera()
        fun onVideoToggle()
        fun onMuteToggle()
    }

    /**
     * Listeners are bound during construction, so the binding must already be inflated when the
     * screen is created.
     */
    init {
        bindClickListeners()
    }

    fun onDetach() {
    }

    private fun bindClickListeners() {
        // A tap on the thumbnail container ends the call, a tap on the primary video toggles
        // video, and the stop-screen-sharing button toggles mute.
        rootView.includeCallThumbLayout.one2oneThumbViewContainer.setOnClickListener { onPrimaryClick(it) }
        rootView.primaryVideoView.setOnClickListener { onSecondaryClick(it) }
        rootView.includeCallScreenShareOverlay.stopScreenSharingButton.setOnClickListener { onTertiaryClick(it) }
    }

    /**
     * The clicked view is not used; each tap here maps straight to onEndCall.
     */
    private fun onPrimaryClick(view: View) {
        listener.onEndCall()
    }

    private fun onSecondaryClick(view: View) {
        listener.onVideoToggle()
    }

    private fun onTertiaryClick(view: View) {
        listener.onMuteToggle()
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setTitleVisibility(visibility: Int) {
        rootView.primaryUserCallStatusView.visibility = visibility
    }

    /**
     * The tag is stored on the primary renderer and read back by getPrimaryVideoTag; null clears
     * it.
     */
    fun setPrimaryVideoTag(tag: String?) {
        rootView.primaryVideoView.tag = tag
    }

    fun setTitleText(text: String?) {
        rootView.primaryUserCallStatusView.text = text
    }

    fun setThumbnailTag(tag: String?) {
        rootView.includeCallThumbLayout.thumbVideoView.tag = tag
    }

    /**
     * Shows the primary blur-back view without touching its top image; showAvatarView does the
     * same.
     */
    fun showAvatar() {
        rootView.one2onePrimaryBlurBackView.visibility = View.VISIBLE
    }

    /**
     * Shows the primary audio-mute icon; hideVideoPlaceholder hides it again.
     */
    fun showVideoPlaceholder() {
        rootView.primaryUserAudioMuteIcon.visibility = View.VISIBLE
    }

    fun showCallingIndicator() {
        rootView.primaryUserCallActionStatusContainer.visibility = View.VISIBLE
    }

    fun enableTopImage() {
        rootView.one2onePrimaryBlurBackView.setTopImageVisibility(true)
    }

    /**
     * Swaps the talking animation for the not-talking icon; showVideoLayout reverses the swap.
     */
    fun showAudioOnlyLayout() {
        rootView.primaryUserTalkingAnimationView.visibility = View.GONE
        rootView.primaryUserNotTalkingIcon.visibility = View.VISIBLE
    }

    fun showHeaderBar() {
        rootView.primaryUserScreenSharingIcon.visibility = View.VISIBLE
    }

    /**
     * The animation is made visible before playAnimation so it plays where it can be seen.
     */
    fun showVideoLayout() {
        rootView.primaryUserTalkingAnimationView.visibility = View.VISIBLE
        rootView.primaryUserTalkingAnimationView.playAnimation()
        rootView.primaryUserNotTalkingIcon.visibility = View.GONE
    }

    /**
     * Shows the container holding the primary video view; hideOverlay hides it.
     */
    fun showOverlay() {
        rootView.one2onePrimaryVideoViewContainer.visibility = View.VISIBLE
    }

    /**
     * Shows the overlay whose stop button is wired to onMuteToggle; hideCallerBadge hides it.
     */
    fun showScreenShareOverlay() {
        rootView.includeCallScreenShareOverlay.screenShareOverlay.visibility = View.VISIBLE
    }

    fun showThumbAvatar() {
        rootView.includeCallThumbLayout.one2oneThumbBackBlurView.visibility = View.VISIBLE
    }

    fun showThumbBadge() {
        rootView.includeCallThumbLayout.thumbUserAudioMuteIcon.visibility = View.VISIBLE
    }

    fun showThumbOverlay() {
        rootView.includeCallThumbLayout.thumbUserCallActionStatusContainer.visibility = View.VISIBLE
    }

    /**
     * Thumbnail counterpart of showAudioOnlyLayout, acting on the thumbnail's animation and icon.
     */
    fun showThumbAudioOnly() {
        rootView.includeCallThumbLayout.thumbUserTalkingAnimationView.visibility = View.GONE
        rootView.includeCallThumbLayout.thumbUserNotTalkingIcon.visibility = View.VISIBLE
    }

    fun showThumbHeader() {
        rootView.includeCallThumbLayout.thumbUserScreenSharingIcon.visibility = View.VISIBLE
    }

    fun showThumbVideoLayout() {
        rootView.includeCallThumbLayout.thumbUserTalkingAnimationView.visibility = View.VISIBLE
        rootView.includeCallThumbLayout.thumbUserTalkingAnimationView.playAnimation()
        rootView.includeCallThumbLayout.thumbUserNotTalkingIcon.visibility = View.GONE
    }

    fun showThumbVideo() {
        rootView.includeCallThumbLayout.thumbVideoView.visibility = View.VISIBLE
    }

    fun showThumbFrame() {
        rootView.includeCallThumbLayout.one2oneThumbViewContainer.visibility = View.VISIBLE
    }

    /**
     * With a null participant setTopImage receives null; visible controls only the top image,
     * while the blur-back view is shown either way.
     */
    fun showParticipantAvatar(participant: Participant?, visible: Boolean = true) {
        rootView.one2onePrimaryBlurBackView.visibility = View.VISIBLE
        rootView.one2onePrimaryBlurBackView.setTopImageVisibility(visible)
        rootView.one2onePrimaryBlurBackView.setTopImage(participant?.photo)
    }

    /**
     * Unlike showParticipantAvatar, the thumbnail's top image is always hidden and participant
     * must not be null.
     */
    fun showThumbParticipantAvatar(participant: Participant) {
        rootView.includeCallThumbLayout.one2oneThumbBackBlurView.visibility = View.VISIBLE
        rootView.includeCallThumbLayout.one2oneThumbBackBlurView.setTopImageVisibility(false)
        rootView.includeCallThumbLayout.one2oneThumbBackBlurView.setTopImage(participant.photo)
    }

    /**
     * hideAvatar and hideParticipantImage hide the same primary blur-back view.
     */
    fun hideAvatar() {
        rootView.one2onePrimaryBlurBackView.visibility = View.GONE
    }

    /**
     * Shows the waiting-screen text; hideNameBanner hides it.
     */
    fun showNameBanner() {
        rootView.waitingScreenText.visibility = View.VISIBLE
    }

    /**
     * Hides the primary video container and the thumbnail frame.
     */
    fun resetVideoState(localParticipant: Participant, remoteParticipant: Participant) {
        hideOverlay()
        hideThumbFrame()

    }

    /**
     * Writes the same status view as setTitleText, so whichever runs later wins.
     */
    fun setHeaderText(text: String?) {
        rootView.primaryUserCallStatusView.text = text
    }

    fun showAvatarView() {
        rootView.one2onePrimaryBlurBackView.visibility = View.VISIBLE
    }

    /**
     * Makes the name view visible as well as setting its text.
     */
    fun showNameLabel(name: String) {
        rootView.primaryUserNameView.visibility = View.VISIBLE
        rootView.primaryUserNameView.text = name
    }

    /**
     * Returns the renderer itself so the caller can draw into it; the view stays part of the
     * binding.
     */
    fun getPrimaryVideoView(): CommVideoRenderer = rootView.primaryVideoView

    /**
     * Sets only the text; the thumbnail name view's visibility is left as the layout has it.
     */
    fun setThumbnailName(name: String) {
        rootView.includeCallThumbLayout.thumbUserNameView.text = name
    }

    /**
     * Returns whatever tag the primary renderer holds, such as the one stored by
     * setPrimaryVideoTag.
     */
    fun getPrimaryVideoTag() = rootView.primaryVideoView.tag

    fun getThumbVideoView(): CommVideoRenderer = rootView.includeCallThumbLayout.thumbVideoView

    fun getThumbVideoTag() = rootView.includeCallThumbLayout.thumbVideoView.tag


    fun hideParticipantImage() {
        rootView.one2onePrimaryBlurBackView.visibility = View.GONE
    }

    fun hideVideoPlaceholder() {
        rootView.primaryUserAudioMuteIcon.visibility = View.GONE
    }

    fun hideCallingIndicator() {
        rootView.primaryUserCallActionStatusContainer.visibility = View.GONE
    }

    fun hideTopImage() {
        rootView.one2onePrimaryBlurBackView.setTopImageVisibility(false)
    }

    fun hideHeaderBar() {
        rootView.primaryUserScreenSharingIcon.visibility = View.GONE
    }

    /**
     * Hides both the talking animation and the not-talking icon, unlike showAudioOnlyLayout which
     * keeps the icon.
     */
    fun hideVideoLayout() {
        rootView.primaryUserTalkingAnimationView.visibility = View.GONE
        rootView.primaryUserNotTalkingIcon.visibility = View.GONE
    }

    fun hideOverlay() {
        rootView.one2onePrimaryVideoViewContainer.visibility = View.GONE
    }

    fun hideCallerBadge() {
        rootView.includeCallScreenShareOverlay.screenShareOverlay.visibility = View.GONE
    }

    fun hideThumbAvatar() {
        rootView.includeCallThumbLayout.one2oneThumbBackBlurView.visibility = View.GONE
    }

    fun hideThumbBadge() {
        rootView.includeCallThumbLayout.thumbUserAudioMuteIcon.visibility = View.GONE
    }

    fun hideThumbOverlay() {
        rootView.includeCallThumbLayout.thumbUserCallActionStatusContainer.visibility = View.GONE
    }


    fun hideThumbHeader() {
        rootView.includeCallThumbLayout.thumbUserScreenSharingIcon.visibility = View.GONE
    }

    /**
     * Hides both thumbnail talking views; the animation is only hidden, no stop call is made.
     */
    fun hideThumbAudioLayout() {
        rootView.includeCallThumbLayout.thumbUserTalkingAnimationView.visibility = View.GONE
        rootView.includeCallThumbLayout.thumbUserNotTalkingIcon.visibility = View.GONE
    }

    fun hideThumbVideo() {
        rootView.includeCallThumbLayout.thumbVideoView.visibility = View.GONE
    }

    /**
     * Hiding the thumbnail container also removes the tap target that ends the call.
     */
    fun hideThumbFrame() {
        rootView.includeCallThumbLayout.one2oneThumbViewContainer.visibility = View.GONE
    }

    fun hideNameBanner() {
        rootView.waitingScreenText.visibility = View.GONE
    }

}
