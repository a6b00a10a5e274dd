package app.conversation

import app.paging.MultiplePagingSource
import app.search.SearchItem
import paging.j2_2

class ThreadPagingSourceFactory(
    private val viewModel: ConversationThreadListViewModel
) : () -> j2_2<MultiplePagingSource.PageKey, SearchItem> {

    override fun invoke(): j2_2<MultiplePagingSource.PageKey, SearchItem> {
        // Each call builds a new MultiplePagingSource, reading the draft text and sources at that
        // moment.
        return MultiplePagingSource(viewModel.getDraftTextOf(), viewModel.buildSources())
    }
}
