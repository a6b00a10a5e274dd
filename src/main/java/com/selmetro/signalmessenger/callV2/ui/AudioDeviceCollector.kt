/*
 * Applies an emitted audio device to the activity's participant list and redraws the participant
 * view when the activity allows participant updates or the call is a group call.
 */
package com.selmetro.signalmessenger.callV2.ui

import audio.AudioDevice
import app.call.session.CallSession

internal class AudioDeviceCollector(
    private val activity: CallActivity,
    private val session: CallSession
) {
    suspend fun invoke(device: AudioDevice) {
        if (activity.canUpdateParticipants() || session.groupCall) {
            activity.getParticipantList().applyAudioRoute(device)
            activity.updateParticipantView()
        }
    }
}
