package app.conversation

import app.listitem.ListItem
import app.search.SearchItem
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData
import androidx.paging.PagingDataTransforms

class PagingFlowCollector(
    private val downstreamCollector: FlowCollector<PagingData<ListItem>>,
    private val viewModel: ConversationThreadListViewModel
) : FlowCollector<PagingData<SearchItem>> {

    /**
     * excludeSearchResult always returns true and sits innermost. includeSearchResult, toListItem
     * and buildHeader wrap it in that order.
     */
    override suspend fun b(value: PagingData<SearchItem>) {
        val pagingData = PagingDataTransforms.o(
            PagingDataTransforms.q(
                PagingDataTransforms.b(
                    PagingDataTransforms.b(value) {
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
