/*
 * Converts one search result into its list item through toSearchListItem.
 */
package app.conversation

import search.SearchItem as ListItem
import app.search.SearchItem

suspend fun ConversationThreadListViewModel.toListItem(searchItem: SearchItem): ListItem {
    return toSearchListItem(searchItem)
}
