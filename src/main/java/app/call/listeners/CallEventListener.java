/*
 * Receivers of call lifecycle, participant and media-track events. Every String argument is
 * non-null, while tracks, camera and stream error may be null.
 */
package app.call.listeners;

import app.media.capture.CameraDevice;

import conference.MediaState;

import org.webrtc.AudioTrack;
import org.webrtc.VideoTrack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Call events. Most name the call by id. Two participant-change callbacks take participant ids
 * instead, and onParticipantRemoved takes a toggle source.
 */
public interface CallEventListener {

    void onCallStarted(@NotNull String id);

    void onRoomStatusChanged(@NotNull String targetParticipantId);

    void onCallEnded(@NotNull String id);

    void onParticipantLeft(@NotNull String id, long durationInSeconds);

    /**
     * Any of the track and camera arguments may be null; isVideoEnabled is passed separately from
     * videoTrack, so it can be read without checking the track.
     */
    void onMediaTracksChanged(
        @NotNull String id,
        @Nullable VideoTrack videoTrack,
        @Nullable AudioTrack audioTrack,
        @Nullable CameraDevice cameraDevice,
        boolean isVideoEnabled);

    void onStreamNameChanged(@NotNull String id, @Nullable String error);

    void onParticipantUpdated(@NotNull String id, long durationInSeconds);

    void onParticipantAdded(@NotNull String id, @NotNull MediaState mediaState);

    void onParticipantRemoved(@NotNull String toggleSource, @NotNull MediaState mediaState);

    void onCallReset(@NotNull String perspectiveParticipantId);

    void onSubscriberUpdated(@NotNull String id, long durationInSeconds);

    void onRoomClosed(@NotNull String id);
}
