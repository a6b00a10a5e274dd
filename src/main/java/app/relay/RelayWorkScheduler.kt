/*
 * Enqueues one run of RelayWorker a week from now that waits for a network connection, replacing
 * any pending run under the same unique name.
 */
package app.relay

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.impl.WorkManagerImpl
import com.selmetro.signalmessenger.webhooks.relay.RelayWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RelayWorkScheduler(private val context: Context) {

    companion object {
        const val WORKER_NAME = "RelayWorker"
        const val SCHEDULER_TAG = "RelayScheduleInitializer"
    }

    fun scheduleWeekly() {
        // Clears every job tagged WORKER_NAME before the new request exists, so the new request is
        // not cancelled by this call.
        WorkManagerImpl.getInstance(context).cancelAllWorkByTag(WORKER_NAME)
        // Delay until the same time one week from now
        val now = Calendar.getInstance()
        val next = Calendar.getInstance()
        // Adding 168 hours puts next 604,800,000 ms after its own creation, so the delay is that
        // amount plus the few milliseconds between the two getInstance calls.
        next.add(Calendar.HOUR, 24 * 7)
        val delayMillis = next.timeInMillis - now.timeInMillis
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(RelayWorker::class.java)
            .apply { if (delayMillis <= 0L) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST) }
            .setConstraints(constraints)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .addTag(WORKER_NAME)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 5L, TimeUnit.MINUTES)
            .build()
        // REPLACE cancels any unfinished work already queued under WORKER_NAME and queues this
        // request in its place.
        WorkManagerImpl.getInstance(context)
            .enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}
