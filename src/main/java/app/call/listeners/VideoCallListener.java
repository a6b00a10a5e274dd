package app.call.listeners;

import app.media.capture.MediaSourceSelector;

import vp0.l_2;

/**
 * Adds media-source selection, keyed by target participant, to CallEventListener events.
 */
public interface VideoCallListener extends CallEventListener {

    void onMediaSourceSelected(@l_2 String targetParticipantId, @l_2 MediaSourceSelector mediaSourceSelector);
}
