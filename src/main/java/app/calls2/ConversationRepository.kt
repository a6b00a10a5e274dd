package app.calls2

import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User

/**
 * Thin suspend wrappers over the DAOs, so callers need a coroutine. The backup reads everything,
 * or only the rows modified after the time of the last backup.
 */
class ConversationRepository(private val db: AppDatabase) {
    suspend fun loadAllConversations(): List<Conversation> = db.getConversationDao().getAllMessages()
    suspend fun loadConversationsFor(modifiedAfter: Long): List<Conversation> = db.getConversationDao().getMessagesModifiedAfter(modifiedAfter)
    suspend fun loadAllThreads(): List<ConversationThread> = db.getConversationThreadDao().getAllConversationThreadData()
    suspend fun loadThreadsFor(modifiedAfter: Long): List<ConversationThread> = db.getConversationThreadDao().getThreadsModifiedAfter(modifiedAfter)
    suspend fun loadAllUsers(): List<User> = db.getUserDao().getAllUsers()
    suspend fun loadUsersFor(modifiedAfter: Long): List<User> =
        db.getUserDao().getUsersModifiedSince(modifiedAfter)
}
