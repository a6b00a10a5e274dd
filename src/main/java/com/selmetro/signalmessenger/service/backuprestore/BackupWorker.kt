/*
 * Runs an automatic cloud backup as a WorkManager job: doWork checks the Google sign-in and stored
 * test settings, then starts BackupRestoreService and binds to it. Once bound, the worker checks
 * that an owner user and a backup token exist before it attaches a listener and asks the service
 * to back up after a full WAL checkpoint. A successful backup enqueues another one-time request
 * for the next local midnight, so runs chain once a day. A skipped check cancels every request
 * tagged BACKUP_WORK_TAG. Coroutines run on a scope the worker owns, not tied to its lifetime, and
 * doWork returns success without waiting for them.
 */
package com.selmetro.signalmessenger.service.backuprestore

import android.accounts.Account
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.backup3.BackupNotifications
import app.backup3.BackupSettings
import app.backup3.PreferenceStore
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.PendingBackupInfo
import app.call.status.ChatHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.auth.BackupStore
import app.calls2.UserRepository
import java.util.Calendar
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class BackupWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {
        const val ZERO_FLAGS = 0
        const val NO_PROGRESS = 0
        /**
         * Shared by every ForegroundInfo this worker builds, so each run's progress notification
         * replaces the previous one instead of stacking.
         */
        const val NOTIFICATION_ID = 10
        const val DEFAULT_PROGRESS_TYPE = 0
        /**
         * Serves as both the tag and the unique work name, so cancelAllWorkByTag and
         * enqueueUniqueWork act on the same set of requests.
         */
        const val BACKUP_WORK_TAG = "BackupWorker"
    }

    /**
     * Interface for backup completion callback
     */
    interface BackupWorkerCallback {
        fun onBackupComplete()
        fun onBackupFailed()
    }

    /**
     * Notified from the service listener and from a failed start. While it is null, success and
     * failure are only written to the log.
     */
    var callback: BackupWorkerCallback? = null
    private var backupService: BackupRestoreService? = null
    /**
     * Requires the application object to be MyApp; any other type fails with a ClassCastException
     * when the worker is built.
     */
    private val storage: BackupStore = (context.applicationContext as MyApp).persistenceStorage
    /**
     * Independent of WorkManager's own coroutine scope, so launched blocks are not cancelled when
     * the worker stops.
     */
    private val workerScope = CoroutineScope(Dispatchers.Default)

    /**
     * Built on first use, which happens inside the coroutines that look up the owner user.
     */
    private val userRepository: UserRepository by lazy {
        UserRepository(
            application = context.applicationContext as MyApp,
            database = (context.applicationContext as MyApp).database
        )
    }

    private val notifierLazy = lazy { BackupNotifications(context) }
    private val notificationBuilder: BackupNotifications get() = notifierLazy.value

    // Service connection for backup operations
    private val serviceConnection = object : ServiceConnection {
        // The cast to LocalBinder works only for a binder from the same process. Starting the
        // verification here ensures backupService is set before setupBackupService reads it.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            backupService = (service as BackupRestoreService.LocalBinder).getService()
            verifyUserAndBackup()
        }
        override fun onServiceDisconnected(name: ComponentName) {
            backupService = null
        }
    }

    init {
        FileLogger.d("backup worker created")
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startForegroundBackupService(backupServiceIntent: Intent) {
        // Runs asynchronously, so startForegroundService may happen after bindService in
        // startBackupService has already created the service through BIND_AUTO_CREATE.
        workerScope.launch {
            try {
                backupServiceIntent.action = "start_backup_from_scheduler"
                // get user ID
                val userId = userRepository.getOwnerUser()?.userId
                // get device ID
                val deviceId = storage.ownerDeviceId
                backupServiceIntent.putExtra("extra_user_id", userId)
                backupServiceIntent.putExtra("extra_device_id", deviceId)
                context.startForegroundService(backupServiceIntent)
            } catch (e: Exception) {
                e.printStackTrace()

                FileLogger.d("AUTO backup failed : " + e.message)

                // save pending backup info if failed
                val userInfo = runCatching { userRepository.getOwnerUser() }.getOrNull()
                val userId = userInfo?.userId ?: ""
                val deviceId = storage.ownerDeviceId
                // Stores the failed start so it can be retried later. The user id becomes an empty
                // string when the owner lookup throws or returns no user.
                storage.pendingBackupInfo = PendingBackupInfo(
                    true,
                    userId,
                    deviceId
                )
            }
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {

        val notification = buildProgressNotification()

        // The three-argument constructor with the data-sync service type is used only from API 29,
        // because ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC is not available below that level.
        return if (Build.VERSION.SDK_INT >= 29) {
            ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    override suspend fun doWork(): Result {
        // Skip the backup when no Google account is signed in or auto backup is off
        if (shouldSkipBackup()) {
            FileLogger.d("AUTO backup skipped because backup disabled for test")
            // Removes every request carrying the tag, including this one and any chained midnight
            // run. No later run is scheduled until something enqueues the work again.
            cancelBackupWork()
            return Result.success()
        }

        FileLogger.d("AUTO backup starting because work has been initiated ")
        // Proceed with normal backup process
        startBackupService()
        // Reports success as soon as the service has been asked to start. The backup's real
        // outcome reaches only the listener and callback.
        return Result.success()
    }

    private fun setupBackupService() {
        // The listener is set before the running check, so a backup already in progress also
        // reports to this worker.
        backupService?.setBackupListener(object : BackupRestoreService.BackupListener {
            override fun onStart() {
                FileLogger.d("AUTO backup started")
            }

            override fun onProgress(progress: Int) {
            }

            override fun onSuccess() {
                FileLogger.d("AUTO backup successful")
                // Each successful backup enqueues the next one-time request. A failure schedules
                // nothing here, which ends the daily chain.
                scheduleBackupWork()
                // Notify the callback about backup completion
                callback?.onBackupComplete()
                unbindBackupService()
            }

            override fun onFailure() {
                FileLogger.d("AUTO backup failed.")
                callback?.onBackupFailed()
                unbindBackupService()
            }
        })

        // Start backup if not already running
        if (backupService?.isOperationRunning() == false) {
            // The checkpoint and runBackup are sequential in this one coroutine, so the WAL is
            // flushed before the backup reads the database.
            workerScope.launch {
                // make the .wal file empty before proceeding to the backup
                (context.applicationContext as MyApp).database.getRawCountDao().rawCount(
                    SimpleSQLiteQuery("pragma wal_checkpoint(full)")
                )
                backupService?.scheduleBackupWork()
                backupService?.runBackup()
            }
        }
    }

    private fun cancelBackupWork() {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag(
            BACKUP_WORK_TAG
        )
    }

    private fun buildProgressNotification(): Notification {
        return buildNotification(
            userId = ownerId,
            deviceId = ownerDeviceId,
            title = context.getString(R.string.backup_in_progress),
            progress_type = 1
        )
    }

    /**
     * Null title, ids and message become empty strings before reaching BackupNotifications. The
     * defaults describe an ongoing notification with zero progress and no extra actions.
     */
    private fun buildNotification(
        title: String?,
        isOngoing: Boolean = true,
        progress: Int = 0,
        showEnableBackup: Boolean = false,
        progress_type: Int = 2,
        userId: String?,
        deviceId: String?,
        message: String? = "",
        allowDrivePermissionM: Boolean = false
    ): Notification =
        notificationBuilder.buildNotification(
            title ?: "",
            isOngoing,
            progress,
            showEnableBackup,
            progress_type,
            userId ?: "",
            deviceId ?: "",
            message ?: "",
            allowDrivePermissionM
        )

    /**
     * Check if the last backup work with the given tag is enqueued or running
     */
    private fun isWorkScheduledOrRunning(tag: String): Boolean {
        val workManager = WorkManager.getInstance(
            context
        )
        // Returns a future that statuses.get() blocks on, so calling this method waits for
        // WorkManager's database lookup on the current thread.
        val statuses = workManager.getWorkInfosByTag(
            tag
        )
        try {
            // Get all matching work statuses
            var running = false
            for (workInfo in statuses.get()) {
                val state: WorkInfo.State = workInfo.state
                FileLogger.d("$tag check: currently $state")
                // Overwritten on every pass, so the result reflects only the last WorkInfo in the
                // list. For example, [ENQUEUED, CANCELLED] yields false. An empty list also yields
                // false.
                running = state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED
            }
            return running
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Reached only when the future fails or the wait is interrupted.
        return false
    }

    /**
     * Get the Google account that is signed in on this device.
     * @return the signed-in Google account, or null
     */
    private val googleAccount: Account?
        get() {
            val lastSignedInAccount: GoogleSignInAccount? =
                GoogleSignIn.getLastSignedInAccount(context)
            // Null when no Google user is signed in on the device.
            return lastSignedInAccount?.account
        }

    /**
     * Schedule daily backup work using WorkManager
     */
    private fun scheduleBackupWork() {
        FileLogger.d("backup worker initiated")

        // Calculate time until next 00:00
        val currentTime = Calendar.getInstance()
        val nextRunTime = Calendar.getInstance()
        // Milliseconds are left as they are, so the target is midnight plus the current
        // millisecond fraction.
        nextRunTime[Calendar.HOUR_OF_DAY] = 0
        nextRunTime[Calendar.MINUTE] = 0
        nextRunTime[Calendar.SECOND] = 0

        // If current time is already past 00:00, schedule for next day
        if (nextRunTime.before(currentTime)) {
            // Example: at 22:30, today's 00:00 is already past, so it moves to tomorrow's 00:00,
            // giving an initialDelay of about 5,400,000 ms (1.5 hours).
            nextRunTime.add(Calendar.HOUR_OF_DAY, 24)
        }

        val initialDelay: Long =
            nextRunTime.timeInMillis - currentTime.timeInMillis

        //debugging
        FileLogger.d("backup worker initialised with initial delay $initialDelay")
        // The check is only logged and does not affect whether the request is enqueued.
        FileLogger.d(
            "check if backup is scheduled " + this.isWorkScheduledOrRunning(BACKUP_WORK_TAG)
        )

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // A one-time request rather than a periodic one, so the daily cycle depends on onSuccess
        // calling this method again.
        val backupWorkRequest = OneTimeWorkRequest.Builder(
            BackupWorker::class.java
        )
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .addTag(BACKUP_WORK_TAG)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                5,
                TimeUnit.MINUTES
            )
            .build()

        val workManager = WorkManager.getInstance(applicationContext)
        // APPEND_OR_REPLACE chains the request after an existing pending or running request with
        // this name. If that chain has failed or been cancelled, it replaces it instead.
        workManager.enqueueUniqueWork(
            BACKUP_WORK_TAG,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            backupWorkRequest
        )
    }

    /**
     * Start the backup service and bind to it
     *
     */
    fun startBackupService() {
        ChatHelper.logFirebaseEvent(
            context as MyApp,
            "",
            "backup",
            context.getString(R.string.firebase_event_registration_backup_auto_backup),
            "",
            "select_content"
        )
        FileLogger.d("automatic backup service starting")

        try {
            val serviceIntent = Intent(context, BackupRestoreService::class.java)

            // Start service according to Android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a background start must go through startForegroundService, which
                // also requires the extras that method adds.
                startForegroundBackupService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }

            // Bind to service to get callback when backup completes
            context.bindService(
                serviceIntent,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        } catch (e: Exception) {
            // Only exceptions thrown synchronously land here. Failures inside the foreground-start
            // coroutine are handled within that coroutine.
            callback?.onBackupFailed()
            e.printStackTrace()
            FileLogger.d("automatic backup failed due to ${e.message}")
        }
    }

    /**
     * The listener stays on the service, so a later backup or restore that it runs (a retry from the
     * notification) reports here again; unbindService throws for a connection no longer bound.
     */
    private fun unbindBackupService() {
        try { context.unbindService(serviceConnection) } catch (e: Exception) { e.printStackTrace() }
    }

    private fun verifyUserAndBackup() {
        FileLogger.i("Account check.")
        // Read on the calling thread before the coroutine starts, so the account and the owner
        // lookup are checked at slightly different moments.
        val account = googleAccount
        var userExists = false
        workerScope.launch {
              val userinfo = runCatching { userRepository.getOwnerUser() }.getOrNull()
              // The completion handler runs only after the launched block finishes, so it reads
              // the final userExists. If getOwnerUser throws, the flag stays false and the backup
              // work is cancelled.
              userExists = !(userinfo?.userId == null || storage.backupToken == null)
        }.invokeOnCompletion {
            // Both the signed-in Google account and the owner record with its backup token are
            // required. If either is missing, scheduled work is cancelled and the service is
            // released.
            if (account != null && userExists) {
                setupBackupService()
            } else {
                FileLogger.d("account not found")
                cancelBackupWork()
                unbindBackupService()
            }
        }
    }

    /**
     * Read from storage on each access, so notifications always show the current stored owner.
     */
    val ownerId: String
        get() = storage.ownerId
    val ownerDeviceId: String
        get() = storage.ownerDeviceId

    /**
     * Without an account, the frequency is stored as -1, and later runs keep returning true even
     * after sign-in while that stored value stays -1. With no stored settings, the backup
     * proceeds.
     */
    fun shouldSkipBackup(): Boolean {
        // Check Google account availability
        val googleAccount = GoogleSignIn.getLastSignedInAccount(context)
        if (googleAccount == null) {
            FileLogger.d("AUTO backup skipping due to account not found.")
            val preferenceStore = PreferenceStore(context)
            preferenceStore.backupTestSettings = BackupSettings(backupFrequency = -1)
            return true
        } else {
            val preferenceStore = PreferenceStore(context)
            val settings = preferenceStore.backupTestSettings
            settings?.let { return it.backupFrequency == -1 }
            return false
        }
    }

    fun isBackupDisabled(): Boolean {
        return false
    }


}
