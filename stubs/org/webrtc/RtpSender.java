// Stand-in for WebRTC's RtpSender (the served AAR's reads its track through the native library): a sender of one
// track of a LoopbackPeerConnection.
package org.webrtc;

public class RtpSender {
    private final String id;
    private MediaStreamTrack cachedTrack;

    RtpSender(String id, MediaStreamTrack track) {
        this.id = id;
        this.cachedTrack = track;
    }

    public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        cachedTrack = track;
        return true;
    }

    public MediaStreamTrack track() {
        return cachedTrack;
    }

    public String id() {
        return id;
    }

    public void dispose() {
        cachedTrack = null;
    }
}
