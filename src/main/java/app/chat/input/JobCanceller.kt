/*
 * Adapts a coroutine Job to CancellableTask: cancel cancels it, and awaitCompletion suspends until
 * it finishes.
 */
package app.chat.input

import app.chat.actions.CancellableTask
import kotlinx.coroutines.Job

internal class JobCanceller(private val coroutineJob: Job) : CancellableTask {
    override fun cancel() = coroutineJob.cancel()
    override suspend fun awaitCompletion() = coroutineJob.join()
}
