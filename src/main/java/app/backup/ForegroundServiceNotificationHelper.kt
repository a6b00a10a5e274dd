/*
 * Provides a low-importance channel and a plain title-and-text notification for a running
 * foreground service. It also builds the same backup and restore retry PendingIntents as the
 * file-upload helper. buildNotification calls ensureChannel first, so the channel exists on
 * Android O and later before the notification uses it.
 */
package app.backup

import androidx.core.content.ContextCompat
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.prefs.PendingIntentFlags
import com.ccp.comm.R
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import androidx.core.app.NotificationCompat

class ForegroundServiceNotificationHelper(private val context: Context) {
    companion object {
        const val TAG = "ForegroundConvoServiceN"
        private const val CHANNEL_ID = "conversation-foreground-service-notification-low"
        private const val CHANNEL_NAME = "conversationForegroundServiceNotification"
    }

    /**
     * This is run on every build. Creating an existing channel again only updates its name and
     * description. Below O it only returns the ID.
     */
    fun ensureChannel(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "CommChat is running"

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        return CHANNEL_ID
    }


    /**
     * Unlike the progress variant, an empty message leaves the notification with no content text
     * and no percentage.
     */
    fun buildNotification(title: String, message: String): Notification {
        val channelId = ensureChannel()
        // The notification joins the same group as the progress notifications, with alert behavior
        // 1 (GROUP_ALERT_SUMMARY).
        var builder = NotificationCompat.Builder(context, channelId).apply {
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setSmallIcon(R.drawable.vector_onward_lightgrey_1dp)
        }
            .setContentTitle(title)
            .setGroup("notification.channel.meeting_room")
            .setGroupAlertBehavior(1)
            .setAutoCancel(true)
        if (message.isNotEmpty()) {
            builder = builder.setContentText(message)
        }
        return builder.build()
    }

    /**
     * Creates a [PendingIntent] for the retry action, or `null` if no retry is applicable.
     */

    fun buildRetryPendingIntent(notificationType: Int, userId: String?, deviceId: String?): PendingIntent? = when (notificationType) {
        1 -> {
            // A backup retry is identified only by its action and carries no extras.
            val retryIntent = Intent(context, BackupRestoreService.RetryBroadcastReceiver::class.java).apply {
                action = "backup_retry_action"
            }

            // Request code 0 is shared with the restore branch. The differing actions keep the
            // PendingIntents distinct.
            PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntentFlags.getFlags())
        }

        2 -> {
            val retryIntent = Intent(context, BackupRestoreService.RetryBroadcastReceiver::class.java).apply {
                action = "restore_retry_action"
                // The IDs are passed through unchanged, including null values.
                putExtra("extra_user_id", userId)
                putExtra("extra_device_id", deviceId)
            }

            PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntentFlags.getFlags())
        }

        else -> null
    }
}
