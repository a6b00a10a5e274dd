/*
 * Adds an audio-track callback to the base call event listener.
 */
package app.call.listeners;

import org.webrtc.AudioTrack;

import org.jetbrains.annotations.NotNull;

public interface TrackCallListener extends CallEventListener {

    void onAudioTrackAdded(@NotNull String id, @NotNull AudioTrack audioTrack);
}
