/*
 * Builds low-importance progress notifications for file transfers. It also builds retry
 * PendingIntents that send backup or restore retry broadcasts to BackupRestoreService's receiver.
 * Each notification build calls ensureChannel first, so the channel exists on Android O and later
 * before the notification refers to it.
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

class FileUploadNotificationHelper(private val context: Context) {

    companion object {
        const val TAG = "FileUploadNotificationH"
        private const val CHANNEL_ID = "file-upload-notification-channel-low"
        private const val CHANNEL_NAME = "File Upload Notifications"
    }

    /**
     * Creating a channel whose ID already exists only updates its name and description, so this
     * runs on every build without side effects. Below O it just returns the ID, which
     * NotificationCompat ignores there.
     */
    fun ensureChannel(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = CHANNEL_NAME

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        return CHANNEL_ID
    }


    fun buildProgressNotification(
        title: String,
        message: String,
        progress: Int = 0
    ): Notification {
        val channelId = ensureChannel()
        var builder = NotificationCompat.Builder(context, channelId).apply {
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setSmallIcon(R.drawable.vector_onward_lightgrey_1dp)
            setGroup("notification.channel.meeting_room")
            // 1 is NotificationCompat.GROUP_ALERT_SUMMARY, so within the group only the summary
            // notification alerts.
            setGroupAlertBehavior(1)
        }
            .setContentTitle(title)

            .setAutoCancel(true)

        // If the message is empty, the text set below falls back to the percentage, e.g. progress
        // 40 shows "40%". A progress of 0 or less also makes the bar indeterminate.
        if (message.isNotEmpty()) {
            builder = builder.setContentText(message)
        }

        // Indeterminate progress until some progress has been reported
        return builder.setProgress(100, progress, progress <= 0)
            .setContentText(if (message.isNotEmpty()) message else "$progress%")
            .build()
    }

    /**
     * Creates a [PendingIntent] for the retry action, or `null` if no retry is applicable.
     */

    fun buildRetryPendingIntent(notificationType: Int, userId: String?, deviceId: String?): PendingIntent? = when (notificationType) {
        1 -> {
            // The backup retry carries no extras, so the receiver can tell it apart only by its
            // action.
            val retryIntent = Intent(context, BackupRestoreService.RetryBroadcastReceiver::class.java).apply {
                action = "backup_retry_action"
            }

            // Both branches use request code 0. Their actions differ, so the two PendingIntents
            // stay distinct.
            PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntentFlags.getFlags())
        }

        2 -> {
            val retryIntent = Intent(context, BackupRestoreService.RetryBroadcastReceiver::class.java).apply {
                action = "restore_retry_action"
                // The user and device IDs are passed through as given, and either may be null.
                putExtra("extra_user_id", userId)
                putExtra("extra_device_id", deviceId)
            }

            PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntentFlags.getFlags())
        }

        else -> null
    }
}
