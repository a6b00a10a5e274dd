/*
 * An Android service that resumes an unfinished restore of backup archives from a user's Drive app
 * data folder. When started, it does its work in an IO coroutine: it looks up the owner user and
 * reads the stored RestoreInfo. Only if file IDs are still pending does it go foreground, download
 * the matching zip files into the user's restore folder, and then scan that folder. Each
 * successful download removes its ID from the pending list and saves the list, so a later start
 * continues with whatever remains. The service stops itself once the work ends or when there is
 * nothing to do.
 */
package com.selmetro.signalmessenger.backup.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.auth.BackupStore
import app.backup.BackupService
import app.backup.StorageHelper
import com.ccp.comm.R
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.RestoreInfo
import com.selmetro.signalmessenger.database.core.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import java.io.IOException
import java.util.Objects
import app.backup3.GoogleSignInHelper
import app.call.status.ChatHelper
import time.TimeSource.Clock
import app.calls2.UserRepository

class RestoreService : Service() {
    val serviceScope = CoroutineScope(Dispatchers.Main)
    /**
     * Repository and Drive calls block, so the work in onStartCommand runs on this IO scope and
     * the method returns at once.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    val myApp: MyApp by lazy { application as MyApp }
    val database: AppDatabase by lazy { myApp.database }

    val restoreRepository: BackupStore by lazy { myApp.persistenceStorage }
    private val driveHelper by lazy { UserRepository(myApp, database) }
    /**
     * Bound clients receive this binder and call getService on it to reach this running instance.
     */
    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder? {
      return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ioScope.launch {
            var user = driveHelper.getOwnerUser()

            if(user == null){
                shutdown()
            }else {
                var restoreInfo = restoreRepository.getRestoreInfo()
                Objects.toString(restoreInfo)
                // The service goes foreground only when there is pending work, so a null or empty
                // list stops it without ever showing a notification.
                if(restoreInfo != null && !restoreInfo.pendingFilesToRestore.isNullOrEmpty()){
                    // On R and later, the data-sync foreground type is passed along with the
                    // notification; older releases use the two-argument overload.
                    if (VERSION.SDK_INT >= VERSION_CODES.R) {
                        startForeground(
                            1,
                            buildNotification(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                        )
                    } else {
                        startForeground(1, buildNotification())
                    }
                    ChatHelper.showMeetingSummaryNotification(
                        applicationContext
                    )
                    // restoreFromDrive suspends until every download and the folder scan have
                    // finished, so shutdown runs only after the restore is complete.
                    restoreFromDrive(user.userId!!)
                    shutdown()
                } else {
                    shutdown()
                }
            }
        }

        // With START_STICKY the system may recreate the service after killing it, and the intent
        // may then be null; this code never reads the intent.
        return START_STICKY
    }

    /**
     * Scans the restore folder through BackupService. The user's restore files are cleared only
     * when scanBackupFolder returns 1; any other result leaves them in place.
     */
    private suspend fun restoreForUser(userId: String) {
        var backupService = BackupService(myApp)
        val backupResult = backupService.scanBackupFolder(userId)

        if(backupResult == 1) {
            StorageHelper(myApp).clearRestoreFiles(userId)
        }
    }

    /**
     * If the sign-in helper provides no Drive client, nothing happens. Any exception from listing,
     * downloading or scanning is printed and swallowed, and restoreForUser is skipped if listing
     * throws, so the caller moves on to shutdown either way.
     */
    suspend fun restoreFromDrive(userId: String) {
        val googleHelper = GoogleSignInHelper(this)
        googleHelper.initialize()

        val driveService = googleHelper.drive
        driveService?.let { drive ->
            try {
                listAndRestoreFiles(drive, userId)
                restoreForUser(userId)
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }
        }
    }

    @Throws(IOException::class)
    private suspend fun listAndRestoreFiles(driveService: Drive, userId: String): String {
        var restoreInfo = restoreRepository.getRestoreInfo()
        val pendingFilesToRestore = restoreInfo.pendingFilesToRestore

        // The query matches names containing the first 20 characters of userId. A userId shorter
        // than 20 characters makes substring throw, and restoreFromDrive catches that.
        var result = driveService.files().list()
            .setSpaces("appDataFolder")
            .setQ("name contains '${userId.substring(0,20)}'")
            .execute()

        val files = result.files
        val fileCount = files.size

        restoreInfo = restoreRepository.getRestoreInfo()
        val pendingFilesToRestore1 = restoreInfo.pendingFilesToRestore.toMutableList()

        // Orders by name
        files.sortWith { o1, o2 -> o1.name.compareTo(o2.name) }

        // A file is downloaded only if its name ends in .zip, its ID is still pending, and its
        // name starts with the full userId. This last check drops files that share only the
        // 20-character prefix used in the query.
        files.forEach { file ->
            if(file.name.endsWith(".zip") && pendingFilesToRestore.contains(file.id)) {
                if(file.name.startsWith(userId)) {
                    file.name
                    val downloadSuccess = downloadFile(driveService, file.id, file.name, userId)
                    if (downloadSuccess) {
                        // Progress is saved after each successful download, so an interrupted
                        // restore keeps it. A failed download leaves its ID pending for the next
                        // start.
                        pendingFilesToRestore1.remove(file.id);
                        var ri = RestoreInfo(pendingFilesToRestore1)
                        restoreRepository.setRestoreInfo(ri)
                    }
                } else {
                    file.name
                }

            } else {
                file.name
            }
            file.toString()
        }

        return ""
    }

    /**
     * Streams the file's content into the user's restore folder under its Drive name, replacing
     * any local file with that name. Returns false for an empty ID or for any exception.
     */
    private fun downloadFile(driveService: Drive, fileId: String, fileName: String, userId: String): Boolean {
        if (fileId.isNullOrEmpty()) {
            return false
        }

        return try {
            val backupsDir = java.io.File(StorageHelper(this).getRestoreFolder(userId))
            val targetFile = java.io.File(backupsDir, fileName)

            FileOutputStream(targetFile).use { outputStream ->
                driveService.files()
                    .get(fileId)
                    .executeMediaAndDownloadTo(outputStream)
            }
            targetFile.absolutePath
            true

        } catch (e: Exception) {
            e.message
            e.printStackTrace()
            false
        }
    }

    private fun shutdown() {
       // Passing true also removes the notification. This method is called on paths that never
       // went foreground as well.
       stopForeground(true)
       stopSelf()
    }

    fun getIoScope(): CoroutineScope {
        return ioScope
    }

    /**
     * Channels exist only from O onward. Creating a channel with an existing ID is allowed, so it
     * can run on every notification build.
     */
    private fun ensureNotificationChannel(): String {
        val channelId = "RestoreBackupNotification"
        val channelName = "Restore Backup Notifications"

        if (VERSION.SDK_INT < VERSION_CODES.O) {
            return channelId;
        }

        val nm: NotificationManager =
            this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_HIGH
        )
        channel.setDescription(channelName)
        nm.createNotificationChannel(channel)
        return channelId
    }

    private fun buildNotification(): Notification {
        var channelId = ensureNotificationChannel()
        Clock.now()
        // Passing true as the last argument to setProgress shows an indeterminate bar, so the 100
        // and 100 values do not set any real progress.
        val notificationCompatBuilder = NotificationCompat.Builder(this, channelId)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setSmallIcon(R.drawable.ic_backup_black_24dp)
            .setPriority(Notification.PRIORITY_MAX)
            .setPriority(Notification.PRIORITY_MAX)
            .setCategory("notification.channel.meeting_room")
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            .setContentTitle("Restoring...")
            .setProgress(100, 100, true)
            .setContentText("Restoring content from backup")
            .setAutoCancel(true)

        return notificationCompatBuilder.build()
    }

    /**
     * Gives bound callers direct access to the outer service instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): RestoreService {
            return this@RestoreService
        }
    }

    companion object {
        const val TAG = "RestoreService"
    }
}
