/*
 * Keeps a search result only when shouldShowSearchItem accepts it.
 */
package app.conversation

import app.search.SearchItem

fun ConversationThreadListViewModel.includeSearchResult(searchItem: SearchItem): Boolean {
    return shouldShowSearchItem(searchItem)
}
