/*
 * Adds a callback that reports which media source was selected for a participant.
 */
package app.call.listeners;

import app.media.capture.MediaSourceSelector;

import org.jetbrains.annotations.NotNull;

public interface VideoCallListener extends CallEventListener {

    void onMediaSourceSelected(@NotNull String targetParticipantId, @NotNull MediaSourceSelector mediaSourceSelector);
}
