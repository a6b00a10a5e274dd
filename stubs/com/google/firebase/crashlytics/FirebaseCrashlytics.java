// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): no crash
// service runs here, so each report is written to the log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "non-fatal", throwable);
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    public void setCustomKey(String key, String value) {
        Log.i("FirebaseCrashlytics", key + "=" + value);
    }

    public void setCustomKey(String key, long value) {
        setCustomKey(key, String.valueOf(value));
    }
}
