/*
 * Abstract holder for a set of WebRTC media objects: local audio and video tracks, received remote
 * tracks with their mid strings, a data channel, a camera device, a source selector, a publisher
 * id, state flags and a stats collector. Every field is public, and MutableMediaBundle writes them
 * through setters, while the getters here only read. Remote track lists are handed out as
 * unmodifiable views, but the mid maps are returned as the live HashMaps.
 */
package app.media.capture;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.VideoTrack;

public abstract class MediaBundle {
    public AudioTrack localAudioTrack;
    public VideoTrack localVideoTrack;
    public DataChannel dataChannel;
    public CameraDevice cameraDevice;
    public List<VideoTrack> remoteVideoTracks = new ArrayList<>();
    public List<AudioTrack> remoteAudioTracks = new ArrayList<>();
    /**
     * Keyed by track, with the mid string as the value, so each track maps to at most one mid and
     * a later put for the same track replaces it.
     */
    public HashMap<VideoTrack, String> videoTrackMidMap = new HashMap<>();
    public HashMap<AudioTrack, String> audioTrackMidMap = new HashMap<>();
    public long publisherId;
    public MediaSourceSelector mediaSourceSelector;
    public boolean localMedia = false;
    public boolean isSpeaking = false;
    public boolean isScreenSharing = false;
    public PeerImpl.StatsCollector statsReportGenerator = null;

    /**
     * Includes tracks, maps, device, selector, id and the local and screen-sharing flags;
     * isSpeaking and the stats collector are left out.
     */
    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MediaBundle{_localVideoTrack=");
        sb.append(this.localVideoTrack);
        sb.append(", _localAudioTrack=");
        sb.append(this.localAudioTrack);
        sb.append(", _remoteVideoTracks=");
        sb.append(this.remoteVideoTracks);
        sb.append(", _remoteAudioTracks=");
        sb.append(this.remoteAudioTracks);
        sb.append(", _dataChannel=");
        sb.append(this.dataChannel);
        sb.append(", videoTrackMidMap=");
        sb.append(this.videoTrackMidMap);
        sb.append(", audioTrackMidMap=");
        sb.append(this.audioTrackMidMap);
        sb.append(", _cameraDevice=");
        sb.append(this.cameraDevice);
        sb.append(", publisherId=");
        sb.append(this.publisherId);
        sb.append(", mediaSourceSelector=");
        sb.append(this.mediaSourceSelector);
        sb.append(", localMedia=");
        sb.append(this.localMedia);
        sb.append(", isScreenSharing=");
        sb.append(this.isScreenSharing);
        sb.append('}');
        return sb.toString();
    }

//    Getter
    public DataChannel getDataChannel() {
        return dataChannel;
    }

    /**
     * Returns the live map, so changes made through it alter this bundle.
     */
    public HashMap<AudioTrack, String> getAudioTrackMidMap() {
        return audioTrackMidMap;
    }

    public CameraDevice getCameraDevice() {
        return cameraDevice;
    }

    public MediaSourceSelector getMediaSourceSelector() {
        return mediaSourceSelector;
    }

    public PeerImpl.StatsCollector getStatsReportGenerator() {
        return statsReportGenerator;
    }

    public HashMap<VideoTrack, String> getVideoTrackMidMap() {
        return videoTrackMidMap;
    }

    public boolean isLocalMedia() {
        return localMedia;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isScreenSharing() {
        return isScreenSharing;
    }

    public AudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }

    public VideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }

    /**
     * Read-only view over the live list: tracks added later show up through it, and calling add or
     * remove on it throws UnsupportedOperationException.
     */
    public List<AudioTrack> getRemoteAudioTracks() {
        return Collections.unmodifiableList(remoteAudioTracks);
    }

    public List<VideoTrack> getRemoteVideoTracks() {
        return Collections.unmodifiableList(remoteVideoTracks);
    }


}
