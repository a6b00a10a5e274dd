/*
 * Creates paging sources for the thread list from the view model's current query state.
 */
package app.conversation

import app.paging.MultiplePagingSource
import app.search.SearchItem
import androidx.paging.PagingSource

class ThreadPagingSourceFactory(
    private val viewModel: ConversationThreadListViewModel
) : () -> PagingSource<MultiplePagingSource.PageKey, SearchItem> {

    /**
     * Paging calls this for each new source, so every refresh reads the current draftText and
     * searchSources.
     */
    override fun invoke(): PagingSource<MultiplePagingSource.PageKey, SearchItem> {
        return MultiplePagingSource(viewModel.draftText, viewModel.searchSources())
    }
}
