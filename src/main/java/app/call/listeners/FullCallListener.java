/*
 * Combines the audio-track and media-source callbacks with the base call events.
 */
package app.call.listeners;

public interface FullCallListener extends TrackCallListener, VideoCallListener {}
