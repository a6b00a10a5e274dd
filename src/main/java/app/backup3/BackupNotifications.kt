/*
 * Builds the notifications shown while backups and restores run, all on one low-importance
 * channel. buildNotification first makes sure the channel exists. It then adds at most one action
 * button, from createRetryIntent or createDrivePermissionIntent, and finally sets or clears the
 * progress bar. Retry buttons send a broadcast to BackupRestoreService's receiver, while the
 * permission and default intents open BackupActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package app.backup3

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.prefs.PendingIntentFlags
import com.ccp.comm.R
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import com.selmetro.signalmessenger.ui.activities.BackupActivity
import java.util.Calendar

class BackupNotifications(private val context: Context) {

    /**
     * Returns the same channel id on every API level, but the channel itself is created only from
     * Android O. Repeat calls with the same id do not add a second channel, which is why it can
     * run before every build.
     */
    fun createChannel(): String {
        var NOTIFICATION_CHANNEL_ID = "backup-restore-channel-low"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val channelName = "Restore Backup Notifications"
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance).apply {
                description = channelName
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        return NOTIFICATION_CHANNEL_ID
    }

    fun createDrivePermissionIntent(userId: String, deviceId: String): PendingIntent {
        val intent = Intent(context, BackupActivity::class.java)
        // toInt() at the getActivity call keeps only the low 32 bits of this millisecond time.
        // Calls made in different milliseconds therefore get different request codes, so an
        // earlier PendingIntent with other user or device extras is not matched and reused.
        val requestCode = Calendar.getInstance().timeInMillis
        intent.apply {
            action = "allow_drive_permission_action"
            putExtra("extra_user_id", userId)
            putExtra("extra_device_id", deviceId)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
                context, requestCode.toInt(), intent, PendingIntentFlags.getFlags()
        )
    }

    fun createDefaultIntent(): PendingIntent {
        val intent = Intent(context, BackupActivity::class.java)
        // Uses the same millisecond request code as createDrivePermissionIntent, but sets no
        // action or extras, so BackupActivity receives a plain launch.
        val requestCode = Calendar.getInstance().timeInMillis
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
                context, requestCode.toInt(), intent, PendingIntentFlags.getFlags()
        )
    }

    fun buildNotification(
            title: String,
            progress: Boolean = true,
            progressValue: Int = 0,
            retry: Boolean = false,
            retryType: Int = 2,
            userId: String,
            deviceId: String,
            message: String,
            prompt: Boolean = false
    ): Notification {
        val channelId: String = createChannel()
        var builder = NotificationCompat.Builder(context, channelId)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setGroup("notification.channel.meeting_room")
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setAutoCancel(true)

        // An empty message leaves the text unset. When progress is true, the text is overwritten
        // with the percentage further down anyway.
        if (message.isNotEmpty()) builder = builder.setContentText(message)

        if (retry) {
            val retryIntent = createRetryIntent(retryType, userId, deviceId)
            builder =
                    builder.clearActions()
                            .addAction(
                                    R.drawable.refresh_white_24,
                                    context.getString(R.string.retry),
                                    retryIntent
                            )
                            .setTimeoutAfter(0)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
        }

        // This check runs after the retry check and starts with clearActions, so when both retry
        // and prompt are true only the Drive permission button remains.
        if (prompt) {
            val permissionIntent = createDrivePermissionIntent(userId, deviceId)
            builder =
                    builder.clearActions()
                            .addAction(
                                    R.drawable.refresh_white_24,
                                    context.getString(R.string.allow_drive_permission),
                                    permissionIntent
                            )
                            .setTimeoutAfter(0)
                            .setPriority(NotificationCompat.PRIORITY_MAX)

        }

        builder =
                if (progress) {
                    // Max is fixed at 100, and a progressValue of 0 or below shows an
                    // indeterminate bar. For example, 0 gives an indeterminate bar with text "0%",
                    // while 42 gives a bar at 42 with text "42%" that replaces any message.
                    builder.setProgress(100, progressValue, progressValue <= 0)
                            .setContentText("$progressValue%")
                } else {
                    // Zero max and zero progress remove any progress bar from the notification.
                    builder.setProgress(0, 0, false)
                }

        return builder.build()
    }

    // type 2 retries a restore, type 1 retries a backup
    fun createRetryIntent(type: Int, userId: String, deviceId: String): PendingIntent? {
        // Any type other than 1 or 2 yields null. Both branches use request code 0 and the same
        // receiver class, so the action string is what keeps the restore and backup PendingIntents
        // apart. Only the restore intent carries the user and device extras.
        return when (type) {
            2 -> {
                val retryIntent = Intent(context, BackupRestoreService.RetryBroadcastReceiver::class.java).apply {
                    action = "restore_retry_action"
                    putExtra("extra_user_id", userId)
                    putExtra("extra_device_id", deviceId)
                }
                PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntentFlags.getFlags())
            }
            1 -> {
                val retryIntent = Intent(context, BackupRestoreService.RetryBroadcastReceiver::class.java).apply {
                    action = "backup_retry_action"
                }
                PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntentFlags.getFlags())
            }
            else -> null
        }
    }

    companion object {
        const val TAG = "BackupRestoreNotificati"
    }
}
