package app.conversation

import app.listitem.ListItem
import app.search.SearchItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData

class ThreadPagingFlow(
    private val upstreamPagedFlow: Flow<PagingData<SearchItem>>,
    private val viewModel: ConversationThreadListViewModel
) : Flow<PagingData<ListItem>> {

    /**
     * Every collection gets its own PagingFlowCollector around the given collector.
     */
    override suspend fun a(collector: FlowCollector<PagingData<ListItem>>) {
        upstreamPagedFlow.a(
            PagingFlowCollector(
                downstreamCollector = collector,
                viewModel = viewModel
            )
        )
    }
}
