/*
 * Wraps the incoming-call layout binding. It forwards accept and decline taps to a listener and
 * lets a controller show, hide and fill in the caller name, call-type label, avatar, video
 * renderer, ringing area and action buttons. The show and hide methods come in pairs that set
 * VISIBLE or GONE on the same views, so the last call wins. The avatar, name and renderer views
 * are also returned directly, for callers that load images or video into them.
 */
package app.call.ui

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.IncomingCallLayoutBinding
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer

class IncomingCallView(
    private val context: Context,
    private val rootView: IncomingCallLayoutBinding,
    private val listener: IncomingCallListener
) {

    /**
     * Implemented by the host. The button holders' click listeners call these without arguments.
     */
    interface IncomingCallListener {
        fun onDeclineClicked()
        fun onAcceptClicked()
    }

    /**
     * Listeners are bound at construction, before any controller has configured the views.
     */
    init {
        bindClickListeners()
    }

    private fun handleAcceptClick(view: View) {
        listener.onAcceptClicked()
    }

    private fun handleDeclineClick(view: View) {
        listener.onDeclineClicked()
    }

    /**
     * Returns the renderer view itself, so callers can attach video to it directly.
     */
    fun getVideoRenderer(): CommVideoRenderer {
        return rootView.incomingCallVideoRendererView
    }

    fun getAvatarView(): AppCompatImageView {
        return rootView.incomingCallUserAvatar
    }

    fun getNameView(): AppCompatTextView {
        return rootView.incomingCallUserNameView
    }

    /**
     * GONE removes the label from the layout as well as hiding it.
     */
    fun hideCallTypeLabel() {
        rootView.incomingCallTypeView.visibility = View.GONE
    }

    /**
     * Hides both buttons but leaves the holder views, which own the click listeners, untouched.
     */
    fun hideActionButtons() {
        rootView.incomingCallAcceptButton.visibility = View.GONE
        rootView.incomingCallRejectButton.visibility = View.GONE
    }

    fun hideRingingIcon() {
        // Hides incomingCallLayout, the view that is shown and hidden for the ringing state.
        rootView.incomingCallLayout.visibility = View.GONE
    }

    fun hideVideoRenderer() {
        rootView.incomingCallVideoRendererView.visibility = View.GONE
    }

    fun hideAvatar() {
        rootView.incomingCallUserAvatar.visibility = View.GONE
    }

    fun hideNameView() {
        rootView.incomingCallUserNameView.visibility = View.GONE
    }

    private fun bindClickListeners() {
        // Listeners go on the holders rather than the buttons, so the tap area is the holder's
        // bounds.
        rootView.incomingCallAcceptButtonHolder.setOnClickListener { handleAcceptClick(it) }
        rootView.incomingCallRejectButtonHolder.setOnClickListener { handleDeclineClick(it) }
    }

    fun setIconResource(iconResId: Int) {
        // Changes the accept button's image. IncomingCallViewControl chooses an audio or video
        // icon for it.
        rootView.incomingCallAcceptButton.setImageResource(iconResId)
    }

    fun setCallTypeText(callType: String) {
        rootView.incomingCallTypeView.setText(callType)
    }

    fun setCallerName(name: String) {
        rootView.incomingCallUserNameView.setText(name)
    }

    fun showCallTypeLabel() {
        rootView.incomingCallTypeView.visibility = View.VISIBLE
    }

    fun showActionButtons() {
        rootView.incomingCallAcceptButton.visibility = View.VISIBLE
        rootView.incomingCallRejectButton.visibility = View.VISIBLE
    }

    fun showRingingIcon() {
        rootView.incomingCallLayout.visibility = View.VISIBLE
    }

    fun showVideoRenderer() {
        rootView.incomingCallVideoRendererView.visibility = View.VISIBLE
    }

    fun showAvatar() {
        rootView.incomingCallUserAvatar.visibility = View.VISIBLE
    }

    fun showNameView() {
        rootView.incomingCallUserNameView.visibility = View.VISIBLE
    }

    private companion object {
        const val TAG = "IncomingCallView"
    }
}
