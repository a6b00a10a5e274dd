/*
 * Looks up the device's default ringtone URI, returning null both when none is set and when the
 * lookup throws anything.
 */
package app.audio

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri

object RingtoneHelper {

    fun getDefaultRingtoneUri(appContext: Context): Uri? {
        return try {
            RingtoneManager.getActualDefaultRingtoneUri(appContext, RingtoneManager.TYPE_RINGTONE)
        }
        catch (thrown: Throwable) {
            null
        }
    }
}
