package app.call.listeners;

import app.media.capture.CameraDevice;

import conference.MediaState;

import org.webrtc.AudioTrack;
import org.webrtc.VideoTrack;

import vp0.l_2;
import vp0.m_2;

/**
 * Call events. Most name the call by id. Two participant-change callbacks take participant ids
 * instead, and onMediaStateToggled takes a toggle source.
 */
public interface CallEventListener {

    void onStarted(@l_2 String id);

    void onTargetParticipantChanged(@l_2 String targetParticipantId);

    void onStopped(@l_2 String id);

    void onCallDuration(@l_2 String id, long durationInSeconds);

    /**
     * Delivers the tracks, the camera device and the video-enabled flag together in one callback.
     */
    void onTracksReady(
        @l_2 String id,
        @m_2 VideoTrack videoTrack,
        @m_2 AudioTrack audioTrack,
        @m_2 CameraDevice cameraDevice,
        boolean isVideoEnabled);

    void onError(@l_2 String id, @m_2 String error);

    void onStreamDuration(@l_2 String id, long durationInSeconds);

    void onMediaStateChanged(@l_2 String id, @l_2 MediaState mediaState);

    void onMediaStateToggled(@l_2 String toggleSource, @l_2 MediaState mediaState);

    void onPerspectiveParticipantChanged(@l_2 String perspectiveParticipantId);

    void onSessionDuration(@l_2 String id, long durationInSeconds);

    void onClosed(@l_2 String id);
}
