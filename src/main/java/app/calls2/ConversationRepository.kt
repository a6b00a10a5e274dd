package app.calls2

import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User

/**
 * Thin suspend wrappers over the DAOs, so callers need a coroutine. Threads come from userFtsDao
 * and users from quotesDao, not conversationDao.
 */
class ConversationRepository(private val db: AppDatabase) {
    suspend fun getAllConversations(): List<Conversation> = db.conversationDao.getAllConversations()
    suspend fun getUserConversations(userId: Long): List<Conversation> = db.conversationDao.getConversationsByUserId(userId)
    suspend fun getAllThreads(): List<ConversationThread> = db.userFtsDao.getAllConversationThreadData()
    suspend fun getUserThreads(modifiedAfter: Long): List<ConversationThread> = db.userFtsDao.getThreadsModifiedAfter(modifiedAfter)
    suspend fun getAllUsers(): List<User> = db.quotesDao.getAllUsers()
    suspend fun getUsersByConversationId(conversationId: Long): List<User> =
        db.quotesDao.getUsersByConversationId(conversationId)
}
