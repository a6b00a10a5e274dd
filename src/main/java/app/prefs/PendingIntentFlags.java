/*
 * Picks the flags for a PendingIntent by API level. From API 23 on, where FLAG_IMMUTABLE first
 * exists, that flag is added to FLAG_UPDATE_CURRENT.
 */
package app.prefs;

import android.os.Build;

public final class PendingIntentFlags {
    public static final PendingIntentFlags INSTANCE;

    public static int getFlags() {
        int flags;
        if (Build.VERSION.SDK_INT >= 23) {
            // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
            flags = 201326592;
        } else {
            // FLAG_UPDATE_CURRENT
            flags = 134217728;
        }

        return flags;
    }

    static {
        PendingIntentFlags instance = new PendingIntentFlags();
        INSTANCE = instance;
    }
}
