/*
 * Base class that gives subclasses a ConversationThreadRepository and loads one thread by id, or
 * null.
 */
package app.mute

import app.calls2.ConversationThreadRepository
import com.selmetro.signalmessenger.database.entities.ConversationThread

open class ConversationThreadAction(
    val conversationThreadManager: ConversationThreadRepository
){

    suspend fun loadThread(threadId: Long): ConversationThread? {
        return conversationThreadManager.getThreadById(threadId)
    }
}
