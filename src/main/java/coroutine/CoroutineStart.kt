// probeCoroutineCreated is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package coroutine

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.ScopeCoroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Runs the block in the current thread under the completion's thread context.
 */
public fun <T> (suspend () -> T).startImmediately(completion: Continuation<T>) {
    runDirect(completion) { actualCompletion ->
        val context = completion.context
        // The returned state is restored in finally, whether the block returns, suspends or
        // throws.
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    }
}

/**
 * Runs the block with a receiver in the current thread under the completion's thread context.
 */
public fun <R, T> (suspend R.() -> T).startImmediatelyWithReceiver(receiver: R, completion: Continuation<T>) {
    runDirect(completion) { actualCompletion ->
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    }
}

/**
 * Runs the block in the current thread without touching the thread context.
 */
public fun <T> (suspend () -> T).startImmediatelyWithoutContext(completion: Continuation<T>) {
    runDirect(completion) { actualCompletion ->
        startCoroutineUninterceptedOrReturn(actualCompletion)
    }
}

/**
 * Invokes the block and resumes the completion with its value or failure, unless it suspended.
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <T> runDirect(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    // All resumes go to the returned continuation, not the original completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        // A throw is delivered as a failed resume instead of reaching the caller; the return skips
        // the success resume.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended coroutine resumes the completion itself later, so resuming here would complete
    // it twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

public fun <T, R> ScopeCoroutine<T>.startOrReturnResult(receiver: R, block: suspend R.() -> T): Any? =
    completeWithResult({ true }) {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }

/**
 * Like [startOrReturnResult], but a timeout raised for this coroutine itself is not rethrown.
 */
public fun <T, R> ScopeCoroutine<T>.startOrReturnResultIgnoringOwnTimeout(receiver: R, block: suspend R.() -> T): Any? =
    completeWithResult({ e -> !(e is TimeoutCancellationException && e.coroutine === this) }) {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }

internal inline fun <T> ScopeCoroutine<T>.completeWithResult(
    shouldThrow: (Throwable) -> Boolean,
    start: () -> Any?
): Any? {
    val result = try {
        start()
    } catch (e: Throwable) {
        // A throw from start is wrapped so it goes through the same state handling as a returned
        // value.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        return when {
            // If shouldThrow declines, only an exception raised by start itself is rethrown;
            // otherwise the raw result is returned.
            shouldThrow(state.cause) -> throw state.cause
            result is CompletedExceptionally -> throw result.cause
            else -> result
        }
    }
    return state.unboxState()
}
