/*
 * Receives a list of track monitor reports together with a string-to-string map, both non-null.
 */
package app.media.capture;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface StatsListener {
    void onStatsReported(@NotNull ArrayList<TrackMonitorReport> arrayList, @NotNull HashMap<String, String> hashMap);
}
