/*
 * Wraps the audio-call control bar binding. At construction it binds the speaker, Bluetooth,
 * video-toggle, mute and end buttons to listener callbacks. After that it exposes methods that
 * change the visibility and checked state of views in the binding. Clicks flow one way, from the
 * buttons to the listener, and state changes flow the other way, from callers into the binding.
 */
package app.call.ui

import android.animation.LayoutTransition
import android.view.View
import app.ui.binding.AudioCallControllerBinding

class AudioCallActionView(
    private val rootView: AudioCallControllerBinding,
    private val listener: AudioCallActionListener
) {

    /**
     * Implemented by the host. Each bound button triggers exactly one of these callbacks.
     */
    interface AudioCallActionListener {
        fun onEndCallClicked()
        fun onVideoToggleClicked()
        fun onSwitchCameraClicked()
        fun onDeviceSelectClicked()
        fun onMuteClicked()
        fun onSpeakerClicked()
    }

    /**
     * Listeners are bound once here, so the view reacts to clicks as soon as it is constructed.
     */
    init {
        bindClickListeners()
    }

    private fun handleSpeakerClick(view: View) {
        listener.onSpeakerClicked()
    }

    private fun handleEndCallClick(view: View) {
        listener.onEndCallClicked()
    }

    private fun handleMuteClick(view: View) {
        listener.onMuteClicked()
    }

    private fun handleSwitchCameraClick(view: View) {
        listener.onSwitchCameraClicked()
    }

    private fun handleVideoToggleClick(view: View) {
        listener.onVideoToggleClicked()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the container takes no space. It also leaves the GONE
     * state that showOptionsPanel checks for.
     */
    fun hideOptionsPanel() {
        rootView.controlButtonContainer.visibility = View.GONE
    }

    fun hideSpeakerButton() {
        rootView.audioCallActionViewLayout.visibility = View.GONE
    }

    fun hideCameraButton() {
        // Acts on the Bluetooth button. updateAudioDevices and applyAudioRoute use the
        // camera-named methods to show and check that button.
        rootView.audioCallBluetoothButton.visibility = View.GONE
    }

    private fun bindClickListeners() {
        rootView.audioCallSpeakerButton.setOnClickListener { handleSpeakerClick(it) }
        // The Bluetooth button calls onDeviceSelectClicked directly instead of going through a
        // handler method.
        rootView.audioCallBluetoothButton.setOnClickListener { listener.onDeviceSelectClicked() }
        rootView.switchToVideoCallButton.setOnClickListener { handleVideoToggleClick(it) }
        rootView.audioCallMuteButton.setOnClickListener { handleMuteClick(it) }
        rootView.audioCallEndButton.setOnClickListener { handleEndCallClick(it) }
    }

    fun showOptionsPanel() {
        // Only when the container is GONE does it attach a new LayoutTransition to the parent
        // layout, with CHANGING enabled and a 500 ms duration, and request a layout so the
        // appearance animates. If the container is already visible, it just sets VISIBLE again
        // without animation.
        if (rootView.controlButtonContainer.visibility == View.GONE) {
            val layoutTransition = LayoutTransition()
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            rootView.audioCallActionViewLayout.layoutTransition = layoutTransition
            layoutTransition.setDuration(500)
            rootView.controlButtonContainer.visibility = View.VISIBLE
            rootView.audioCallActionViewLayout.requestLayout()
        }
        rootView.controlButtonContainer.visibility = View.VISIBLE
    }

    fun showSpeakerButton() {
        rootView.audioCallActionViewLayout.visibility = View.VISIBLE
    }

    fun showCameraButton() {
        rootView.audioCallBluetoothButton.visibility = View.VISIBLE
    }

    fun setCameraChecked(isChecked: Boolean) {
        // Drives the Bluetooth button. applyAudioRoute clears it first and checks it only for the
        // BLUETOOTH route.
        rootView.audioCallBluetoothButton.isChecked = isChecked
    }

    fun setFlipCameraChecked(isChecked: Boolean) {
        // CallActionController.setAudioMuteState calls this to pass the mute flag to the mute
        // button.
        rootView.audioCallMuteButton.isChecked = isChecked
    }

    fun setMuteChecked(isChecked: Boolean) {
        // Sets the speaker button. applyAudioRoute checks it only for SPEAKER_PHONE.
        rootView.audioCallSpeakerButton.isChecked = isChecked
    }
}
