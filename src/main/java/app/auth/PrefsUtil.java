/*
 * Writes one string preference with apply(); a null value removes the key.
 */
package app.auth;

import android.content.SharedPreferences;

public final class PrefsUtil {

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
