/*
 * Maintains the link rows that record which user ids belong to which conversation thread. The bulk
 * helpers call the single-row insert or delete once per id, each inside its own try block. A
 * failing id is logged and the loop moves on to the next id, and earlier changes are not undone.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.logging.FileLogger
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.UserConversationThreadRef

@Dao
interface ConversationThreadRefDao {
    companion object {
        const val REF_TABLE_NAME = "UserConversationThreadR"
    }

    /**
     * With IGNORE, a link that already exists is skipped rather than replaced, and Room then
     * returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertRef(conversationThreadRef: UserConversationThreadRef): Long

    @Delete
    fun deleteRef(conversationThreadRef: UserConversationThreadRef)

    @Query("SELECT * FROM user_conversation_thread WHERE thread_id = :threadId")
    fun findByThreadId(threadId: Long): List<UserConversationThreadRef>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateRef(ref: UserConversationThreadRef)

    /**
     * Matches on both ids, so only that one link is deleted; if no row matches, nothing happens.
     */
    @Query("DELETE FROM user_conversation_thread WHERE user_id = :usedId AND thread_id = :threadId")
    fun deleteByUserAndThread(usedId: Long, threadId: Long)

    fun removeMembers(memberList: List<Long>, conversationThreadId: Long) {
        memberList.forEach {
            try {
                deleteByUserAndThread(it, conversationThreadId)
            } catch (ex: Exception) {
                FileLogger.e(ex) {
                    "Failed To Remove Member From ConversationThread"
                }
            }
        }
    }

    fun addMembers(memberList: List<Long>, conversationThreadId: Long) {
        memberList.forEach {
            try {
                insertRef(UserConversationThreadRef(it, conversationThreadId))
            } catch (ex: Exception) {
                FileLogger.e(ex) {
                    "Failed To Remove Member From ConversationThread"
                }
            }
        }
    }

    /**
     * Reads both the thread id and the member ids from the thread object, so its id must already
     * be set when this is called.
     */
    fun addAllMembers(conversationThread: ConversationThread) {
        conversationThread.userIds.forEach {
            try {
                insertRef(UserConversationThreadRef(it, conversationThread.id))
            } catch (ex: Exception) {
                FileLogger.e(ex) {
                    "Failed To Remove Member From ConversationThread"
                }
            }
        }
    }
}
