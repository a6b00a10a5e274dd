/*
 * Local bound service with the same save flow as FileSavingService: LocalBinder hands out the
 * instance, onCreate builds the saver with progressListener, and progress is forwarded to
 * callback. The notification is refreshed in steps of at least 5 and removed at 100 or on finish.
 * Unlike FileSavingService, saveFile never reports finished on its own, so only the saver's
 * callbacks end a save.
 */
package com.selmetro.signalmessenger.fileSaving

import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import app.base.BaseService
import app.filesave.FileSaveCallback
import app.filesave.FileSaver
import app.backup.FileUploadNotificationHelper as NotificationHelper

class FileSavingServiceUnity : BaseService() {
    private var fileSaver: FileSaver? = null
    private val binder = LocalBinder()
    var lastProgress = 0
    /**
     * Set by the bound client. While it is null, progress still drives the notification.
     */
    var callback: ProgressCallback? = null

    private val notificationHelper by lazy {
        NotificationHelper(this)
    }

    inner class LocalBinder : Binder() {
        fun getService(): FileSavingServiceUnity = this@FileSavingServiceUnity
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        createFileSaver()
    }

    private fun createFileSaver() {
        fileSaver = FileSaverFactory.createFileSaver(this, progressListener)
    }

    fun saveFile(fileUri: Uri?, originalFileName: String?) {
        if (fileUri != null) {
            // The saver's return value is ignored, so a save that writes nothing sends no
            // onFinished to the client.
            this.fileSaver?.saveToUri(fileUri, originalFileName)

        }
    }

    private val progressListener: FileSaveCallback = object : FileSaveCallback {
        override fun onSaveProgress(progress: Int) {
            this@FileSavingServiceUnity.callback?.onProgress(progress)
            // With lastProgress 20, a value of 24 is skipped and 25 updates the notification.
            if (progress > lastProgress && progress - lastProgress >= 5) {
                lastProgress = progress
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    startForeground(
                        NOTIFICATION_ID,
                        notificationHelper.buildProgressNotification(
                            "Saving File...",
                            "In progress", progress
                        ),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                    )
                } else {
                    startForeground(
                        NOTIFICATION_ID,
                        notificationHelper.buildProgressNotification(
                            "Saving File...",
                            "In progress", progress
                        )
                    )
                }
            }
            // Resets the counter so the next save's first notification appears at 5.
            if (progress >= 100) {
                stopForeground(true)
                lastProgress = 0
            }

        }

        override fun onSaveFinished() {
            this@FileSavingServiceUnity.callback?.onFinished()
            stopForeground(true)

        }
    }

    interface ProgressCallback {
        fun onProgress(progress: Int)
        fun onFinished()
    }

    companion object {
        /**
         * The same tag string as FileSavingService, so log lines from the two services look alike.
         */
        private const val TAG = "FileSavingService"
        const val NOTIFICATION_ID: Int = 943
    }
}
