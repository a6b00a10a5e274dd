/*
 * Keeps a list of page events guarded by a coroutine Mutex. emitPage appends an event and records
 * its index, and collectIndexedPages pairs the stored events with indices that end at the last
 * recorded one.
 */
package paging

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PagingBuffer<T : Any> {

    private val pages = PageList<T>()
    private val mutex = Mutex()
    private var lastAccessedIndex = -1

    /**
     * @return [PageEvent.Insert] of type [LoadType.REFRESH] if it is the first event emitted by [pages], `null` otherwise.
     */
    fun getRefreshLoad(): PageEvent.Insert<T>? = pages.events().firstOrNull()
        ?.let { (it as? PageEvent.Insert<T>)?.takeIf { it.loadType == LoadType.REFRESH } }

    suspend fun collectIndexedPages(): List<IndexedValue<PageEvent<T>>> =
        mutex.withLock {
            val events = pages.events()
            // The last event gets lastAccessedIndex. For example, with 3 events and index 10,
            // start is 10 - 2 = 8, giving 8, 9, 10.
            val startEventsIndex = lastAccessedIndex - events.lastIndex
            events.withIndex().map { (eventsIndex, event) ->
                IndexedValue(startEventsIndex + eventsIndex, event)
            }
        }

    suspend fun emitPage(indexedPage: IndexedValue<PageEvent<T>>) {
        mutex.withLock {
            lastAccessedIndex = indexedPage.index
            pages.add(indexedPage.value)
        }
    }
}
