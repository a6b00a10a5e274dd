/*
 * Wraps a java.util.stream.Stream as a Flow that emits each element in order on the collector's
 * coroutine. The stream is closed when collection ends, whether normally, by exception or by
 * cancellation.
 */
package flow.stream

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.stream.Stream

class StreamFlow<T : Any>(private val stream: Stream<T>) : Flow<T> {
    @Volatile
    private var consumed = 0
    override suspend fun collect(collector: FlowCollector<T>) {
        // The atomic swap of consumed from 0 to 1 lets only the first collect through; any later
        // or concurrent call throws, because a Stream can be traversed once.
        if (!consumedUpdater.compareAndSet(this, 0, 1))
            throw IllegalStateException("Stream.consumeAsFlow can be collected only once")
        try {
            stream.iterator().forEach { collector.emit(it) }
        } finally {
            stream.close()
        }
    }    companion object {
        private val consumedUpdater = AtomicIntegerFieldUpdater.newUpdater(StreamFlow::class.java, StreamFlow<*>::consumed.name)
    }
}
