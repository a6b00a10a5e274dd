/*
 * Plays the receive tone when type is "receive" and the send tone for any other type, using two
 * separate players held on the service. A player that is already sounding is stopped, released and
 * replaced with a fresh one, so a new tone restarts from its beginning.
 */
package com.selmetro.signalmessenger.service

import android.media.MediaPlayer

/** Plays the message receiving or sending tone, recreating the player if it is already playing. */
internal class RingtonePlayer(
    private val type: String,
    private val service: ConversationService,
) {
    /** Plays the appropriate tone based on the event type. */
    fun play() {
        try {
            if (type == "receive") {
                if (service.currentRingtone() != null) {
                    if (service.ringtonePlayer!!.isPlaying) {
                        service.ringtonePlayer?.stop()
                        service.ringtonePlayer?.release()
                        // The new player gets a new audio session id, and !! throws if
                        // audioManager is null, which lands in the catch below.
                        service.ringtonePlayer = MediaPlayer.create(
                            service,
                            com.ccp.comm.R.raw.message_receiving_tone,
                            service.audioAttributes,
                            service.audioManager?.generateAudioSessionId()!!
                        )
                    }
                    // Runs whether or not the player was replaced, so an idle player is simply
                    // started again.
                    service.ringtonePlayer?.start()
                }
            } else if (service.currentMediaPlayer() != null) {
                if (service.mediaPlayer!!.isPlaying) {
                    service.mediaPlayer?.stop()
                    service.mediaPlayer?.release()
                    service.mediaPlayer = MediaPlayer.create(
                        service,
                        com.ccp.comm.R.raw.message_sending_tone,
                        service.audioAttributes,
                        service.audioManager?.generateAudioSessionId()!!
                    )
                }
                service.mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
