/*
 * Backs up, restores and clears chat data in remote Drive storage from an Android service that can
 * be bound or started, and shows its progress in a single foreground notification. Each operation
 * first builds a DriveBackupTask in startBackupTask from the last signed-in Google account and a
 * user and device id. It then drives that task on an IO coroutine, while backupCallback and
 * restoreCallback turn the task's progress into notification updates and listener calls. A backup
 * uploads filesDir/info/ and filesDir/temp_db/ and, on completion, also uploads a JSON BackupInfo
 * written into info/; a restore pulls files into temp_db/ or into external Media/ and then reads
 * the info file back. The progress percentages, the running flag and the listeners are plain
 * fields shared between these coroutines and bound clients, and retry taps come back through
 * RetryBroadcastReceiver, which restarts the service with an action for onStartCommand to
 * dispatch.
 */
package com.selmetro.signalmessenger.service.backuprestore

import android.accounts.Account
import android.annotation.SuppressLint
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup4.BackupRepository
import app.backup5.FileInfo
import app.backup5.FilePath
import app.backup3.BackupNotifications
import app.backup3.PreferenceStore
import app.base.BaseService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.BackupInfo
import com.selmetro.signalmessenger.backup.model.PendingBackupInfo
import com.selmetro.signalmessenger.backup.model.PendingBackupRestoreInfo
import receiver.ConnectivityReceiver
import drivebackup.DriveBackupTask
import exceptions.DrivePermissionException
import app.backup.FileHelper
import app.call.status.ChatHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.FileLogger
import app.calls2.UserRepository
import time.TimeSource

/**
 * The suppression covers the receiver registration below, which goes through
 * ContextCompat.registerReceiver with an explicit exported flag.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
class BackupRestoreService : BaseService(), ConnectivityReceiver.ConnectivityListener {

    /**
     * Replaced by every successful startBackupTask call and left unchanged when that call returns
     * early, so the safe calls on it are skipped while it is still null.
     */
    private var backupEngine: DriveBackupTask? = null
    private val binder = LocalBinder()
    private val TAG = "BackupRestoreService"

    /**
     * Every notification in the service uses this one id, so each new notification replaces the
     * previous one instead of stacking.
     */
    private val NOTIFICATION_ID = 10
    /**
     * Holds the latest backup or restore coroutine; runBackup, startRestore and clearBackup cancel
     * it before starting new work, so at most one tracked job runs at a time.
     */
    private var restoreJob: Job? = null
    /**
     * Used by clearBackup and the LiveData queries, and cancelled in onDestroy; the backup and
     * restore jobs run on their own scopes instead.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val userRepository by lazy { UserRepository(application, database) }
    private val notificationHelper by lazy { BackupNotifications(this) }
    private val scheduler by lazy { PreferenceStore(this) }
    /**
     * A getter rather than a stored value, so each access reads dataStore again.
     */
    private val storage get() = dataStore
    /**
     * This service is passed in as the listener, but onConnectivityChanged is empty, so the
     * receiver only serves isNetworkAvailable.
     */
    private val networkMonitor = ConnectivityReceiver(this)
    private var backupListener: BackupListener? = null
    private var clearListener: BackupClearListener? = null
    /**
     * Set true at the start and false at the end of runBackup and startRestore, so bound clients
     * can ask isOperationRunning; clearBackup never touches it.
     */
    private var operationRunning = false

    /**
     * The last percent shown, kept so that repeated callbacks with the same percent do not rebuild
     * the notification.
     */
    private var lastBackupProgress = 0
    private var lastRestoreProgress = 0

    companion object {
        const val STATE_BACKUP = 1
        const val STATE_RESTORE = 2
        const val TEMP_DB_DIR = "temp_db/"
        const val TEST_BACKUP_DIR = "test_backup/"
        const val INFO_DIR = "info/"
        const val RESTORE_RETRY_ACTION = "restore_retry_action"
        const val ALLOW_DRIVE_PERMISSION_ACTION = "allow_drive_permission_action"
        const val EXTRA_DEVICE_ID = "extra_device_id"
        const val BACKUP_RETRY_ACTION = "backup_retry_action"
        const val BACKUP_DELETE_ACTION = "backup_delete_action"
        const val START_BACKUP_FROM_SCHEDULER = "start_backup_from_scheduler"
        const val EXTRA_USER_ID = "extra_user_id"
    }

    /**
     * Acts only when both extras are present and non-null, and it always retries through
     * restoreMedia, never restoreDatabase.
     */
    private fun handleRestoreRetry(intent: Intent) {
        if (intent.hasExtra(EXTRA_USER_ID) && intent.hasExtra(EXTRA_DEVICE_ID)) {
            val userId = intent.getStringExtra(EXTRA_USER_ID)
            val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)

            if (userId != null && deviceId != null) {
                restoreMedia(userId, deviceId)
            }
        }
    }

    /**
     * Returns silently when either id is missing or null. Otherwise it only promotes the service
     * to the foreground with an in-progress backup notification for those ids.
     */
    private fun handleScheduledBackup(intent: Intent) {
        if (!intent.hasExtra(EXTRA_USER_ID) || !intent.hasExtra(EXTRA_DEVICE_ID)) {
            return
        }

        val userId = intent.getStringExtra(EXTRA_USER_ID)
        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)

        if (userId == null || deviceId == null) {
            return
        }

        val title = getString(com.ccp.comm.R.string.backup_in_progress)

        @SuppressLint("MissingPermission") val notification = buildNotification(
            title = title,
            showProgress = true,
            showRetryButton = false,
            notificationType = STATE_BACKUP,
            userId = userId,
            deviceId = deviceId
        )

        startForegroundNotification(NOTIFICATION_ID, notification)
    }

    /**
     * Bound clients call getService to reach the listener setters, progress getters and public
     * operations directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): BackupRestoreService = this@BackupRestoreService
    }

    /**
     * Receives upload progress and completion from backupEngine and mirrors them into the
     * notification and backupListener.
     */
    private val backupCallback = object : DriveBackupTask.BackupTaskCallback {
        // Set while the info file goes up on its own, whose end describes no new backup.
        private var uploadingInfo = false

        override fun onBackupProgress(uploaded: Long, total: Long) {
            // For example, 512 of 2048 bytes gives 0.25 × 100 = 25; if the last value shown was
            // also 25, the method returns before any work is done.
            val percent = (uploaded.toFloat() / total * 100).toInt()
            if (percent == lastBackupProgress) {
                return
            }
            // The non-null assertion throws when there is no owner user, which ends this callback
            // with an exception.
            val userId = getUserRepository().getOwnerUser()?.userId!!
            val deviceId = getOwnerDeviceId()
            val title = getString(com.ccp.comm.R.string.backup_in_progress)
            val notification = buildNotification(
                title = title,
                showProgress = true,
                progress = percent,
                showRetryButton = false,
                notificationType = STATE_BACKUP,
                userId = userId,
                deviceId = deviceId
            )
            startForegroundNotification(NOTIFICATION_ID, notification)
            backupListener?.onProgress(percent)

            lastBackupProgress = percent
        }

        @SuppressLint("MissingPermission")
        override fun onBackupComplete(totalSize: Long) {
            // saveBackupItems below runs the info upload, which can report completion through this
            // same callback; the flag makes that call return here instead of writing and uploading
            // another info file.
            if (uploadingInfo) return
            val userId = getUserRepository().getOwnerUser()?.userId!!
            val deviceId = getOwnerDeviceId()

            // With userId "u1" and deviceId "d9", the file becomes
            // filesDir/info/backup_info_u1_d9.json.
            val infoName = "backup_info_${userId}_$deviceId"
            // The device name combines manufacturer and model with a hyphen.
            val modelName = "${Build.MANUFACTURER}-${Build.MODEL}"
            val fileName = "$infoName.json"

            val filePath = "${filesDir.absolutePath}/$INFO_DIR"
            val directory = File(filePath)
            // mkdirs creates info/ when it is missing so that the write below has a directory to
            // go into.
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val target = "$filePath${fileName}"

            val currentTime = TimeSource.currentTimeMillis()
            val size = totalSize

            val backupInfo = BackupInfo(
                userId = userId,
                deviceId = deviceId,
                deviceName = modelName,
                lastBackupTime = currentTime,
                totalBackupSize = size
            )

            // The same BackupInfo is written to the JSON file that gets uploaded and also saved in
            // local storage.
            FileHelper(this@BackupRestoreService).writeToFile(target, Gson().toJson(backupInfo))
            storage.setBackupInfo(backupInfo)
            // The info file goes up with the backup it describes.
            uploadingInfo = true
            // The finally block clears the flag even if the upload throws, so the next real backup
            // completion is handled normally.
            try { backupEngine?.saveBackupItems(getInfoPaths()) } finally { uploadingInfo = false }
        }

        override fun onBackupInfo(backup: BackupInfo) {
        }
    }

    /**
     * Turns download progress into restore notifications; the start callback is left empty.
     */
    private val restoreCallback = object : DriveBackupTask.RestoreTaskCallback {

        override fun onRestoreStart(total: Long) {
        }

        override fun onRestoreProgress(current: Long, total: Long) {
            // Uses the same integer-percent dedup as the backup callback, but keeps its own
            // lastRestoreProgress.
            val percent = (current.toFloat() / total * 100).toInt()
            if (percent == lastRestoreProgress) {
                return
            }
            // The ids come from the pending restore record that restoreMedia saves. When no record
            // is present, no notification is shown and the last percent stays as it was.
            val info = storage.getPendingRestoreInfo()
            if (info != null) {
                val userId = info.userId
                val deviceId = info.deviceId
                val title = getString(com.ccp.comm.R.string.restore_in_progress)
                // Null ids from the record are passed on as empty strings, because
                // showNotification takes non-null strings.
                showNotification(title, percent, true, false, userId ?: "", deviceId ?: "")
                lastRestoreProgress = percent
            }
        }
    }

    /**
     * The base class is still called first, but the local binder is what clients receive.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // Runs on a fresh IO scope separate from scope, so the cancel in onDestroy does not reach
        // it; it prepares backupEngine before any operation is requested.
        CoroutineScope(Dispatchers.IO).launch {
            startBackupTask()
        }
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerConnectivityReceiver()
    }

    override fun onDestroy() {
        // The restore or backup job is cancelled before the shared scope and the receiver are torn
        // down.
        restoreJob?.cancel()
        scope.cancel()
        unregisterConnectivityReceiver()
        super.onDestroy()
    }

    /**
     * Dispatches on the intent action; unknown actions and a null intent do nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.let {
            when (it.action) {
                RESTORE_RETRY_ACTION -> handleRestoreRetry(intent)
                BACKUP_RETRY_ACTION -> runBackup()
                BACKUP_DELETE_ACTION -> clearBackup()
                START_BACKUP_FROM_SCHEDULER -> handleScheduledBackup(intent)
                else -> {}
            }
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted operation is not resumed automatically.
        return START_NOT_STICKY
    }

    /**
     * The arguments override the owner user and owner device; a null for either falls back to the
     * stored owner value.
     */
    private fun startBackupTask(userId1: String? = null, deviceId1: String? = null) {
        // Without a signed-in Google account, the method returns and leaves backupEngine as it
        // was.
        val account = getGoogleAccount() ?: return
        val userRepository =
            UserRepository(application, (application as MyApp).database)

        val userId = userId1 ?: userRepository.getOwnerUser()?.userId
        val deviceId = deviceId1 ?: getOwnerDeviceId()

        if (userId == null || deviceId == null) return

        // The engine receives both ids in this map under the keys "userId" and "deviceId".
        val map: HashMap<String, String> = hashMapOf(
            "userId" to userId,
            "deviceId" to deviceId
        )

        // The upload paths and both callbacks are bound here, so completion and progress events
        // always reach this service's callback objects.
        backupEngine = DriveBackupTask(this, account, map, getBackupPaths(), true, backupCallback, restoreCallback)
    }


    /**
     * Public entry point, also used for BACKUP_RETRY_ACTION; it replaces any running restore or
     * backup job.
     */
    fun runBackup() {
        restoreJob?.cancel()
        restoreJob = CoroutineScope(Dispatchers.IO).launch {
            var exception: Exception? = null

            // Progress is reset first so that the first reported percent is not swallowed by the
            // dedup check against a value from an earlier run.
            resetProgress()
            operationRunning = true
            backupListener?.onStart()
            // The engine is rebuilt for the owner ids before the owner user id is read below.
            startBackupTask()
            val userId = getUserRepository().getOwnerUser()?.userId!!
            val deviceId = getOwnerDeviceId()
            try {
                var title: String

                title = getString(com.ccp.comm.R.string.backup_in_progress)
                var notification = buildNotification(
                    title = title,
                    showProgress = true,
                    showRetryButton = false,
                    notificationType = STATE_BACKUP,
                    userId = userId,
                    deviceId = deviceId
                )
                startForegroundNotification(NOTIFICATION_ID, notification)

                // The upload uses getBackupPaths (info/ and temp_db/). The delete that follows
                // uses the list in getExcludedPaths, and only after the upload returns.
                backupEngine?.saveBackupItems(getBackupPaths())
                backupEngine?.deleteBackups(getExcludedPaths())
                backupListener?.onSuccess()
                // Clears the temp database copy only after a successful upload, so a failed backup
                // leaves it in place for a retry.
                cancelScheduledWork()

                // The one-second delay keeps the final progress notification visible before
                // stopForeground(true) removes it.
                delay(1000)
                stopForeground(true)
                // Records that no backup is pending for these ids.
                storage.setPendingBackupInfo(PendingBackupInfo(false, userId, deviceId))
            } catch (e: Exception) {
                exception = e
            }

            // Failures are handled outside the try block, so notification errors in the failure
            // path do not get mixed up with the backup error.
            if (exception != null) {
                delay(1000)
                backupListener?.onFailure()
                exception.printStackTrace()

                // A missing Drive permission gets a notification with both a retry button and an
                // allow-permission action; any other error gets a plain failure notice with a
                // retry button.
                if (exception is DrivePermissionException) {
                    val title = getString(com.ccp.comm.R.string.drive_permission_not_available)
                    val notification = buildNotification(
                        title = title,
                        showProgress = false,
                        showRetryButton = true,
                        notificationType = STATE_BACKUP,
                        userId = userId,
                        deviceId = deviceId,
                        showAllowDrivePermission = true
                    )

                    startForegroundNotification(NOTIFICATION_ID, notification)
                    // stopForeground(false) ends foreground state but leaves the failure
                    // notification on screen for the user to act on.
                    stopForeground(false)

                } else {
                    try {
                        val title = getString(com.ccp.comm.R.string.backup_failed)
                        val notification = buildNotification(
                            title = title,
                            showProgress = false,
                            showRetryButton = true,
                            notificationType = STATE_BACKUP,
                            userId = userId,
                            deviceId = deviceId
                        )

                        startForegroundNotification(NOTIFICATION_ID, notification)
                        stopForeground(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            operationRunning = false
        }
    }

    /**
     * Runs on scope rather than restoreJob, so a later runBackup or startRestore does not cancel
     * it, but onDestroy does.
     */
    private fun clearBackup() {

        restoreJob?.cancel()
        scope.launch {
            val userId = getUserRepository().getOwnerUser()?.userId!!
            val deviceId = getOwnerDeviceId()
            var exception: Exception? = null

            // The engine is rebuilt for the owner ids before clearing, so the clear targets that
            // user and device.
            startBackupTask(userId, deviceId)

            try {
                var title: String

                title = getString(com.ccp.comm.R.string.clearing_backup)
                val notification = buildNotification(
                    title = title,
                    showProgress = true,
                    showRetryButton = false,
                    notificationType = STATE_BACKUP,
                    userId = userId,
                    deviceId = deviceId
                )
                startForegroundNotification(NOTIFICATION_ID, notification)

                backupEngine?.clearBackups()

                delay(1000)
                stopForeground(true)
                // Both clear listener callbacks are switched to the main thread; backupListener
                // calls elsewhere in the service are not.
                withContext(Dispatchers.Main) { clearListener?.onClearSuccess() }
            } catch (e: Exception) {
                exception = e
            }

            if (exception != null) {
                delay(1000)
                exception.printStackTrace()
                withContext(Dispatchers.Main) { clearListener?.onClearFailure() }
                // In the permission case the notification has no retry button; other errors do get
                // one.
                if (exception is DrivePermissionException) {
                    val title = getString(com.ccp.comm.R.string.drive_permission_not_available)
                    val notification = buildNotification(
                        title = title,
                        showProgress = false,
                        showRetryButton = false,
                        notificationType = STATE_BACKUP,
                        userId = userId,
                        deviceId = deviceId
                    )

                    startForegroundNotification(NOTIFICATION_ID, notification)
                    stopForeground(false)
                } else {
                    val title = getString(com.ccp.comm.R.string.backup_failed)
                    val notification = buildNotification(
                        title = title,
                        showProgress = false,
                        showRetryButton = true,
                        notificationType = STATE_BACKUP,
                        userId = userId,
                        deviceId = deviceId
                    )

                    startForegroundNotification(NOTIFICATION_ID, notification)
                    stopForeground(false)

                }
            }
        }
    }

    /**
     * Every notification update goes through this method, which calls startForeground again each
     * time with the same id, so the shown notification is simply replaced.
     */
    fun startForegroundNotification(id: Int, notification: Notification) {
        // On Android 11 and later the data-sync foreground service type is passed explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            @SuppressLint("MissingPermission") startForeground(
                id,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(id, notification)
        }
        // Runs after every promotion, including each progress update.
        ChatHelper.showMeetingSummaryNotification(this)
    }

    /**
     * Thin wrapper that supplies the defaults (progress 0, empty infoName, no permission action)
     * and hands every argument to BackupNotifications in order.
     */
    private fun buildNotification(
        title: String,
        showProgress: Boolean,
        progress: Int = 0,
        showRetryButton: Boolean,
        notificationType: Int,
        userId: String,
        deviceId: String,
        infoName: String = "",
        showAllowDrivePermission: Boolean = false
    ) = getNotificationHelper().buildNotification(
        title,
        showProgress,
        progress,
        showRetryButton,
        notificationType,
        userId,
        deviceId,
        infoName,
        showAllowDrivePermission
    )

    /**
     * Always builds a STATE_RESTORE notification.
     */
    @SuppressLint("MissingPermission")
    private fun showNotification(
        title: String,
        progress: Int,
        showProgress: Boolean,
        showRetryButton: Boolean,
        userId: String,
        deviceId: String
    ) {
        // Used for restore progress and restore failure, where retry depends on the caller's
        // retryRestore.
        val notification = buildNotification(
            title = title,
            showProgress = showProgress,
            progress = progress,
            showRetryButton = showRetryButton,
            notificationType = STATE_RESTORE,
            userId = userId,
            deviceId = deviceId
        )

        startForegroundNotification(NOTIFICATION_ID, notification)

    }

    /**
     * Listeners are stored as given; passing null detaches the client.
     */
    fun setBackupListener(listener: BackupListener?) {
        backupListener = listener
    }

    fun setClearListener(listener: BackupClearListener?) {
        clearListener = listener
    }

    /**
     * Passes the stored database name to copyDatabaseToTemp, which feeds the temp_db/ directory
     * that runBackup uploads.
     */
    fun scheduleBackupWork() {
        val dbName = getDbName()

        getScheduler().copyDatabaseToTemp(dbName)
    }

    /**
     * Called after a successful backup and after applyRestoredDatabase, so the temp database copy
     * is cleared once it has been used.
     */
    private fun cancelScheduledWork() {
        getScheduler().clearTempDb()
    }

    private fun unregisterConnectivityReceiver() {
        unregisterReceiver(networkMonitor)
    }

    private fun registerConnectivityReceiver() {
        // Listens for the connectivity broadcast, and the registration is exported.
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        ContextCompat.registerReceiver(
            this, networkMonitor,
            intentFilter, ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onConnectivityChanged(isConnected: Boolean) {
    }

    /**
     * Asks the receiver directly, so the answer does not depend on any broadcast having arrived.
     */
    fun isNetworkAvailable(): Boolean {
        return networkMonitor.isNetworkConnected(this)
    }

    /**
     * Restores everything except databases and backup metadata into external files Media/. The
     * pending restore record written here supplies the ids for the restore progress callback.
     */
    fun restoreMedia(userId: String, deviceId: String) {
        val title = getString(com.ccp.comm.R.string.all_media_restore_success)
        val filePath = FilePath(
            "${getExternalFilesDir(null)!!.absolutePath}/",
            "Media/"
        )

        // Excludes this user and device's database and backup info file, plus the temp_db/, info/
        // and test_backup/ trees.
        val exclude = listOf(
            ChatHelper.buildDatabaseName(userId, deviceId),
            ChatHelper.buildBackupFileName(userId, deviceId),
            TEMP_DB_DIR, INFO_DIR, TEST_BACKUP_DIR
        )
        val info = PendingBackupRestoreInfo(true, userId, deviceId)
        storage.setPendingRestoreInfo(info)

        // The empty include list combined with the exclude list selects all remaining files, and
        // retry is enabled for failures.
        startRestore(userId, deviceId, emptyList(), exclude, filePath, true, title)

    }

    /**
     * Downloads only the named database and the backup info file into filesDir/temp_db/;
     * applyRestoredDatabase moves the database into place later.
     */
    fun restoreDatabase(userId: String, deviceId: String, dbName: String) {
        val currentDeviceId = getOwnerDeviceId()

        val filePath = FilePath(
            "${filesDir.absolutePath}/",
            TEMP_DB_DIR
        )

        val include = listOf(
            dbName,
            ChatHelper.buildBackupFileName(userId, deviceId)
        )

        val title = getString(com.ccp.comm.R.string.all_message_restore_success)

        // Failures here show no retry button, because retryRestore keeps its false default.
        startRestore(userId, deviceId, include, emptyList(), filePath, message = title)

    }

    /**
     * Shared restore flow: progress notification, download, a completion notification carrying the
     * success message, then the backup info is read.
     */
    private fun startRestore(
        userID: String,
        deviceId: String,
        include: List<String>,
        exclude: List<String>,
        filePath: FilePath,
        retryRestore: Boolean = false,
        message: String
    ) {
        restoreJob?.cancel()
        // Any earlier job was cancelled just above, so its callbacks stop competing with this one
        // for the progress fields.
        restoreJob = CoroutineScope(Dispatchers.IO).launch {
            var e: Exception? = null

            lastBackupProgress = 0
            lastRestoreProgress = 0
            operationRunning = true
            backupListener?.onStart()
            startBackupTask(userID, deviceId)
            try {
                var title: String

                title = getString(com.ccp.comm.R.string.restore_in_progress)
                var notification = buildNotification(
                    title = title,
                    showProgress = true,
                    showRetryButton = false,
                    notificationType = STATE_RESTORE,
                    userId = userID,
                    deviceId = deviceId
                )
                startForegroundNotification(NOTIFICATION_ID, notification)

                // Blocks this coroutine until the engine finishes, while progress arrives through
                // restoreCallback.
                backupEngine?.restoreBackup(
                    include = include,
                    exclude = exclude,
                    filesPath = filePath
                )

                delay(1000)

                // The success message goes to the builder as infoName, alongside the generic
                // restore-complete title.
                title = getString(com.ccp.comm.R.string.restore_complete)
                notification = buildNotification(
                    title = title,
                    showProgress = false,
                    showRetryButton = false,
                    notificationType = STATE_RESTORE,
                    userId = userID,
                    deviceId = deviceId,
                    infoName = message
                )
                startForegroundNotification(NOTIFICATION_ID, notification)
                // Marks the restore as no longer pending for these ids.
                storage.setPendingRestoreInfo(PendingBackupRestoreInfo(false, userID, deviceId))

                // The completion notice stays visible for one second outside foreground state and
                // is then removed.
                stopForeground(false)
                delay(1000)
                stopForeground(true)
                backupListener?.onSuccess()
                // Runs after the listener's onSuccess, so the stored BackupInfo is updated after
                // clients are told of success.
                readBackupInfo(userID, deviceId)
            } catch (exception: Exception) {
                e = exception
            }
            if (e != null) {
                delay(1000)
                val title = getString(com.ccp.comm.R.string.restore_failed)
                // Shows progress 0 with no progress bar; the retry button follows the retryRestore
                // argument.
                showNotification(title, 0, false, retryRestore, userID, deviceId)

                backupListener?.onFailure()
                e.printStackTrace()
            }
            operationRunning = false
        }
    }

    /**
     * Returns at once, and the list is posted from the IO coroutine; it is null when no engine has
     * been built yet.
     */
    fun listRemoteBackups(): LiveData<List<FileInfo>> {
        val result = MutableLiveData<List<FileInfo>>()
        scope.launch {
            val title = "Listing files"
            val notification = buildNotification(
                title = title,
                showProgress = true,
                showRetryButton = false,
                notificationType = STATE_RESTORE,
                userId = "",
                deviceId = ""
            )
            startForegroundNotification(NOTIFICATION_ID, notification)

            // displayIntraTree is passed as true for this listing.
            val list = backupEngine?.getBackupItems(displayIntraTree = true)

            delay(1000)
            stopForeground(true)
            result.postValue(list)
        }
        return result
    }

    /**
     * Posts true once setBackupPath returns, and posts nothing if it throws.
     */
    fun deleteRemoteFile(fileId: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        scope.launch {
            val title = "Listing files"
            val notification = buildNotification(
                title = title,
                showProgress = true,
                showRetryButton = false,
                notificationType = STATE_RESTORE,
                userId = "",
                deviceId = ""
            )
            startForegroundNotification(NOTIFICATION_ID, notification)
            // The given file id is handed to setBackupPath; no notification delay is applied
            // before the foreground state is removed.
            backupEngine?.setBackupPath(fileId)
            stopForeground(true)
            result.postValue(true)
        }
        return result
    }

    /**
     * Must follow a completed restoreDatabase for the same ids, because it copies the file
     * downloaded into temp_db/.
     */
    fun applyRestoredDatabase(userId: String, deviceId: String) {
        (application as MyApp).clearDatabase()
        // The file restored under this name is copied onto the path of the stored database name,
        // so the two names can differ.
        val name = ChatHelper.buildDatabaseName(userId, deviceId)

        val dbName = getDbName()
        val dbPath = getDatabasePath(dbName).absolutePath
        val path = "${filesDir.absolutePath}/$TEMP_DB_DIR"
        val source = "$path$name"
        // clearDatabase runs before the copy and initDatabase after it, so the database file is
        // replaced between the two calls.
        FileHelper(this@BackupRestoreService).copyFileToCache(source, dbPath)

        cancelScheduledWork()
        (application as MyApp).initDatabase()
    }

    /**
     * Builds the engine for the given user and the owner device, then posts that pair's backups;
     * the value is null when no engine was built.
     */
    fun getBackupList(userId: String): LiveData<List<BackupInfo>> {
        val result = MutableLiveData<List<BackupInfo>>()
        scope.launch {
            startBackupTask(userId)
            val deviceId = getOwnerDeviceId()
            val list = backupEngine?.listBackups(userId, deviceId)
            result.postValue(list)
        }
        return result
    }

    fun clearInfo() {
        getScheduler().clearInfoFiles()
    }

    @JvmName("userRepositoryValue")
    private fun getUserRepository() = userRepository

    fun getOwnerDeviceId(): String = storage.ownerDeviceId

    private fun getDbName(): String = storage.dbName

    private fun getGoogleAccount(): Account? = GoogleSignIn.getLastSignedInAccount(this)?.account

    @JvmName("notificationHelperValue")
    private fun getNotificationHelper() = notificationHelper

    @JvmName("schedulerValue")
    private fun getScheduler() = scheduler

    /**
     * The directories uploaded by runBackup, each given as a base path plus a relative folder.
     */
    private fun getBackupPaths() = listOf(
        FilePath("${filesDir.absolutePath}/", INFO_DIR),
        FilePath("${filesDir.absolutePath}/", TEMP_DB_DIR)
    )

    /**
     * Relative names passed to deleteBackups after each backup upload.
     */
    private fun getExcludedPaths(): List<String> {
        return listOf("log.txt", "logs/", "blenzy/", "il2cpp/", "Media/")
    }

    /**
     * Only info/, used for the extra upload that follows a backup completion.
     */
    private fun getInfoPaths() = listOf(
        FilePath("${filesDir.absolutePath}/", INFO_DIR)
    )

    private fun resetProgress() {
        lastBackupProgress = 0
        lastRestoreProgress = 0
    }

    fun getBackupListener() = backupListener

    interface BackupListener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onSuccess()
        fun onFailure()
    }

    interface BackupClearListener {
        fun onClearSuccess()
        fun onClearFailure()
    }

    /**
     * Reads filesDir/info/ plus the ChatHelper backup file name, and does nothing when that file
     * is absent.
     */
    private fun readBackupInfo(userId: String, deviceId: String) {
        val filePath = "${filesDir.absolutePath}/$INFO_DIR"
        val infoName = ChatHelper.buildBackupFileName(userId, deviceId)
        val backupInfoFile = File("$filePath$infoName")

        FileLogger.getInstance(this)
            .logInfo(TAG, "readBackupInfoJSON: BackupInfoFile : ${backupInfoFile.absolutePath} exists : ${backupInfoFile.exists()}")

        if (backupInfoFile.exists()) {
            val fileReader = FileReader(backupInfoFile)
            val bufferedReader = BufferedReader(fileReader)
            val infoJson = StringBuilder()
            // Lines are joined without separators, which keeps the JSON valid because line breaks
            // carry no meaning between its tokens.
            do {
                val line = bufferedReader.readLine() ?: break
                infoJson.append(line)
            } while (true)

            bufferedReader.close()

            val info = Gson().fromJson(infoJson.toString(), BackupInfo::class.java)
            storage.setBackupInfo(info)
            // Once its contents are saved in storage, the info files are handed to the scheduler
            // for cleanup.
            clearInfo()
        }
    }

    /**
     * Unsynchronized reads of fields that the coroutines write on IO threads.
     */
    fun isOperationRunning() = operationRunning
    fun getLastBackupProgress() = lastBackupProgress
    fun getLastRestoreProgress() = lastRestoreProgress

    fun setLastBackupProgress(progress: Int) {
        this.lastBackupProgress = progress
    }

    fun setLastRestoreProgress(progress: Int) {
        this.lastRestoreProgress = progress
    }

    fun getClearListener() = clearListener

    /**
     * Turns retry taps from notifications into service start intents that carry the matching
     * action.
     */
    class RetryBroadcastReceiver : BroadcastReceiver() {

        companion object {
            const val TAG = "RetryBroadcastReceiver"
        }

        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent == null || context == null) {
                return
            }

            if (intent.action == RESTORE_RETRY_ACTION) {

                // A restore retry without both ids is dropped; a null extra is still forwarded
                // here and filtered later in handleRestoreRetry.
                if (!intent.hasExtra(EXTRA_USER_ID) || !intent.hasExtra(EXTRA_DEVICE_ID)) {
                    return
                }

                val userId = intent.getStringExtra(EXTRA_USER_ID)
                val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)

                val restoreIntent = Intent(context, BackupRestoreService::class.java)
                restoreIntent.action = RESTORE_RETRY_ACTION
                restoreIntent.putExtra(EXTRA_USER_ID, userId)
                restoreIntent.putExtra(EXTRA_DEVICE_ID, deviceId)

                // Started as a foreground service, so the service must call startForeground soon;
                // both retry handlers do so through their operations.
                ContextCompat.startForegroundService(context, restoreIntent)
            } else if (intent.action == BACKUP_RETRY_ACTION) {
                val serviceIntent = Intent(context, BackupRestoreService::class.java)
                // The boolean extra is not read by onStartCommand, which dispatches only on the
                // action.
                serviceIntent.putExtra(BACKUP_RETRY_ACTION, true)
                serviceIntent.action = BACKUP_RETRY_ACTION
                ContextCompat.startForegroundService(context, serviceIntent)
            }
        }
    }
}
