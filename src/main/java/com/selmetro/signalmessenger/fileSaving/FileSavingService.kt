/*
 * Local bound service that saves a file to a Uri and reports progress. Clients bind, get the
 * instance through LocalBinder.getService, set callback, then call saveFile. onCreate builds the
 * saver with progressListener. Each progress value goes straight to the callback, while the
 * foreground notification is only refreshed in steps of at least 5. The notification is removed at
 * 100 or when the save finishes.
 */
package com.selmetro.signalmessenger.fileSaving

import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import app.base.BaseService
import app.call.status.ChatHelper
import app.filesave.FileSaveCallback
import app.filesave.FileSaver
import app.backup.FileUploadNotificationHelper as NotificationHelper

class FileSavingService : BaseService() {
    private var fileSaver: FileSaver? = null
    private val binder = LocalBinder()
    /**
     * The last progress shown in the notification. It is reset to 0 at 100 so the next save starts
     * over.
     */
    var lastProgress = 0
    var callback: ProgressCallback? = null

    private val notificationHelper by lazy {
        NotificationHelper(this)
    }

    inner class LocalBinder : Binder() {
        fun getService(): FileSavingService = this@FileSavingService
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
            // Only a save that wrote nothing (no folder or permission yet) reports finished, which the viewer takes as "ask".
            if (this.fileSaver?.saveToUri(fileUri, originalFileName) == null) progressListener.onSaveFinished()

        }
    }

    /**
     * Set during construction, so it already exists when onCreate hands it to the saver.
     */
    private val progressListener: FileSaveCallback = object : FileSaveCallback {
        override fun onSaveProgress(progress: Int) {
            this@FileSavingService.callback?.onProgress(progress)
            // Throttles notification updates. With lastProgress 10, a value of 14 is skipped and
            // 15 updates. Since the counter starts at 0, the first notification appears at 5.
            if (progress > lastProgress && progress - lastProgress >= 5) {
                lastProgress = progress
                // From API 30, the data-sync foreground service type is passed as well.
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
            // A progress of 100 removes the notification and resets the counter, even if no
            // onSaveFinished follows.
            if(progress >= 100){
                stopForeground(true)
                lastProgress = 0
            }

        }

        // Notifies the client and drops the foreground notification. saveFile also calls this
        // directly.
        override fun onSaveFinished() {
            this@FileSavingService.callback?.onFinished()
            stopForeground(true)

        }
    }

    /**
     * Receives every raw progress value, without the 5-point throttling.
     */
    interface ProgressCallback {
        fun onProgress(progress: Int)
        fun onFinished()
    }

    companion object {
        private const val TAG = "FileSavingService"
        /**
         * FileSavingServiceUnity uses the same value, so both services post under one notification
         * id.
         */
        const val NOTIFICATION_ID: Int = 943
    }
}
