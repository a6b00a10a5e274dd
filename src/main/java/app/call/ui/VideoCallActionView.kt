/*
 * Wires every button once, in init. Afterwards the object only passes clicks out through the
 * listener and takes visibility and checked flags in. The bar therefore shows exactly what its
 * owner last pushed, and the buttons never change each other.
 */
package app.call.ui

import android.view.View
import app.ui.binding.VideoCallControllerBinding

/**
 * The video call's control bar (VideoCallControllerBinding): mic, camera on/off, camera switch,
 * speaker, Bluetooth and hang-up, each click handed to the listener. Like AudioCallActionView it
 * keeps no call state; the checked and visible flags are what a caller last set.
 */
class VideoCallActionView(
    private val layout: VideoCallControllerBinding,
    private val listener: VideoCallActionListener
) {

    /**
     * Each button maps to one callback. onMenuClick instead comes from a tap on the bar's outer
     * layout.
     */
    interface VideoCallActionListener {
        fun onMenuClick()
        fun onMicClick()
        fun onSwitchCameraClick()
        fun onSpeakerClick()
        fun onHangUpClick()
        fun onBluetoothClick()
        fun onVideoClick()
    }

    /**
     * Listeners are attached in the constructor, so the binding must already be inflated when this
     * object is built.
     */
    init {
        layout.videoCallAudioToggleButton.setOnClickListener { listener.onMicClick() }
        layout.videoCallVideoToggleButton.setOnClickListener { listener.onVideoClick() }
        layout.videoCallSwitchCameraButton.setOnClickListener { listener.onSwitchCameraClick() }
        layout.videoCallSpeakerButton.setOnClickListener { listener.onSpeakerClick() }
        layout.videoCallBluetoothButton.setOnClickListener { listener.onBluetoothClick() }
        layout.videoCallEndButton.setOnClickListener { listener.onHangUpClick() }
        layout.videoCallActionViewLayout.setOnClickListener { listener.onMenuClick() }
    }

    /**
     * This changes only the button container. After hideControls the outer layout stays GONE, so
     * the panel remains invisible.
     */
    fun showOptionsPanel() {
        layout.controlButtonContainer.visibility = View.VISIBLE
    }

    fun hideOptionsPanel() {
        layout.controlButtonContainer.visibility = View.GONE
    }

    /**
     * Hides the whole bar, container included. Of these methods only showSpeakerButton makes the
     * outer layout visible again.
     */
    fun hideControls() {
        layout.videoCallActionViewLayout.visibility = View.GONE
    }

    /**
     * Besides the speaker button, this re-shows the outer layout that hideControls hid.
     */
    fun showSpeakerButton() {
        layout.videoCallActionViewLayout.visibility = View.VISIBLE
        layout.videoCallSpeakerButton.visibility = View.VISIBLE
    }

    /**
     * Only the Bluetooth button changes, so it stays hidden while the outer layout is GONE.
     */
    fun showBluetoothButton() {
        layout.videoCallBluetoothButton.visibility = View.VISIBLE
    }

    fun hideBluetoothButton() {
        layout.videoCallBluetoothButton.visibility = View.GONE
    }

    /**
     * The set*Checked methods only set the toggles' displayed state and keep no copy of it.
     */
    fun setSpeakerChecked(isChecked: Boolean) {
        layout.videoCallSpeakerButton.isChecked = isChecked
    }

    fun setBluetoothChecked(isChecked: Boolean) {
        layout.videoCallBluetoothButton.isChecked = isChecked
    }

    fun setCameraChecked(isChecked: Boolean) {
        layout.videoCallVideoToggleButton.isChecked = isChecked
    }

    fun setFlipCameraChecked(isChecked: Boolean) {
        layout.videoCallSwitchCameraButton.isChecked = isChecked
    }
}
