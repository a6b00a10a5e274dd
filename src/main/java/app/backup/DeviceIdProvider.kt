package app.backup

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The id of this device, sent with sign-in and kept with the backups.
 */
class DeviceIdProvider {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
