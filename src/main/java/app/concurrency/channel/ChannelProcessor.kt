package app.concurrency.channel

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Abstract base class for processing payloads from a channel one at a time.
 * Implements actor pattern for message processing.
 *
 * @param scope CoroutineScope to start the channel.
 * @param T The payload type to be processed.
 */
abstract class ChannelProcessor<T>(scope: CoroutineScope) {
    
    // Channel for incoming messages
    private val mailbox = Channel<Any?>(0)
    
    // Deferred for joining
    private val finished = CompletableDeferred<Unit>()
    
    // Atomic flag to prevent multiple close calls
    private val closed = AtomicBoolean(false)
    
    companion object {
        // Token object put on the channel to signal a flush
        val emptyToken = Any()
    }
    
    init {
        mailbox.consumeAsFlow()
            .onEach { item: Any? ->
                if (item !== emptyToken) {
                    // Only send(T) and the flush token enter the mailbox, and the token is
                    // filtered out above, so this cast holds.
                    @Suppress("UNCHECKED_CAST")
                    process(item as T)
                } else {
                    // The flush token closes the processor
                    close()
                }
            }
            .onCompletion {
                // Runs when the mailbox is closed, when process throws, or when the scope is
                // cancelled, so flushAndJoin waiters are always released.
                close()
            }
            .launchIn(scope)
    }
    
    /**
     * Process an item from the channel.
     *
     * @param payload The payload to process.
     */
    abstract suspend fun process(payload: T)
    
    /**
     * Called when the processor is closed.
     */
    open fun onClose() {
        // Default implementation
    }
    
    /**
     * Closes this [ChannelProcessor] forcibly.
     */
    fun close() {
        // close is reached from the flush token, from onCompletion and from outside callers. The
        // CAS lets onClose run only once.
        if (closed.compareAndSet(false, true)) {
            try {
                onClose()
            } finally {
                // This sits in finally so the mailbox still closes and waiters are released even
                // if onClose throws.
                mailbox.close()
                finished.complete(Unit)
            }
        }
    }
    
    /**
     * Send a payload to be processed. Items will be processed in order.
     */
    suspend fun send(payload: T) {
        // The channel has capacity 0, so this suspends until the consumer takes the payload. It
        // throws once the processor is closed.
        mailbox.send(payload)
    }
    
    /**
     * Signals the processor to close after the payloads sent before, then waits
     * until it has finished.
     */
    suspend fun flushAndJoin() {
        // The token goes through the same ordered channel, so it is handled only after every
        // earlier payload's process has returned.
        mailbox.send(emptyToken)
        finished.await()
    }
}
