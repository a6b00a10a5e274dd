/*
 * Wraps one conversation thread found by search as a group result, and answers questions about its
 * members and its message summary by calling into the given repositories. The "other" member is
 * the first participant whose id differs from the given one.
 */
package app.search

import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.homescreen.HomeScreenThread
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User

class GroupSearchItem(val conversationThread: ConversationThread) : SearchItem(SearchItemType.SearchItemTypeGroup) {
    /** The found thread, as the list view models name it. */
    val thread: ConversationThread get() = conversationThread


    suspend fun searchMessages(conversationManager: ConversationManager, searchQuery: String): HomeScreenThread? {
        return conversationManager.getMessageSummary(conversationThread.id, searchQuery)
    }

    /**
     * Returns the first thread member id not equal to linkId; with a null linkId that is simply
     * the first id, and an empty member list gives null. Example: ids [7, 9] with linkId 7 give 9.
     */
    fun findOtherUserId(linkId: Long?): Long? = conversationThread.userIds.firstOrNull {otherUserId ->
        linkId == null || otherUserId != linkId
    }

    /**
     * Loads members one by one in thread order and returns the first whose linkId differs; a
     * member the repository cannot find counts as differing whenever linkId is non-null, so null
     * can come back before later members are checked.
     */
    suspend fun findOtherUser(userManager: UserRepository, linkId: String?): User? {
        for (userId in conversationThread.userIds) {
            val otherUser = userManager.getUserById(userId)
            if (otherUser?.linkId != linkId) {
                return otherUser
            }
        }
        return null
    }

    /**
     * True only when the thread has no members, no group id, and is neither deleted nor removed.
     */
    fun isEmptyGroup(): Boolean = conversationThread.memberCount == 0 && conversationThread.groupId.isNullOrEmpty() && conversationThread.isDeleted == 0 && conversationThread.isRemoved == 0
}
