package app.conversation

import app.listitem.ListItem
import app.search.SearchItem
import lb0.j_2
import paging.e2_2
import paging.h2_2

class PagingFlowCollector(
    private val downstreamCollector: j_2<e2_2<ListItem>>,
    private val viewModel: ConversationThreadListViewModel
) : j_2<e2_2<SearchItem>> {

    /**
     * excludeSearchResult always returns true and sits innermost. includeSearchResult, toListItem
     * and buildHeader wrap it in that order.
     */
    override suspend fun b(value: e2_2<SearchItem>) {
        val pagingData = h2_2.o(
            h2_2.q(
                h2_2.b(
                    h2_2.b(value) {
                        viewModel.excludeSearchResult(it)
                    }
                ) {
                    viewModel.includeSearchResult(it)
                }
            ) {
                viewModel.toListItem(it)
            }
        ) { lastSearchItem, firstErrorItem ->
            viewModel.buildHeader(lastSearchItem, firstErrorItem)
        }

        // Only the transformed data is sent downstream; the raw value is never passed on.
        downstreamCollector.b(pagingData)
    }
}
