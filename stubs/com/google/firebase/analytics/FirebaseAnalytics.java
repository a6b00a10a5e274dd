// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): no analytics
// service runs here, so each event is written to the log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Each log line is the event name, then key=value pairs sorted by key, with the event's params
 * overriding the defaults; e.g. "select_content item_id=7".
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private Bundle defaults = new Bundle();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle all = new Bundle(defaults);
        if (params != null) all.putAll(params);
        StringBuilder text = new StringBuilder(name);
        for (String key : new java.util.TreeSet<>(all.keySet())) {
            text.append(' ').append(key).append('=').append(all.get(key));
        }
        Log.i("FirebaseAnalytics", text.toString());
    }

    public void setDefaultEventParameters(Bundle params) {
        defaults = params == null ? new Bundle() : new Bundle(params);
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String METHOD = "method";
        public static final String GROUP_ID = "group_id";
    }
}
