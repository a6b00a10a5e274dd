/*
 * Decides whether the daily backup work should be queued in WorkManager, then queues or cancels
 * it. refreshSchedule checks the stored settings and Google sign-in, then looks up the owner user
 * on a background coroutine. Only after that coroutine completes does it call scheduleBackup,
 * which replaces any "BackupWorker"-tagged work with one request delayed until the next midnight.
 * hasActiveWork reads the tagged work list and also cancels failed entries, and cancels work under
 * this class's TAG when relay work appears.
 */
package app.backup3

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.calls2.UserRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.service.backuprestore.BackupWorker
import java.util.Calendar
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackupScheduler(private val context: Context) {
    private val database: AppDatabase =
            (context.applicationContext as MyApp).database
    private val repository = (context.applicationContext as MyApp).persistenceStorage
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * UserRepository is built on the first getLazyStore call, which happens inside
     * refreshSchedule's background coroutine.
     */
    private val lazyStore:kotlin.Lazy<UserRepository> = lazy { UserRepository(context.applicationContext as MyApp,database) }
    fun getLazyStore() : UserRepository {
        return lazyStore.value
    }

    fun cancelBackup() {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag("BackupWorker")
    }

    fun scheduleBackup() {
        val workManager = WorkManager.getInstance(context)
        // Cancelling first, together with APPEND_OR_REPLACE below, means the unique chain holds
        // only the new request instead of stacking it after older ones.
        workManager.cancelAllWorkByTag("BackupWorker")

        val calendar = Calendar.getInstance()
        val nextDayCalendar = Calendar.getInstance()
        nextDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        nextDayCalendar.set(Calendar.MINUTE, 0)
        nextDayCalendar.set(Calendar.SECOND, 0)
        // Today's 00:00:00 is before now at any moment after midnight, so the target moves to the
        // next midnight. At 22:30:15, for example, the delay comes to about 1 h 29 min 45 s.
        if (nextDayCalendar.before(calendar)) {
            nextDayCalendar.add(Calendar.HOUR_OF_DAY, 24)
        }
        val initialDelay = nextDayCalendar.timeInMillis - calendar.timeInMillis
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        // The request runs only with a network connection. Under the linear backoff, retries wait
        // 5, then 10, then 15 minutes.
        val backupRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(BackupWorker::class.java).setConstraints(constraints).setInitialDelay(initialDelay, TimeUnit.MILLISECONDS).addTag("BackupWorker").setBackoffCriteria(BackoffPolicy.LINEAR, 5, TimeUnit.MINUTES).build()
        WorkManager.getInstance(context).enqueueUniqueWork("BackupWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, backupRequest)
    }

    fun isBackupDisabled(): Boolean {
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
        // without a signed-in account, backup is switched off
        if (account == null) {
            // Persists the disabled state, so later reads of backupTestSettings also see frequency
            // -1.
            PreferenceStore(context).backupTestSettings = BackupSettings(backupFrequency = -1)
            return true
        }
        // Missing settings compare as null rather than -1, so in that case backup counts as
        // enabled.
        return PreferenceStore(context).backupTestSettings?.backupFrequency == -1
    }

    fun isLegacyBackup(): Boolean {
        return false
    }

    fun hasActiveWork(workTag: String): Boolean {
        val workManager = WorkManager.getInstance(context)
        val statuses = workManager.getWorkInfosByTag(workTag)
        return try {
            var running = false
            // get() blocks the calling thread until WorkManager returns the list. An empty list
            // yields false.
            val workStatusList = statuses.get()
            var relayWorkerRemoved = false
            for (workStatus in workStatusList) {
                if (workStatus.state == WorkInfo.State.FAILED) {
                    workManager.cancelWorkById(workStatus.id)
                }

                // A relay-tagged entry cancels all work under TAG, and the break below ends the
                // loop with false.
                if (workStatus.tags.contains(RELAY_WORKER_TAG)) {
                    workManager.cancelAllWorkByTag(TAG)
                    relayWorkerRemoved = true
                }
                val currentState = workStatus.state
                // running is overwritten on each pass, so the result reflects only the last entry
                // examined. For example, [RUNNING, SUCCEEDED] yields false.
                running = ((currentState == WorkInfo.State.RUNNING || currentState == WorkInfo.State.ENQUEUED) && !relayWorkerRemoved)
                if (relayWorkerRemoved) break
            }
            running
        } catch (e: ExecutionException) {
            e.printStackTrace()
            false
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

    fun refreshSchedule() {
        if (isBackupDisabled()) {
            cancelBackup()
            return
        }
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
        var isUserRegistered = false
        // isUserRegistered is written inside the coroutine and read in invokeOnCompletion. That
        // handler runs after the coroutine finishes, including on failure or cancellation, in
        // which case the flag is still false and nothing is scheduled.
        scope.launch {
            val user = getLazyStore().getOwnerUser()
            isUserRegistered = user?.userId != null && repository.backupToken != null

        }.invokeOnCompletion {
            // schedule backup only for registered user
            if (account != null && isUserRegistered) {
                scheduleBackup()
                hasActiveWork("BackupWorker")
            }
        }
    }

    companion object {
        const val TAG = "BackupScheduleInitializ"
        const val RELAY_WORKER_TAG = "com.selmetro.signalmessenger.webhooks.relay.RelayWorker"
    }
}
