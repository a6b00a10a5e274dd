package com.selmetro.signalmessenger.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.backup.ScreenCaptureNotifier

/**
 * The foreground service that screen sharing needs while a MediaProjection runs. Bound by
 * ScreenCapturingHelper; startCapture puts it in the foreground with the "sharing screen"
 * notification, and stopForeground(true) takes it out again.
 */
class ScreenCapturingService : Service() {

    companion object {
        const val NOTIFICATION_ID = 1102
    }

    inner class LocalBinder : Binder() {
        val service: ScreenCapturingService
            get() = this@ScreenCapturingService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    fun startCapture() {
        startForeground(NOTIFICATION_ID, ScreenCaptureNotifier(this).buildNotification())
    }
}
