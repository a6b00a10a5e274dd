/*
 * Writable MediaBundle: setters and adders fill in the inherited public fields one by one, and
 * updateSpeaking reports transitions of the speaking flag. No method here checks for null or
 * duplicate values.
 */
package app.media.capture;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.VideoTrack;

public class MutableMediaBundle extends MediaBundle {

    /**
     * Appends without checking for duplicates, so adding the same track twice lists it twice in
     * getRemoteAudioTracks.
     */
    public void addRemoteAudioTrack(AudioTrack audioTrack) {
        this.remoteAudioTracks.add(audioTrack);
    }

    public void addRemoteVideoTrack(VideoTrack videoTrack) {
        this.remoteVideoTracks.add(videoTrack);
    }

    /**
     * The mid argument comes first, but the map is keyed by track: a second call for the same
     * track replaces its mid, while two tracks may share one mid.
     */
    public void putAudioTrackMid(String mid, AudioTrack audioTrack) {
        this.audioTrackMidMap.put(audioTrack, mid);
    }

    public void putVideoTrackMid(String mid, VideoTrack videoTrack) {
        this.videoTrackMidMap.put(videoTrack, mid);
    }

    public void setDataChannel(DataChannel dataChannel) {
        this.dataChannel = dataChannel;
    }

    public void setCameraDevice(CameraDevice cameraDevice) {
        this.cameraDevice = cameraDevice;
    }

    public void setMediaSourceSelector(MediaSourceSelector mediaSourceSelector) {
        this.mediaSourceSelector = mediaSourceSelector;
    }

    public void setLocalAudioTrack(AudioTrack audioTrack) {
        this.localAudioTrack = audioTrack;
    }

    public void setLocalVideoTrack(VideoTrack videoTrack) {
        this.localVideoTrack = videoTrack;
    }

    public void setLocalMedia(boolean localMedia) {
        this.localMedia = localMedia;
    }

    // Returns true only when the speaking state actually changed
    public boolean updateSpeaking(boolean speaking) {
        if (this.isSpeaking == speaking) {
            return false;
        }
        this.isSpeaking = speaking;
        return true;
    }

    public void setScreenSharing(boolean screenSharing) {
        this.isScreenSharing = screenSharing;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setStatsReportGenerator(PeerImpl.StatsCollector statsCollector) {
        this.statsReportGenerator = statsCollector;
    }
}
