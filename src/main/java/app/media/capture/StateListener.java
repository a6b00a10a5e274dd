package app.media.capture;

import nullness.NonNull;

/**
 * Video reports mark start and stop; audio reports mark a track being added or removed.
 */
public interface StateListener {
    void onStarted(@NonNull VideoMonitorReport videoMonitorReport);

    void onStopped(@NonNull VideoMonitorReport videoMonitorReport);

    void onTrackAdded(@NonNull AudioMonitorReport audioMonitorReport);

    void onTrackRemoved(@NonNull AudioMonitorReport audioMonitorReport);
}
