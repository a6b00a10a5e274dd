package app.backup

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * The id of this device, sent with sign-in and kept with the backups.
 */
class DeviceIdProvider {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The identity of this install for ownerId: SHA-256 of the device id and the owner id, in hex. */
    fun createIdentity(context: Context, ownerId: String): String =
        MessageDigest.getInstance("SHA-256").digest("${getDeviceId(context)}:$ownerId".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
