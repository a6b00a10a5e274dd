package app.media.capture;

import java.util.ArrayList;
import java.util.HashMap;

import nullness.NonNull;

public interface StatsListener {
    /**
     * Receives the per-track reports together with a string-to-string map.
     */
    void onStatsReported(@NonNull ArrayList<TrackMonitorReport> arrayList, @NonNull HashMap<String, String> hashMap);
}
