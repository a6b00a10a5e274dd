/*
 * Feeds home-screen threads from the repository into Paging 3 using integer page numbers starting
 * at 0. Each page number maps to an offset of loadSize times that number.
 */
package app.paging

import app.calls2.ConversationThreadRepository
import app.homescreen.HomeScreenThread
import androidx.paging.PagingSource
import androidx.paging.PagingState

class ConversationPagingSource(private val conversationThreadManager: ConversationThreadRepository) : PagingSource<Int, HomeScreenThread>() {

    override fun getRefreshKey(state: PagingState<Int, HomeScreenThread>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor's page number from a neighbouring key, e.g. prevKey 2 gives page
            // 3, otherwise nextKey 4 gives page 3.
            anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HomeScreenThread> {
        return try {
            val nextPageNumber = params.key ?: 0
            val loadSize = params.loadSize

            // e.g. loadSize 20 on page 3 reads 20 threads starting at offset 60.
            val convoList = conversationThreadManager.getNamedAvailableThreads(loadSize, loadSize * nextPageNumber)
            // Page 0 gets no previous key and an empty result gets no next key, which ends paging
            // in that direction.
            LoadResult.Page(
                    convoList,
                    if (nextPageNumber == 0) null else nextPageNumber - 1,
                    if (convoList.isEmpty()) null else nextPageNumber + 1)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
