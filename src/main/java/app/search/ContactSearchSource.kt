/*
 * Supplies pages of contacts for one owner link id, wrapping each user as a ContactSearchItem and
 * leaving out users named in usersToIgnore.
 */
package app.search

import app.call.status.ChatHelper
import app.calls2.UserRepository
import app.paging.MultiplePagingSource

/**
 * Paging source for searching users.
 */
class ContactSearchSource(
    private val ownerLinkId: String,
    private val userManager: UserRepository,
    private val usersToIgnore: List<String> = emptyList()
) : MultiplePagingSource.PageProvider<SearchItem> {

    override suspend fun loadPage(query: String, page: Int, pageSize: Int): List<SearchItem> {
        // A non-empty query is reshaped by ChatHelper.toSearchQuery before the search runs.
        return if (query.isNotEmpty()) {
            userManager.searchUsers(ownerLinkId, ChatHelper.toSearchQuery(query), usersToIgnore, page,pageSize).map {
                ContactSearchItem(it)
            }
        } else {
            // An empty query lists users with no search filter.
            userManager.getUsersBySearch(ownerLinkId, usersToIgnore, page, pageSize).map {
                ContactSearchItem(it)
            }
        }
    }
}
