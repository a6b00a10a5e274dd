package app.conversation

import app.listitem.ListItem
import app.search.SearchItem
import lb0.i_2
import lb0.j_2
import paging.e2_2

class ThreadPagingFlow(
    private val upstreamPagedFlow: i_2<e2_2<SearchItem>>,
    private val viewModel: ConversationThreadListViewModel
) : i_2<e2_2<ListItem>> {

    /**
     * Every collection gets its own PagingFlowCollector around the given collector.
     */
    override suspend fun a(collector: j_2<e2_2<ListItem>>) {
        upstreamPagedFlow.a(
            PagingFlowCollector(
                downstreamCollector = collector,
                viewModel = viewModel
            )
        )
    }
}
