// Stand-in for firebase-common's FirebaseApp: no Firebase project is configured, so the default
// app is made on first use from the running Android application, as Firebase's init provider would.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            Context app = ActivityThread.currentApplication();
            if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized");
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
