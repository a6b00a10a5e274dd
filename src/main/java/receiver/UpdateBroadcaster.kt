/*
 * Sends an in-process local broadcast that carries an update type and optional metadata. Only
 * receivers registered with the same LocalBroadcastManager for the update_check_intent action see
 * it.
 */
package receiver

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selmetro.signalmessenger.netutils.models.UpdateMetadata

class UpdateBroadcaster(private val appContext: Context) {

    fun broadcastUpdate(updateType: Int, metadata: UpdateMetadata?) {
        val intent = Intent(ACTION_UPDATE_CHECK).apply {
            putExtra(EXTRA_UPDATE_TYPE, updateType)
            // The metadata may be null, in which case receivers read a null extra under this key.
            putExtra(EXTRA_UPDATE_METADATA, metadata)
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
    }

    companion object {
        private const val ACTION_UPDATE_CHECK = "update_check_intent"
        private const val EXTRA_UPDATE_TYPE = "update_type"
        private const val EXTRA_UPDATE_METADATA = "update_metadata"
    }
}
