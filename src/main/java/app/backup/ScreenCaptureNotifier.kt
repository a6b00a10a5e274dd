/*
 * Builds the ongoing notification shown while the screen is being shared. buildNotification first
 * makes sure a low-importance channel exists through createNotificationChannel. It then fills a
 * NotificationCompat builder with colour, group, icon, title and text. A PendingIntent attached to
 * it brings CallActivity forward when the user taps it. The class keeps no state beyond the
 * context, so each call builds the notification again from the start.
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
import com.ccp.comm.R
import com.selmetro.signalmessenger.callV2.ui.CallActivity
import app.prefs.PendingIntentFlags
import androidx.core.app.NotificationCompat

class ScreenCaptureNotifier(private val context: Context) {
    companion object {
        const val TAG = "ScreenCaptureNotificati"
    }

    /**
     * Returns the same fixed channel id on every API level. Channels exist only from API 26 (O),
     * so on older devices the id goes to the builder without any channel being made.
     */
    fun createNotificationChannel(): String {
        val notificationChannelId = "screen-capture-notification-channel-low"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the notification silent
            val importance =
                NotificationManager.IMPORTANCE_LOW
            val channel =
                NotificationChannel(
                    notificationChannelId,
                    "Screen Capture Notifications",
                    importance
                )
            channel.description = "Screen Capture Notifications"
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every build is harmless.
            notificationManager.createNotificationChannel(channel)

        }
        return notificationChannelId
    }

    /**
     * The channel is created before the builder uses its id, because from O onward a notification
     * posted to a missing channel is not shown.
     */
    fun buildNotification(): Notification {
        val channelId = createNotificationChannel()
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setColor(ContextCompat.getColor(
                context,
                R.color.colorPrimary
            ))

        // Notifications that share this group key are bundled together by the system; the key is a
        // different string from the channel id.
        builder.setGroup("notification.channel.meeting_room")
        builder.setGroupAlertBehavior(1)

        // Small icon resource
        builder.setSmallIcon(R.drawable.small_notification_icon)

        builder.setContentIntent(createPendingIntent())
        builder.setContentTitle(context.getString(R.string.sahring_screen))
            .setContentText(context.getString(R.string.sharing_screen_notification_msg))
        builder.setAutoCancel(true)

        // An ongoing notification cannot be swiped away by the user while sharing continues.
        builder.setOngoing(true)
        return builder.build()
    }


    /**
     * Request code 0 and an unchanged Intent mean every call refers to the same PendingIntent.
     * PendingIntentFlags.getFlags therefore decides whether an existing one is reused or updated.
     */
    private fun createPendingIntent(): PendingIntent {

        val resIntent = Intent(context, CallActivity::class.java).apply {
            // REORDER_TO_FRONT moves an existing CallActivity to the top of its task instead of
            // starting another instance.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }

        return PendingIntent.getActivity(
            context,
            0, resIntent, PendingIntentFlags.getFlags()

        )
    }
}
