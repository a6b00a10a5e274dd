/*
 * Chains several providers into one forward-only paged list: each load fills up to pageSize items
 * by asking providers in order. The PageKey records which provider to resume, the offset within it
 * and how many items it should supply. No previous key or refresh key is ever produced, so a
 * refresh restarts from the first provider.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

class MultiplePagingSource<T : Any>(var query: String = "",
                              val providerList: List<PageProvider<T>>,
                              val pageSize: Int = 15) : PagingSource<MultiplePagingSource.PageKey, T>() {

    companion object {
        const val NAME = "MultiplePagingSource"
    }

    interface PageProvider<T> {
        suspend fun loadPage(query: String, offset: Int, remaining: Int): List<T>
    }

    // Position in the provider chain: which provider, where in it, and how many items are still needed
    class PageKey(private val providerIndex: Int, private val offset: Int, private val remaining: Int) {

        fun getProviderIndex(): Int {
            return providerIndex
        }

        fun getRemaining(): Int {
            return remaining
        }

        fun getOffset(): Int {
            return offset
        }

        override fun toString(): String {
            return "${providerIndex}, ${offset}, ${remaining}"
        }
    }

    override fun getRefreshKey(state: PagingState<PageKey, T>): MultiplePagingSource.PageKey? {
       return null
    }

    override suspend fun load(params: LoadParams<PageKey>): LoadResult<PageKey, T> {
        return try {
            // A null key starts at the first provider with a full page outstanding.
            val pageKey = params.key ?: PageKey(0,0,pageSize)

            var providerIndex = pageKey.getProviderIndex()
            var offset = pageKey.getOffset()
            var remaining = pageKey.getRemaining()

            val items = ArrayList<T>()

            // Fill the page from successive providers until pageSize items are collected
            while (providerIndex < providerList.size && items.size < pageSize) {
                val provider = providerList[providerIndex]

                val loaded = provider.loadPage(query, offset, remaining)
                items.addAll(loaded)

                // A short page means the current provider ran out, so the next one is asked only
                // for the shortfall; e.g. pageSize 15, provider 0 returns 10, provider 1 is asked
                // for 5 from offset 0, and if it returns 5 the next key is (1, 5, 15).
                if (items.size < pageSize) {
                    providerIndex++
                    offset = 0
                    remaining = pageSize - items.size
                } else {
                    offset += loaded.size
                    remaining = pageSize
                }
            }

            // Once every provider is used up, the key's index equals the list size, so the
            // following load returns an empty page and paging stops.
            LoadResult.Page(
                    items,
                    null,
                    if (items.isEmpty()) null else PageKey(providerIndex, offset, remaining))
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
