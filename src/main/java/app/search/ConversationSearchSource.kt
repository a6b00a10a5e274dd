package app.search

import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.paging.MultiplePagingSource

/**
 * Paging source for conversation search.
 * Provides paginated access to conversation search results.
 */
class ConversationSearchSource(
    private val conversationManager: ConversationManager
) : MultiplePagingSource.PageProvider<SearchItem> {

    override suspend fun loadPage(query: String, page: Int, pageSize: Int): List<SearchItem> {
        // An empty query pages through conversations without a filter. Only a non-empty query is
        // turned into a search pattern.
        val conversations = if (query.isEmpty()) {
            // Both calls take pageSize (the limit) before page (the offset).
            conversationManager.getConversationsPage(pageSize, page)
        } else {
            // Build the search pattern from the query
            val searchPattern = ChatHelper.toSearchQuery(query)
            conversationManager.getConversationsPagedByStatus(
                searchPattern, pageSize, page
            )
        }

        val searchItems = mutableListOf<SearchItem>()
        for (conversation in conversations) {
            searchItems.add(ConversationSearchItem(conversation))
        }
        return searchItems
    }
}
