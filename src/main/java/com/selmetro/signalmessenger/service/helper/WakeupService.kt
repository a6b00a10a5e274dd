/*
 * Relays worker starts through a short-lived foreground service. onCreate posts the foreground
 * notification first. Each onStartCommand then unwraps the nested worker intent and refreshes the
 * notification text when the worker type changes. It starts the worker and re-arms a two-second
 * stop timer. The handler, currentServiceType and the notification manager and builder are shared
 * across calls, and updateNotificationText depends on the builder that onCreate created.
 */
package com.selmetro.signalmessenger.service.helper

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.call.status.ChatHelper
import com.ccp.comm.R
import androidx.core.app.NotificationCompat

class WakeupService : Service() {

    /**
     * Uses the main looper so the stop runnable runs on the same thread as onStartCommand, which
     * cancels and re-posts it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val stopRunnable = Runnable {
        stopNotificationService(this)
    }

    /**
     * Fetches the manager on demand because below Oreo startForegroundWithNotification never
     * assigns it.
     */
    private fun cancelNotification() {
        if (notificationManager == null) {
            notificationManager = (applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        }
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Starts as null, so the first worker intent always updates the text.
     */
    private var currentServiceType: ServiceStarter.ServiceType? = null

    @SuppressLint("ObsoleteSdkInt")
    private fun startForegroundWithNotification() {
        // The channel id is TAG, and the channel created below uses the same id, so the two must
        // stay equal.
        val builder = NotificationCompat.Builder(this, TAG)
        // Small icon of the notification
        builder.setSmallIcon(R.drawable.ic_launcher_foreground)
        notificationBuilder = builder
            .setContentTitle(getString(R.string.app_name))
            .setGroup("notification.channel.meeting_room")
            .setGroupAlertBehavior(1)
            .setContentText("")
            .setPriority(0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val description = getString(R.string.channel_description)

            val channel = NotificationChannel(
                TAG,
                "WakeupServiceChannel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = description

            notificationManager = applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager?.createNotificationChannel(channel)
        }
        // From Android R the foreground start passes an explicit data-sync service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            notificationBuilder?.build()?.let {
                startForeground(
                    NOTIFICATION_ID,
                    it,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            }
        } else {
            startForeground(NOTIFICATION_ID, notificationBuilder?.build())
        }
        ChatHelper.showMeetingSummaryNotification(this)
    }

    private fun updateNotificationText(serviceType: ServiceStarter.ServiceType) {
        val message = when (serviceType) {
            ServiceStarter.ServiceType.ConversationService -> {
                getString(R.string.starting_conversation_service)
            }

            ServiceStarter.ServiceType.FileManagerService -> {
                getString(R.string.starting_file_service)
            }

            ServiceStarter.ServiceType.NotificationService -> {
                getString(R.string.starting_notification_service)
            }
        }
        // Only the text changes on the builder that onCreate kept, so the title, group and channel
        // stay as first set.
        notificationBuilder?.setContentText(message)
        if (notificationManager == null) {
            notificationManager = (applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        }

        notificationManager?.notify(
            NOTIFICATION_ID,
            notificationBuilder?.build()
        )
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundWithNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Cancels any pending stop, so a burst of starts keeps the service alive until two seconds
        // after the last one.
        handler.removeCallbacks(stopRunnable)

        val workerIntent = intent?.getParcelableExtra<Intent?>(ServiceStarter.EXTRA_WORKER_INTENT)
        workerIntent?.let { wi ->
            val serviceType = wi.getSerializableExtra(ServiceStarter.EXTRA_WORKER_TYPE) as ServiceStarter.ServiceType

            if (currentServiceType != serviceType) {
                currentServiceType = serviceType
                updateNotificationText(serviceType)
            }
            // Starts the worker from this service, which is in the foreground by now.
            startService(wi)
        }

        // Stop the service when no further work arrives within two seconds
        handler.postDelayed(stopRunnable, 2000)

        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "WakeupService"
        private const val LOG_TAG = "WakeupServiceLog"
        private const val CHANNEL_ID = "WakeupServiceChannel"
        private const val NOTIFICATION_ID = 1
        /**
         * Removes the notification before stopping the service.
         */
        private fun stopNotificationService(service: WakeupService) {
            service.cancelNotification()
            service.stopSelf()
        }
    }
}
