/*
 * Turns each page of search results into list items with headers between them, then passes the
 * page downstream.
 */
package app.conversation

import search.SearchItem as ListItem
import app.search.SearchItem
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map

class PagingFlowCollector(
    private val downstreamCollector: FlowCollector<PagingData<ListItem>>,
    private val viewModel: ConversationThreadListViewModel
) : FlowCollector<PagingData<SearchItem>> {

    override suspend fun emit(value: PagingData<SearchItem>) {
        // The first filter always passes but records each item through rememberPrivateThreadUser
        // before the second filter can drop it. insertSeparators calls buildHeader for every
        // adjacent pair, with null at either end; returning null adds nothing.
        val pagingData = value
            .filter { viewModel.excludeSearchResult(it) }
            .filter { viewModel.includeSearchResult(it) }
            .map { viewModel.toListItem(it) }
            .insertSeparators { lastSearchItem: ListItem?, firstErrorItem: ListItem? ->
                viewModel.buildHeader(lastSearchItem, firstErrorItem)
            }

        downstreamCollector.emit(pagingData)
    }
}
