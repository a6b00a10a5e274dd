package app.call.listeners;

import org.webrtc.AudioTrack;

import vp0.l_2;

/**
 * Adds an audio-track callback to every CallEventListener event.
 */
public interface TrackCallListener extends CallEventListener {

    void onAudioTrack(@l_2 String id, @l_2 AudioTrack audioTrack);
}
