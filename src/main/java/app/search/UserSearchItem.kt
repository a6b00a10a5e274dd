/*
 * Search result for one user together with that user's conversation threads, with helpers that
 * filter the thread list.
 */
package app.search

import android.text.TextUtils
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User

class UserSearchItem(val user: User, val conversationThreads: List<ConversationThread>) : SearchItem(SearchItemType.SearchItemTypeInChat) {

    /** The user's threads, as the list view models name them. */
    val threads: List<ConversationThread> get() = conversationThreads

    /**
     * Recomputed on each read, keeping threads whose removed and deleted flags are both 0.
     */
    val activeThreads: List<ConversationThread>
        get() = conversationThreads.filter { thread -> thread.isRemoved == 0 && thread.isDeleted == 0 }

    /**
     * First thread with no group id but a message id, or null if there is none.
     */
    fun findFirstDirectThread(): ConversationThread? = conversationThreads.firstOrNull { thread -> TextUtils.isEmpty(thread.groupId) && !TextUtils.isEmpty(thread.messageId) }
}
