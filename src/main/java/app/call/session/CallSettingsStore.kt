/*
 * Persists two boolean call flags, skip audio bridge and skip video room, in a private
 * SharedPreferences file. Each setter writes one key, and each getter reads it back with a default
 * of false.
 */
package app.call.session

import android.content.Context
import android.content.SharedPreferences

class CallSettingsStore(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences("call_settings_storage", Context.MODE_PRIVATE)

    /**
     * Save flag for skipping audio bridge
     */
    fun setSkipAudioBridge(skipAudioBridge: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after sees the new value.
        preferences.edit().putBoolean(KEY_SKIP_AUDIO_BRIDGE, skipAudioBridge).apply()
    }

    fun isSkipAudioBridge(): Boolean {
        return preferences.getBoolean(KEY_SKIP_AUDIO_BRIDGE, false)
    }

    /**
     * Save flag for skipping video room
     */
    fun setSkipVideoRoom(skipVideoRoom: Boolean) {
        preferences.edit().putBoolean(KEY_SKIP_VIDEO_ROOM, skipVideoRoom).apply()
    }

    fun isSkipVideoRoom(): Boolean {
        return preferences.getBoolean(KEY_SKIP_VIDEO_ROOM, false)
    }

    companion object {
        private const val KEY_SKIP_AUDIO_BRIDGE = "skip_audio_bridge"
        private const val KEY_SKIP_VIDEO_ROOM = "skip_video_room"
    }
}
