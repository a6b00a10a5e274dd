/*
 * Exposes search-result pages as pages of list items for the paging UI.
 */
package app.conversation

import search.SearchItem as ListItem
import app.search.SearchItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData

class ThreadPagingFlow(
    private val upstreamPagedFlow: Flow<PagingData<SearchItem>>,
    private val viewModel: ConversationThreadListViewModel
) : Flow<PagingData<ListItem>> {

    /**
     * Each collection subscribes to the upstream flow again and wraps the caller's collector, so
     * every page is filtered, mapped and given headers before the caller sees it.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<ListItem>>) {
        upstreamPagedFlow.collect(
            PagingFlowCollector(
                downstreamCollector = collector,
                viewModel = viewModel
            )
        )
    }
}
