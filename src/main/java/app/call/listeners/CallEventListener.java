package app.call.listeners;

import app.media.capture.CameraDevice;

import conference.MediaState;

import org.webrtc.AudioTrack;
import org.webrtc.VideoTrack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Call events. Most name the call by id. Two participant-change callbacks take participant ids
 * instead, and onMediaStateToggled takes a toggle source.
 */
public interface CallEventListener {

    void onStarted(@NotNull String id);

    void onTargetParticipantChanged(@NotNull String targetParticipantId);

    void onStopped(@NotNull String id);

    void onCallDuration(@NotNull String id, long durationInSeconds);

    /**
     * Delivers the tracks, the camera device and the video-enabled flag together in one callback.
     */
    void onTracksReady(
        @NotNull String id,
        @Nullable VideoTrack videoTrack,
        @Nullable AudioTrack audioTrack,
        @Nullable CameraDevice cameraDevice,
        boolean isVideoEnabled);

    void onError(@NotNull String id, @Nullable String error);

    void onStreamDuration(@NotNull String id, long durationInSeconds);

    void onMediaStateChanged(@NotNull String id, @NotNull MediaState mediaState);

    void onMediaStateToggled(@NotNull String toggleSource, @NotNull MediaState mediaState);

    void onPerspectiveParticipantChanged(@NotNull String perspectiveParticipantId);

    void onSessionDuration(@NotNull String id, long durationInSeconds);

    void onClosed(@NotNull String id);
}
