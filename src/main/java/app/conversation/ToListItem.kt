package app.conversation

import app.listitem.ListItem
import app.search.SearchItem

suspend fun ConversationThreadListViewModel.toListItem(searchItem: SearchItem): ListItem {
    return toListItemOf(searchItem)
}
