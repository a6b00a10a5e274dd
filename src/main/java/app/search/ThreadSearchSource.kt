/*
 * Supplies pages of thread search results to a multiple-source pager, wrapping every thread row as
 * a GroupSearchItem.
 */
package app.search

import app.call.status.ChatHelper
import app.calls2.ConversationThreadRepository
import app.paging.MultiplePagingSource

class ThreadSearchSource(val conversationThread: ConversationThreadRepository,
                         private val limit: Int = Int.MAX_VALUE) : MultiplePagingSource.PageProvider<SearchItem> {
    override suspend fun loadPage(query: String, offset: Int, pageSize: Int): List<SearchItem> {
        // An empty query pages through all threads; any other text is converted by
        // ChatHelper.toSearchQuery and run as a full-text search. In both cases limit caps the
        // total and defaults to Int.MAX_VALUE.
        return if (query.isEmpty()) {
            conversationThread.getThreadPage(limit, pageSize, offset)
        }
        else {
            conversationThread.getThreadPageFtsSearch(ChatHelper.toSearchQuery(query.toString()), limit, pageSize, offset)
        }
            .map { thread -> GroupSearchItem(thread) }
    }
}
