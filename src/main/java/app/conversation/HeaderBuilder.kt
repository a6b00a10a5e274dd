/*
 * Builds the separator placed between two adjacent list items, via headerBetween.
 */
package app.conversation

import search.SearchItem as ListItem

fun ConversationThreadListViewModel.buildHeader(
    lastSearchItem: ListItem?,
    firstErrorItem: ListItem?
): ListItem? {
    return headerBetween(lastSearchItem, firstErrorItem)
}
