package app.conversation

import app.search.SearchItem

// Every item passes; the call is made for its side effect.
suspend fun ConversationThreadListViewModel.excludeSearchResult(searchItem: SearchItem): Boolean {
    rememberPrivateThreadUser(searchItem)
    return true
}
