/*
 * Wraps a call screen's generated view binding so callers work through named show and hide methods
 * instead of touching views directly. Construction wires three buttons to listener callbacks at
 * once, so the listener must be ready before this view is built. Each show/hide pair flips one
 * view between VISIBLE and GONE, and GONE also frees the view's layout space. The video renderer's
 * tag is exposed so a controller can record which participant's track is currently attached.
 */
package app.pelsatia

import android.content.Context
import android.view.View
import app.ui.binding.ActivityCallPelsaTiaLayoutBinding
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer
import com.selmetro.signalmessenger.netutils.models.Participant

class PelsaTiaView(val context: Context, val rootView: ActivityCallPelsaTiaLayoutBinding, val listener: PelsaTiaListener) {

    interface PelsaTiaListener {
        fun onVideoToggleClick()
        fun onMuteClick()
        fun onHangUpClick()
        fun onCloseClick()
    }

    init {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        with(rootView) {
            // The button names do not match the callbacks: the copy-link button triggers video
            // toggling, the share-link button triggers muting and the stop-screen-sharing button
            // triggers hang-up.
            copyLinkButton.setOnClickListener(::onFirstButtonClick)
            shareLinkButton.setOnClickListener(::onSecondButtonClick)
            callScreenShareOverlay.stopScreenSharingButton.setOnClickListener(::onThirdButtonClick)
        }
    }

    private fun onFirstButtonClick(view: View) = listener.onVideoToggleClick()
    private fun onSecondButtonClick(view: View) = listener.onMuteClick()
    private fun onThirdButtonClick(view: View) = listener.onHangUpClick()

    fun getVideoRenderer(): CommVideoRenderer {
        return rootView.pelsaTiaVideoRendererView
    }

    /**
     * Returns Any? because a View tag can hold any object, though setVideoRendererTag only stores
     * a String or null.
     */
    fun getVideoRendererTag(): Any? = rootView.pelsaTiaVideoRendererView.tag

    fun setVideoRendererTag(tag: String?) {
        rootView.pelsaTiaVideoRendererView.tag = tag
    }

    fun showVideoPlaceholder() {
        with(rootView){
            callScreenShareOverlay.screenShareOverlay.visibility = View.VISIBLE
        }
    }

    fun hideVideoPlaceholder() {
        with(rootView){
            callScreenShareOverlay.screenShareOverlay.visibility = View.GONE
        }
    }

    fun showParticipant(participant: Participant, forceUpdate: Boolean) {
        with(rootView) {
            with(pelsaTiaBlurBackView) {
                visibility = View.VISIBLE
                // forceUpdate goes straight to the blur view to decide top image visibility; the
                // photo is set afterwards either way.
                setTopImageVisibility(forceUpdate)
                setTopImage(participant.photo)
            }
        }
    }

    fun hideTopImage() {
        // Hides the whole blurred background view, not just its top image, so only showParticipant
        // brings it back.
        rootView.pelsaTiaBlurBackView.visibility = View.GONE
    }


    fun showAudioPlaceholder() {
        rootView.callScreenShareOverlay.screenSharingText.visibility = View.VISIBLE
    }

    fun hideAudioPlaceholder() {
        rootView.callScreenShareOverlay.screenSharingText.visibility = View.GONE
    }

    fun showRemoteControls() {
        rootView.pelsaTiaShareLinkLayout.visibility = View.VISIBLE

    }

    fun hideRemoteControls() {
        rootView.pelsaTiaShareLinkLayout.visibility = View.GONE
    }

    fun showRoomLinkView() {
        rootView.callPelsaTiaLayout.visibility = View.VISIBLE
    }

    fun hideRoomLinkView() {
        rootView.callPelsaTiaLayout.visibility = View.GONE
    }

    fun showParticipantLabel() {
        rootView.pelsaTiaVideoViewContainer.visibility = View.VISIBLE
    }

    fun hideParticipantLabel() {
        rootView.pelsaTiaVideoViewContainer.visibility = View.GONE
    }

    fun setRoomLinkText(roomLink: String) {
        rootView.roomLinkView.text = roomLink
    }

}
