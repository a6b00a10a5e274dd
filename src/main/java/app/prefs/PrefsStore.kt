/*
 * Keeps an Int counter and two Boolean flags in the MyPrefs preferences file, which is reopened on
 * every call. Missing keys read as 0 or false. Every write uses apply, which updates the in-memory
 * values at once and saves to disk later, so a read right after a write sees the new value.
 */
package app.prefs

import android.content.Context

object PrefsStore {

    const val PREFS_NAME = "MyPrefs"
    const val KEY_COUNTER = "counter"
    const val KEY_BATTERY_OPTIMIZATION_DISMISSED = "DoNotShowBatteryOptimization"
    const val THRESHOLD = 50

    fun getCounter(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getInt(KEY_COUNTER, 0)
    }

    fun isBatteryOptimizationDismissed(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_BATTERY_OPTIMIZATION_DISMISSED, false)
    }

    /**
     * Because apply updates memory immediately, two calls in a row on one thread read 4 and then
     * 5, leaving 6.
     */
    fun incrementCounter(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val currentValue = prefs.getInt(KEY_COUNTER, 0)
        prefs.edit().putInt(KEY_COUNTER, currentValue + 1).apply()
    }

    fun resetCounter(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putInt(KEY_COUNTER, 0).apply()
    }

    /**
     * Passing false sets the flag back to the same value a missing key reads as.
     */
    fun setBatteryOptimizationDismissed(context: Context, isDismissed: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_BATTERY_OPTIMIZATION_DISMISSED, isDismissed).apply()
    }

    const val KEY_HAS_RUN_DELETION = "hasRunDeletion"

    fun hasRunDeletion(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_HAS_RUN_DELETION, false)
    }

    /**
     * Passing false makes hasRunDeletion return false again, just as before any write.
     */
    fun setHasRunDeletion(context: Context, isCompleted: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_HAS_RUN_DELETION, isCompleted).apply()
    }
}
