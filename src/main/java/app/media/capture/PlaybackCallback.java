/*
 * Receives playback lifecycle events plus integer progress and state-change values.
 */
package app.media.capture;

public interface PlaybackCallback {
     void onProgress(int i);
     void onStateChanged(int i);
     void onStarted();
     void onStopped();
     void onCompleted();
     void onPaused();
     void onResumed();
}
