/*
 * Supplies pages of user search results, each holding the user and the threads they share with the
 * owner identified by ownerLinkId. Users listed in usersToIgnore are passed to the repository with
 * every query.
 */
package app.search

import app.call.status.ChatHelper
import app.calls2.UserRepository
import app.paging.MultiplePagingSource

class UserSearchSource(private val ownerLinkId: String,
                val userManager: UserRepository,
                private val usersToIgnore: List<String> = emptyList()): MultiplePagingSource.PageProvider<SearchItem> {
    override suspend fun loadPage(query: String, offset: Int, pageSize: Int): List<SearchItem> {
        // An empty query lists the owner's conversation users; any other text is first converted
        // by ChatHelper.toSearchQuery.
        return if (query.isEmpty()) {
            userManager.searchConversationUsers(ownerLinkId, usersToIgnore, offset, pageSize)
        }
        else {
            userManager.searchUsersWithConversations(ownerLinkId, ChatHelper.toSearchQuery(query.toString()), usersToIgnore, offset, pageSize)
        }.let { usersWithThreads ->
            val ownerId = userManager.getIdByLinkId(ownerLinkId)
            // Rows without a user are dropped, so a page can be shorter than pageSize.
            usersWithThreads.mapNotNull { userWithThread ->
                val user = userWithThread.user ?: return@mapNotNull null
                // keep only the threads the owner takes part in
                val threads = userWithThread.conversationThreads!!.filter { thread -> thread.userIds.contains(ownerId) }
                UserSearchItem(user, threads)
            }
        }
    }
}
