package app.search

import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread

/**
 * Search item for conversation search results.
 * Displays a conversation that matches the search query.
 */
class ConversationSearchItem(
    val conversation: Conversation
) : SearchItem(SearchItemType.SearchItemTypeMessages) {

    /**
     * Gets the display name of the message sender.
     */
    suspend fun getSenderName(userRepository: UserRepository): String {
        // Returns an empty string, not null, when no user matches fromUser.
        return userRepository.getUserByNumber(conversation.fromUser)?.name ?: ""
    }

    /**
     * Loads the associated conversation thread.
     */
    suspend fun loadThread(conversationManager: ConversationManager): ConversationThread? {
        return conversationManager.getThreadById(conversation.threadId)
    }

    /**
     * Gets the message thread.
     */
    suspend fun getMessageThread(conversationThreadRepository: ConversationThreadRepository): ConversationThread? {
        // Skips the lookup and returns null when messageThreadId is null. Otherwise the reply
        // thread is looked up by its message thread id.
        return conversation.messageThreadId?.let {
            conversationThreadRepository.getByMessageThreadId(it)
        }
    }
}
