/*
 * Routes call-control requests to either the audio or the video control bar, based on the media
 * type of the last session it received. It also keeps the proximity sensor listening only while
 * audio goes to the earpiece. A session must be passed in through onCallingSessionChanged or
 * setCallingSession before the type checks mean anything. With no session, isAudioCall and
 * isVideoCall both return false, so every either-or method takes the video branch. applyAudioRoute
 * updates both bars on every call, so they stay in step whichever one is visible.
 */
package app.call.ui

import app.call.ProximityManager
import app.call.session.CallSession
import app.call.session.CallType
import audio.AudioRoute

class CallActionController(
    private val audioCallActionView: AudioCallActionView,
    private val videoCallActionView: VideoCallActionView,
    private val proximityManager: ProximityManager
) {
    /**
     * Null until a session is set. Every isAudioCall and isVideoCall check reads it.
     */
    private var currentSession: CallSession? = null

    private companion object {
        const val TAG = "CallActionController"
    }

    fun updateCallControls() {
        // With no session this takes the video branch, because isAudioCall is false for null.
        if (isAudioCall()) {
            audioCallActionView.hideOptionsPanel()
        } else {
            videoCallActionView.hideOptionsPanel()
        }
    }

    fun hideAudioSpeakerButton() {
        audioCallActionView.hideSpeakerButton()
    }

    fun hideVideoControls() {
        videoCallActionView.hideControls()
    }

    fun isAudioCall(): Boolean {
        // The ?. yields null when no session is set, and null never equals AUDIO, so this returns
        // false instead of throwing.
        return currentSession?.mediaType == CallType.AUDIO
    }

    fun isVideoCall(): Boolean {
        return currentSession?.mediaType == CallType.VIDEO
    }

    fun showCallControls() {
        if (isAudioCall()) {
            audioCallActionView.showOptionsPanel()
        } else {
            videoCallActionView.showOptionsPanel()
        }
    }

    fun showAudioSpeaker() {
        hideVideoControls()
        audioCallActionView.showSpeakerButton()
    }

    fun showVideoSpeaker() {
        hideAudioSpeakerButton()
        videoCallActionView.showSpeakerButton()
    }

    fun setAudioMuteState(isMuted: Boolean) {
        audioCallActionView.setFlipCameraChecked(isMuted)
    }

    /**
     * isMyself is not used as a condition here; on video calls it becomes the second checked state
     * passed to setVideoRouteState.
     */
    fun applyMuteState(shouldMute: Boolean, isMyself: Boolean) {
        if (isAudioCall()) {
            setAudioMuteState(shouldMute)
        } else {
            setVideoRouteState(shouldMute, isMyself)
        }
    }

    /**
     * Stores the session, then chooses which speaker control to show. For grid page 2 it hides the
     * audio speaker and the video controls and returns 2; otherwise it returns 1. Example: an
     * audio session on page 0 hides the video controls, shows the audio speaker and returns 1.
     */
    fun onCallingSessionChanged(callingSession: CallSession): Int {
        currentSession = callingSession

        if (callingSession.gridPage == 2) {
            hideAudioSpeakerButton()
            hideVideoControls()
            return 2
        }

        // Each show method hides the other bar's element first, so only one of them is visible.
        if (isAudioCall()) showAudioSpeaker() else showVideoSpeaker()
        return 1
    }

    fun setCallingSession(callingSession: CallSession) {
        // Only stores the session; unlike onCallingSessionChanged, it changes no view.
        currentSession = callingSession
    }

    fun updateAudioDevices(deviceList: List<AudioRoute>) {
        // Both bars show their Bluetooth button only when the list contains BLUETOOTH, so an empty
        // list hides both.
        if (deviceList.contains(AudioRoute.BLUETOOTH)) {
            audioCallActionView.showCameraButton()
        } else {
            audioCallActionView.hideCameraButton()
        }

        if (deviceList.contains(AudioRoute.BLUETOOTH)) {
            videoCallActionView.showBluetoothButton()
        } else {
            videoCallActionView.hideBluetoothButton()
        }
    }

    /**
     * Both bars are first reset to unchecked, so only the button for the selected route ends up
     * checked. Example: switching from BLUETOOTH to EARPIECE clears both buttons, checks nothing
     * and starts proximity listening. A route other than the three listed leaves both unchecked
     * and does not touch proximity. Proximity is started or stopped twice per route, once per bar,
     * each time with a different tag string.
     */
    fun applyAudioRoute(selectedDevice: AudioRoute) {
        audioCallActionView.setMuteChecked(false)
        audioCallActionView.setCameraChecked(false)

        when (selectedDevice) {
            AudioRoute.SPEAKER_PHONE -> {
                audioCallActionView.setMuteChecked(true)
                proximityManager.stopListening("CallActionControl when Speaker")
            }
            AudioRoute.BLUETOOTH -> {
                audioCallActionView.setCameraChecked(true)
                // The button is shown as well as checked, so a selected Bluetooth route stays
                // visible even if updateAudioDevices hid it.
                audioCallActionView.showCameraButton()
                proximityManager.stopListening("CallActionControl when BLUETOOTH")
            }
            AudioRoute.EARPIECE -> {
                proximityManager.startListening("CallActionControl when EARPIECE")
            }
            else -> {
            }
        }

        videoCallActionView.setSpeakerChecked(false)
        videoCallActionView.setBluetoothChecked(false)

        when (selectedDevice) {
            AudioRoute.SPEAKER_PHONE -> {
                videoCallActionView.setSpeakerChecked(true)
                proximityManager.stopListening("CallActionControl 2nd when SPEAKER_PHONE")
            }
            AudioRoute.BLUETOOTH -> {
                videoCallActionView.setBluetoothChecked(true)
                videoCallActionView.showBluetoothButton()
                proximityManager.stopListening("CallActionControl 2nd when BLUETOOTH")
            }
            AudioRoute.EARPIECE -> {
                proximityManager.startListening("CallActionControl 2nd when EARPIECE")
            }
            else -> {
            }
        }
    }

    fun setVideoRouteState(isSpeaker: Boolean, isBluetooth: Boolean) {
        // The first flag goes to the video bar's setCameraChecked and the second to its
        // setFlipCameraChecked.
        videoCallActionView.setCameraChecked(isSpeaker)
        videoCallActionView.setFlipCameraChecked(isBluetooth)
    }
}
