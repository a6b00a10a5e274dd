/*
 * Listener given a video monitor report when monitoring starts or stops, and a track monitor
 * report when a track is added or removed.
 */
package app.media.capture;

import org.jetbrains.annotations.NotNull;

public interface StateListener {
    void onStarted(@NotNull VideoMonitorReport videoMonitorReport);

    void onStopped(@NotNull VideoMonitorReport videoMonitorReport);

    void onTrackAdded(@NotNull TrackMonitorReport audioMonitorReport);

    void onTrackRemoved(@NotNull TrackMonitorReport audioMonitorReport);
}
