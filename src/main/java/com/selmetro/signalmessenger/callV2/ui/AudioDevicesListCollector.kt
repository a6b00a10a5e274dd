/*
 * Passes each new audio device list to the activity's audio router, then picks an output route on
 * the call service from what is connected.
 */
package com.selmetro.signalmessenger.callV2.ui

import audio.AudioDevice

internal class AudioDevicesListCollector(private val activity: CallActivity) {
    suspend fun invoke(devices: List<AudioDevice>) {

        devices.toString()

        activity.getAudioRouter().updateAudioDevices(devices)
        // The speaker is only used when no headset or bluetooth output is connected
        val hasExternalAudio = devices.any {
            it == AudioDevice.BLUETOOTH || it == AudioDevice.WIRED_HEADPHONE
        }
        if (hasExternalAudio) {
            activity.getCallService()?.setAudioRoute(
                if (AudioDevice.BLUETOOTH in devices) AudioDevice.BLUETOOTH else AudioDevice.WIRED_HEADPHONE
            )
        } else {
            // The pending route is cleared before falling back to the speaker.
            activity.pendingRoute = null
            activity.getCallService()?.setAudioRoute(AudioDevice.SPEAKER_PHONE)
        }
    }
}
