package app.conversation

import app.listitem.ListItem

/**
 * Either neighbour may be null, and so may the returned header.
 */
fun ConversationThreadListViewModel.buildHeader(
    lastSearchItem: ListItem?,
    firstErrorItem: ListItem?
): ListItem? {
    return buildHeaderOf(lastSearchItem, firstErrorItem)
}
