/*
 * Room data-access interface for the conversation_thread table: it inserts, upserts and reads
 * threads, updates single columns, and builds home-screen rows by joining threads with their last
 * message in conversation and that message's sender in user. The two upsert methods run as Room
 * transactions. Each looks up an existing row first, then either stamps all three timestamps and
 * inserts, or refreshes the stored row and bumps modified_at. Many list queries share one
 * visibility filter: not deleted, and either a group thread or a one-to-one thread whose
 * message_id is not empty. Top-level threads have a null message_thread_id and sub-threads a
 * non-null one, and most lists sort pinned first, then by last_msg_update_time, then by
 * modified_at, all descending.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.converter.JsonListConverter
import app.homescreen.HomeScreenThread
import time.TimeSource
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount

/**
 * JvmSuppressWildcards stops Kotlin from emitting wildcard generic types such as List<? extends
 * String> in the Java signatures that Room's annotation processor reads.
 */
@Dao
@JvmSuppressWildcards
interface ConversationThreadDao {

    /**
     * Returns the rowid of the new row. Room's default conflict strategy for Insert is ABORT, so
     * inserting a primary key that already exists throws instead of replacing the row.
     */
    @Insert
    fun insertThread(conversationThread: ConversationThread): Long

    /**
     * Updates the top-level thread with the same group id (or, for one-to-one threads, the same members)
     * or inserts the given thread when none exists. Returns the thread id.
     */
    @Transaction
    fun upsertThread(conversationThread: ConversationThread): Long {
        // Assigned exactly once, in whichever branch runs, and returned at the end.
        val threadId: Long
        // A group thread is matched only among top-level threads with the same group id. A thread
        // with an empty groupId is matched by its member list, serialized to a string and compared
        // for exact equality with the members column, so only a list that serializes to the
        // identical string is found.
        val thread: ConversationThread? = if (conversationThread.groupId.isNotEmpty()) {
            getTopLevelThreadByGroupId(conversationThread.groupId)
        } else {
            getThreadsByUserIds(JsonListConverter().longListToJson(conversationThread.userIds)).let {
                // Several rows can share the same members string; only the first is used, and an
                // empty result means a new row is inserted.
                if ( it.isNotEmpty()) it[0] else null
            }
        }

        // No existing row: the caller's object is changed in place so that createdAt, modifiedAt
        // and lastMsgUpdateTime all hold the same instant before it is inserted.
        if (thread == null) {
            val now = TimeSource.Clock.now()

            conversationThread.apply {
                createdAt = now
                modifiedAt = now
                lastMsgUpdateTime = now
            }

            // The lookup and the insert run in the same Room transaction, so no other write
            // through this database can slip in between them.
            threadId = insertThread(conversationThread)

        } else {
            // Only the properties assigned below are overwritten on the loaded row. Its id,
            // createdAt, lastMsgUpdateTime and every other property not listed keep their stored
            // values, and the caller's object is not changed in this branch.
            thread.groupCategory = conversationThread.groupCategory
            thread.customData = conversationThread.customData
            thread.isDeleted = conversationThread.isDeleted
            thread.isRemoved = conversationThread.isRemoved
            thread.groupId = conversationThread.groupId
            thread.groupOwner = conversationThread.groupOwner
            thread.groupAdmins = conversationThread.groupAdmins
            thread.userIds = conversationThread.userIds
            thread.name = conversationThread.name
            thread.picture = conversationThread.picture
            thread.memberCount = conversationThread.memberCount
            thread.showNotification = conversationThread.showNotification
            thread.customData = conversationThread.customData

            // Bumping modifiedAt makes the row show up in getThreadsModifiedAfter and changes its
            // place in the lists that sort by modified_at.
            thread.modifiedAt = TimeSource.Clock.now()

            // Update matches the row by its primary key and writes every mapped column from the
            // loaded object.
            updateThread(thread)

            // Returns the id of the stored row, not any id carried by the argument.
            threadId = thread.id
        }
        return threadId
    }

    /**
     * Touches the thread with the same message thread id or inserts the given thread when none exists.
     * Returns the thread id.
     */
    @Transaction
    suspend fun upsertThreadAsync(conversationThread: ConversationThread): Long {
        val threadId: Long
        // The lookup runs only when messageThreadId is non-null, converted with toString to match
        // the String parameter. A null messageThreadId skips the lookup, so a new row is always
        // inserted in that case.
        val thread: ConversationThread? = conversationThread.messageThreadId?.let { this.getThreadByMessageThreadId(it.toString())  }

        if (thread == null) {
            val now = TimeSource.Clock.now()

            conversationThread.apply {
                createdAt = now
                modifiedAt = now
                lastMsgUpdateTime = now
            }

            threadId = insertThread(conversationThread)

        } else {

            // Unlike upsertThread, no property of the argument is copied onto the existing row;
            // only modifiedAt moves forward.
            thread.modifiedAt = TimeSource.Clock.now()

            updateThread(thread)

            threadId = thread.id
        }
        return threadId
    }

    /**
     * Writes all columns of the row with the same primary key. If no row has that key, nothing is
     * written.
     */
    @Update
    fun updateThread(conversationThread: ConversationThread)

    /**
     * Moves the last-message pointer and both timestamps in one statement. The home-screen
     * projections join conversation on message_id, so this changes which message text and sender
     * those rows show.
     */
    @Query("UPDATE conversation_thread SET message_id = :messageId, last_msg_update_time = :lastMsgUpdateTime, modified_at = :modifiedAt  WHERE id = :threadId")
    suspend fun updateMessageAndTimestamps(
        threadId : Long,
        messageId : String,
        lastMsgUpdateTime : Long,
        modifiedAt : Long
    )

    /**
     * Returns the number of rows changed, so 0 means no thread has that id.
     */
    @Query("UPDATE conversation_thread SET modified_at = :modifiedAt  WHERE id = :threadId")
    suspend fun updateModifiedAt(
        threadId : Long,
        modifiedAt : Long
    ): Int

    /**
     * Leaves modified_at untouched, so this change alone does not make the thread appear in
     * getThreadsModifiedAfter.
     */
    @Query("UPDATE conversation_thread SET last_msg_update_time = :lastMsgUpdateTime where id=:threadId")
    suspend fun updateLastMsgUpdateTime(
        threadId : Long,
        lastMsgUpdateTime : Long
    )

    /**
     * Full-text search over conversationThreadFts, joined to the thread table by docid. GROUP BY
     * id keeps one row per thread. It applies the shared visibility filter, drops removed threads
     * and sub-threads, and keeps the standard ordering.
     */
    @Transaction
    @Query("SELECT * FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) WHERE conversationThreadFts MATCH :term AND isDeleted = 0 AND ((group_id = '' AND message_id != '') OR group_id != '') AND isRemoved =0 AND message_thread_id IS NULL GROUP BY id order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset")
    suspend fun searchAllActiveConversationThreadByName(
        term: String,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThread>

    /**
     * A limit of -1 tells SQLite to apply no limit, so the defaults return every matching thread.
     * Example: limit 20, offset 40 returns the third page of 20. Removed threads and sub-threads
     * are excluded, and archived ones are kept.
     */
    @Query("select * from conversation_thread WHERE isDeleted = 0 and ((group_id = '' and message_id != '') or group_id != '') and isRemoved = 0 and message_thread_id IS NULL order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset")
    suspend fun getAllActiveConversationThread(limit: Int = -1, offset: Int = 0): List<ConversationThread>


    /**
     * Same filter and ordering as getAllActiveConversationThread, but without the isRemoved
     * condition, so removed threads are also returned.
     */
    @Query("select * from conversation_thread WHERE isDeleted = 0 and ((group_id = '' and message_id != '') or group_id != '') and message_thread_id IS NULL order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset")
    suspend fun getAllAvailableConversationThread(limit: Int = -1, offset: Int = 0): List<ConversationThread>


    /**
     * There is no paging.
     */
    @Query("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '') and message_thread_id IS NULL order by isPinned desc, last_msg_update_time desc, modified_at desc")
    suspend fun getActiveUnarchivedThreads(): List<ConversationThread>

    /**
     * Matches every row with the group id, including sub-threads that carry it. When several rows
     * match, Room returns the first row SQLite yields, with no ordering applied.
     */
    @Query("select * from conversation_thread where group_id=:groupId")
    suspend fun getThreadByGroupIdAsync(groupId: String): ConversationThread?

    @Query("select * from conversation_thread where group_id=:group_id and message_thread_id IS NULL")
    fun getTopLevelThreadByGroupId(group_id: String): ConversationThread

    /**
     * Blocking variant. Room refuses to run it on the main thread unless the database allows
     * main-thread queries.
     */
    @Query("select * from conversation_thread where group_id=:group_id" )
    fun getThreadByGroupId(group_id: String): ConversationThread?


    @Query("select * from conversation_thread where id = (select thread_id from conversation where message_id=:messageId)")
    suspend fun getThreadByMessageId(messageId: String): ConversationThread?

    @Query("select * from conversation_thread where id=:id")
    fun getThreadLiveById(id: Long): LiveData<ConversationThread>

    /**
     * Resolves to null when no row has the id.
     */
    @Query("select * from conversation_thread where id=:id")
    suspend fun getThreadById(id: Long) : ConversationThread?

    @Delete
    fun deleteThread(conversationThread: ConversationThread)

    /**
     * Emits again whenever conversation_thread changes. It has no message_thread_id condition, so
     * top-level threads and sub-threads are mixed, and the order is unspecified.
     */
    @Query("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '')")
    fun getAvailableThreadsLive(): LiveData<List<ConversationThread>>

    /**
     * Sub-threads only (non-null message_thread_id), with the shared visibility filter and
     * archived rows excluded.
     */
    @Query("select * from conversation_thread WHERE message_thread_id is not null and isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '')")
    fun getSubThreadsLive(): LiveData<List<ConversationThread>>

    /**
     * Archived counterpart of getAvailableThreadsLive; top-level threads and sub-threads are both
     * included.
     */
    @Query("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 1 and ((group_id = '' and message_id != '') or group_id != '')")
    fun getArchivedThreadsLive(): LiveData<List<ConversationThread>>


    /**
     * Renames every row carrying this message thread id.
     */
    @Query("UPDATE conversation_thread SET name = :newName where message_thread_id = :msgThreadId")
    fun updateNameByMessageThreadId(
        newName: String,
        msgThreadId: String
    )

    /**
     * Renames top-level one-to-one threads whose members string equals any entry of the list.
     * Example: ["a","b"] expands to members IN ('a','b').
     */
    @Query("UPDATE conversation_thread SET name = :updatedName where group_id='' and members in (:membersStr) and message_thread_id is NULL")
    fun updateNameByMembers(membersStr: List<String>, updatedName: String)

    /**
     * Applies to every row with the group id, top-level and sub-threads alike.
     */
    @Query("UPDATE conversation_thread SET picture=:url WHERE group_id=:groupId")
    fun updatePictureByGroupId(
        url: String,
        groupId: String
    )

    /**
     * Matched on the string form of the message thread id, as upsertThreadAsync passes it.
     */
    @Query("select * from conversation_thread where message_thread_id=:messageThreadId")
    suspend fun getThreadByMessageThreadId(messageThreadId: String): ConversationThread?


    @Query("select * from conversation_thread where group_id <> '' order by modified_at desc")
    suspend fun getAllGroupThreadsOrdered(): List<ConversationThread>?

    @Query("select * from conversation_thread where group_id = '' and isArchived = 0 and message_thread_id is null order by last_msg_update_time desc limit 5")
    suspend fun getRecentOneToOneThreads(): List<ConversationThread>?

    @Query("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and isRemoved = 0 and ((group_id = '' and message_id != '') or group_id != '') order by isPinned desc, last_msg_update_time desc, modified_at desc")
    suspend fun getActiveUnremovedThreads(): List<ConversationThread>

    /**
     * The category is compared to the literal 'small'. Only top-level, non-deleted group threads
     * that are flagged removed are returned.
     */
    @Query("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 1 and group_category = 'small' and group_id != '' and message_thread_id IS NULL")
    suspend fun getRemovedSmallGroupIds(): List<String>


    /**
     * Same as getRemovedSmallGroupIds, for the category 'large'.
     */
    @Query("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 1 and group_category = 'large' and group_id != '' and message_thread_id IS NULL")
    suspend fun getRemovedLargeGroupIds(): List<String>

    /**
     * Active counterpart of getRemovedSmallGroupIds, where isRemoved is 0.
     */
    @Query("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'small' and group_id != '' and message_thread_id IS NULL")
    suspend fun getActiveSmallGroupIds(): List<String>

    /**
     * The LEFT JOINs keep the thread even when it has no matching message or sender, leaving those
     * columns null. isLastMessageFromOwner is the 1/0 result of comparing the sender's link_id
     * with ownerLinkId, and it is null when no user row joins. Unlike the list projections,
     * isPinned and translation_language are not selected here.
     */
    @Query("""
        SELECT 
            conversation_thread.id as id, 
            conversation_thread.name as name,
            conversation_thread.message_thread_id as messageThreadId, 
            conversation_thread.picture as avatar, 
            conversation_thread.group_id as groupId, 
            conversation_thread.modified_at as threadModifiedAt, 
            conversation.message as lastMessageText,
            conversation.mention_users as lastMessageMentionUser,
            conversation.content_type as lastMessageContentType,
            conversation.content_json as lastMessageContentJSON,
            conversation.quote_json as lastMessageQuoteJSON,
            conversation.header_text as lastMessageHeaderText,
            conversation.translated_message as translatedLastMessage, 
            conversation.modified_at as lastMessageModifiedAt,
            conversation.created_at as lastMessageCreatedAt,
            user.name as lastMessageSenderName, 
            user.link_id == :ownerLinkId as isLastMessageFromOwner
        FROM conversation_thread 
        LEFT JOIN conversation ON conversation_thread.message_id = conversation.message_id 
        LEFT JOIN user ON conversation.from_user = user.user_id
        WHERE conversation_thread.id = :threadId
    """)
    /**
     * Resolves to null when no thread has the id.
     */
    suspend fun getThreadInfoById(threadId: Long, ownerLinkId: String): HomeScreenThread?



    @Query("""
        SELECT 
            conversation_thread.id as id, 
            conversation_thread.name as name,
            conversation_thread.message_thread_id as messageThreadId, 
            conversation_thread.picture as avatar, 
            conversation_thread.group_id as groupId, 
            conversation_thread.modified_at as threadModifiedAt, 
            conversation_thread.isPinned as isPinned,
            conversation.message as lastMessageText, 
            conversation.mention_users as lastMessageMentionUser,
            conversation.content_type as lastMessageContentType,
            conversation.content_json as lastMessageContentJSON,
            conversation.quote_json as lastMessageQuoteJSON,
            conversation.header_text as lastMessageHeaderText,
            conversation.translated_message as translatedLastMessage, 
            conversation.translation_language as lastMessageTranslationLanguage, 
            conversation.modified_at as lastMessageModifiedAt,
            conversation.created_at as lastMessageCreatedAt,
            user.name as lastMessageSenderName, 
            user.link_id = :ownerLinkId as isLastMessageFromOwner
        FROM conversation_thread 
        LEFT JOIN conversation ON conversation_thread.message_id = conversation.message_id 
        LEFT JOIN user ON conversation.from_user = user.user_id 
        WHERE conversation_thread.isDeleted = 0 AND conversation_thread.message_thread_id IS NULL AND conversation_thread.isArchived = 1
             order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc
    """)
    /**
     * Archived, non-deleted, top-level threads only, in the standard pinned/last-message/modified
     * order.
     */
    suspend fun getArchivedThreadInfos(ownerLinkId: String): List<HomeScreenThread>


    /**
     * The extra join condition stops a thread whose message_id is empty from matching a
     * conversation row with an empty id, so such a thread gets null message columns. Here
     * isLastMessageFromOwner comes from the user.owner column, not from a link-id comparison.
     * Archived rows are not filtered out.
     */
    @Query("""
        SELECT conversation_thread.id as id, 
               conversation_thread.name as name, 
               conversation_thread.parent_message_id as parentMessageId, 
               conversation_thread.message_thread_id as messageThreadId, 
               conversation_thread.root_thread_id as rootThreadId, 
               conversation_thread.picture as avatar, 
               conversation_thread.group_id as groupId, 
               conversation_thread.modified_at as threadModifiedAt, 
               conversation.message as lastMessageText, 
               conversation.mention_users as lastMessageMentionUser,
               conversation.content_type as lastMessageContentType,
               conversation.content_json as lastMessageContentJSON,
               conversation_thread.isPinned as isPinned,
               conversation.quote_json as lastMessageQuoteJSON,
               conversation.header_text as lastMessageHeaderText,
               conversation.translated_message as translatedLastMessage,
               conversation.translation_language as lastMessageTranslationLanguage, 
               conversation.modified_at as lastMessageModifiedAt,
               conversation.created_at as lastMessageCreatedAt,
               user.name as lastMessageSenderName, 
               user.owner as isLastMessageFromOwner
        FROM conversation_thread 
        LEFT JOIN conversation ON (conversation_thread.message_id = conversation.message_id and conversation.message_id != '') 
        LEFT JOIN user ON conversation.from_user = user.user_id 
        WHERE conversation_thread.isDeleted = 0 
          AND conversation_thread.root_thread_id=:rootThreadId 
          order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc
    """)
    /**
     * Returns every non-deleted thread whose root_thread_id equals the argument, with no paging.
     */
    suspend fun getThreadInfosByRootThreadId(rootThreadId:Long): List<HomeScreenThread>

    // subthreads Info
    @Query("""
        SELECT conversation_thread.id as id, 
               conversation_thread.name as name,
               conversation_thread.message_thread_id as messageThreadId, 
               conversation_thread.parent_message_id as parentMessageId,
               conversation_thread.root_thread_id as rootThreadId, 
               conversation_thread.picture as avatar, 
               conversation_thread.group_id as groupId, 
               conversation_thread.modified_at as threadModifiedAt, 
               conversation.message as lastMessageText, 
               conversation.mention_users as lastMessageMentionUser,
               conversation.content_type as lastMessageContentType,
               conversation.content_json as lastMessageContentJSON,
               conversation_thread.isPinned as isPinned,
               conversation.quote_json as lastMessageQuoteJSON,
               conversation.header_text as lastMessageHeaderText,
               conversation.translated_message as translatedLastMessage, 
               conversation.translation_language as lastMessageTranslationLanguage, 
               conversation.modified_at as lastMessageModifiedAt,
               conversation.created_at as lastMessageCreatedAt,
               user.name as lastMessageSenderName, 
               user.owner as isLastMessageFromOwner
        FROM conversation_thread 
        LEFT JOIN conversation ON (conversation_thread.message_id = conversation.message_id and conversation.message_id != '') 
        LEFT JOIN user ON conversation.from_user = user.user_id 
        WHERE conversation_thread.message_thread_id is not NULL 
          AND conversation_thread.isDeleted = 0 
          AND  conversation_thread.isArchived = 0
          order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc
        limit :limit
        offset :offset
    """)
    /**
     * limit and offset have no defaults here; passing -1 as limit returns all non-deleted,
     * unarchived sub-threads.
     */
    suspend fun getSubThreadInfos(limit: Int, offset: Int): List<HomeScreenThread>


    /**
     * Exact string equality on the members column, limited to top-level one-to-one threads.
     * upsertThread uses only the first row returned.
     */
    @Query("select * from conversation_thread where members =:userIds and group_id ='' and message_thread_id IS NULL ")
    fun getThreadsByUserIds(userIds: String): List<ConversationThread>


    /**
     * Top-level, active small groups whose ack_enabled column is 1.
     */
    @Query("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'small' and group_id != '' and message_thread_id IS NULL and ack_enabled = 1")
    suspend fun getAckEnabledSmallGroupIds(): List<String>

    /**
     * Returns the raw ack_enabled value, or null when no row has the group id. If several rows
     * share the id, the first row SQLite yields is used.
     */
    @Query("select ack_enabled from conversation_thread where group_id =:groupId")
    suspend fun getAckEnabled(groupId: String): Long?

    @Query("select group_id from conversation_thread WHERE group_category = 'small' and group_id != '' and message_thread_id IS NULL and ack_enabled = 0")
    suspend fun getAckDisabledSmallGroupIds(): List<String>

    /**
     * Unlike the ack-enabled queries, this one does not filter on isDeleted or isRemoved, so
     * deleted and removed large groups are included.
     */
    @Query("select group_id from conversation_thread WHERE group_category = 'large' and group_id != '' and message_thread_id IS NULL and ack_enabled = 0")
    suspend fun getAckDisabledLargeGroupIds(): List<String>

    /**
     * Has no message_thread_id condition, so sub-threads that carry the group id are returned
     * along with the top-level thread.
     */
    @Query("SELECT * FROM conversation_thread WHERE group_category = 'large' and group_id != '' and isRemoved = 0 and isDeleted = 0")
    suspend fun getActiveLargeGroupThreads(): List<ConversationThread>

    /**
     * Changes only the pointer; last_msg_update_time and modified_at stay as they were.
     */
    @Query("UPDATE conversation_thread SET message_id = :messageId WHERE id = :threadId")
    suspend fun updateMessageIdById(threadId: Long, messageId: String)

    /**
     * Follows the thread's message_id into conversation. The result is null when either row is
     * missing, and if the inner select matches several threads, SQLite uses the first.
     */
    @Query("SELECT message_order_id FROM conversation WHERE message_id = (SELECT message_id FROM conversation_thread WHERE message_thread_id = :messageThreadId)")
    suspend fun getMessageOrderIdByMessageThreadId(messageThreadId: String): String?

    @Query("SELECT * FROM conversation_thread WHERE group_category = 'small' and group_id != '' and isRemoved = 0 and isDeleted = 0")
    suspend fun getActiveSmallGroupThreads(): List<ConversationThread>

    /**
     * Loads the thread's last message through its message_id; null when the thread or the message
     * is absent.
     */
    @Query("SELECT * FROM conversation WHERE message_id = (SELECT message_id FROM conversation_thread WHERE id = :threadId)")
    suspend fun getConversationByThreadId(threadId: Long): Conversation?

    @Query("SELECT name FROM conversation_thread where id = :id")
    suspend fun getThreadNameById(id: Long?): String?

    @Query("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '') order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset")
    suspend fun getAllConversationThreadData(limit: Int = -1, offset: Int = 0): List<ConversationThread>

    /**
     * Same three-column update as updateMessageAndTimestamps, but keyed by message thread id, so
     * every row with that id is changed.
     */
    @Query("UPDATE conversation_thread SET message_id = :messageId, last_msg_update_time = :lastMsgUpdateTime, modified_at = :modifiedAt  WHERE message_thread_id = :messageThreadId")
    suspend fun updateMessageIdByMessageThreadId(messageId : String,
                                                 lastMsgUpdateTime : Long,
                                                 modifiedAt : Long,
                                                 messageThreadId : String)

    /**
     * Sets the URL and the local file path together on every row with the group id.
     */
    @Query("UPDATE conversation_thread SET chat_thread_background_image_url = :url, chat_thread_background_file_path =:filePath where group_id =:groupId")
    suspend fun updateBackgroundImage(url:String,filePath:String,groupId: String)

    /**
     * Changes only the local path, leaving the stored URL as it is.
     */
    @Query("UPDATE conversation_thread SET chat_thread_background_file_path =:filePath WHERE group_id =:groupId ")
    suspend fun updateBackgroundFilePathByGroupId(filePath:String, groupId: String)

    /**
     * Emits null when the row or the column value is absent, and emits again whenever the table
     * changes.
     */
    @Query("select chat_thread_background_image_url from conversation_thread where id = :threadId")
    fun getBackgroundImageUrl(threadId:Long):LiveData<String?>


    /**
     * Rows are selected where their message_thread_id equals the message_id of any conversation
     * row sent by the given link id; each such thread gets the new picture.
     */
    @Query("UPDATE conversation_thread SET picture = :picture WHERE message_thread_id IN (SELECT conversation_thread.message_thread_id FROM conversation JOIN conversation_thread ON conversation.message_id = conversation_thread.message_thread_id WHERE conversation.from_user_link_id =:linkId) ")
    suspend fun updatePictureByLinkId(picture: String, linkId: String)

    /**
     * Returns the number of rows changed. getPinnedThreadIds reads a row as pinned only when
     * isPinned is exactly 1.
     */
    @Query("UPDATE conversation_thread SET isPinned = :pinnedStatus, modified_at = :modifiedAt  WHERE id = :threadId")
    suspend fun updatePinnedStatusById(threadId: Long, pinnedStatus: Int, modifiedAt: Long) : Int

    /**
     * Returns pinned threads of every kind, including deleted, archived and sub-threads.
     */
    @Query("SELECT id FROM conversation_thread WHERE isPinned = 1")
    suspend fun getPinnedThreadIds(): List<Long>

    /**
     * IS instead of = lets a null argument match rows whose message_thread_id is null. Example:
     * null with pinnedStatus 1 pins every top-level thread at once.
     */
    @Query("UPDATE conversation_thread SET isPinned = :pinnedStatus, modified_at = :modifiedAt  WHERE message_thread_id IS :messageThreadId")
    suspend fun updatePinnedStatusByMessageThreadId(messageThreadId: String?, pinnedStatus: Int, modifiedAt: Long) : Int

    /**
     * A thread counts as muted when showNotification is 0.
     */
    @Query("SELECT id FROM conversation_thread WHERE showNotification = 0")
    suspend fun getMutedThreadIds(): List<Long>

    /**
     * Returns the number of rows changed; modified_at moves with the flag.
     */
    @Query("UPDATE conversation_thread SET showNotification = :showNotificationStatus, modified_at = :modifiedAt  WHERE id = :threadId")
    suspend fun updateShowNotification(threadId: Long, showNotificationStatus: Int, modifiedAt: Long) : Int

    /**
     * The argument is compared with =, so a null argument matches no row and yields null, as does
     * an unknown id.
     */
    @Query("SELECT showNotification from conversation_thread where message_thread_id=:messageThreadId")
    suspend fun getShowNotificationByMessageThreadId(messageThreadId: String?) : Int?

    @Query("UPDATE conversation_thread SET isArchived = :archivedStatus, modified_at = :modifiedAt  WHERE id = :threadId")
    suspend fun updateArchivedStatus(threadId: Long, archivedStatus: Int, modifiedAt: Long) : Int

    /**
     * Archives or unarchives every thread under the root in one statement and returns how many
     * rows changed.
     */
    @Query("UPDATE conversation_thread SET isArchived = :archivedStatus, modified_at = :modifiedAt where root_thread_id=:rootThreadId")
    suspend fun updateArchivedStatusByRootThreadId(rootThreadId: Long, archivedStatus: Int, modifiedAt: Long) : Int

    /**
     * Unlike updateArchivedStatus, this leaves modified_at unchanged.
     */
    @Query("UPDATE conversation_thread SET isArchived = 0 WHERE id = :threadId")
    suspend fun unarchiveThread(threadId: Long)

    /**
     * Blocking count of every row with the group id, top-level threads and sub-threads included.
     */
    @Query("SELECT COUNT(*) FROM conversation_thread where group_id = :groupId")
    fun countThreadsByGroupId(groupId: String): Int

    /**
     * When several rows share the group id, the name comes from the first row SQLite yields.
     */
    @Query("SELECT name FROM conversation_thread where group_id=:group_id")
    suspend fun getThreadNameByGroupId(group_id: String): String?

    @Query("SELECT message_order_id FROM conversation WHERE message_id = (SELECT message_id FROM conversation_thread WHERE id = :threadId)")
    suspend fun getMessageOrderIdByThreadId(threadId: Long): String?

    @Query("SELECT id FROM conversation_thread where isArchived = 1 and  isDeleted = 0")
    suspend fun getArchivedThreadIds(): List<Long>

    /**
     * Any row with a non-empty group id, including deleted, removed and sub-threads.
     */
    @Query("select * from conversation_thread where group_id != ''")
    suspend fun getAllGroupThreads(): List<ConversationThread>

    /**
     * Strictly later than the argument. Example: with lastModifiedTime 1000, a row whose
     * modified_at is exactly 1000 is not returned. Newest first.
     */
    @Query("select * from conversation_thread WHERE modified_at > :lastModifiedTime order by modified_at desc")
    suspend fun getThreadsModifiedAfter(lastModifiedTime: Long): List<ConversationThread>

    /**
     * The join with user_conversation_thread keeps only threads that have at least one membership
     * row, and GROUP BY id collapses the repeated rows to one per thread. member_count is aliased
     * to members_count to fill ConversationThreadInfoWithMembersCount.
     */
    @Transaction
    @Query("SELECT conversation_thread.id, conversation_thread.name, conversation_thread.picture, conversation_thread.member_count AS members_count FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) JOIN user_conversation_thread ON (conversation_thread.id = user_conversation_thread.thread_id) WHERE conversationThreadFts MATCH :term AND group_id <> '' GROUP BY id order by created_at DESC LIMIT :limit OFFSET :offset")
    suspend fun searchGroupThreadByName(term: String, limit: Int = -1, offset: Int = 0): List<ConversationThreadInfoWithMembersCount>?

    @Query("SELECT * from conversation_thread where root_thread_id = :rootThreadId limit 1")
    fun getThreadByRootThreadId(rootThreadId: Long): ConversationThread?

    @Query("SELECT * from conversation_thread where root_thread_id = :rootThreadId limit 1")
    fun getThreadLiveByRootThreadId(rootThreadId: Long): LiveData<ConversationThread?>?


    @Query("""
        SELECT 
            conversation_thread.id as id, 
            conversation_thread.name as name,
            conversation_thread.message_thread_id as messageThreadId, 
            conversation_thread.picture as avatar, 
            conversation_thread.group_id as groupId, 
            conversation_thread.modified_at as threadModifiedAt, 
            conversation_thread.isPinned as isPinned,
            conversation.message as lastMessageText, 
            conversation.mention_users as lastMessageMentionUser,
            conversation.content_type as lastMessageContentType,
            conversation.content_json as lastMessageContentJSON,
            conversation.quote_json as lastMessageQuoteJSON,
            conversation.header_text as lastMessageHeaderText,
            conversation.translated_message as translatedLastMessage, 
            conversation.translation_language as lastMessageTranslationLanguage, 
            conversation.modified_at as lastMessageModifiedAt,
            conversation_thread.last_msg_update_time as lastMessageCreatedAt,
            user.name as lastMessageSenderName, 
            user.link_id = :ownerLinkId as isLastMessageFromOwner
        FROM conversation_thread 
        LEFT JOIN conversation ON (conversation_thread.message_id = conversation.message_id and conversation.message_id != '') 
        LEFT JOIN user ON conversation.from_user = user.user_id 
        WHERE conversation_thread.isDeleted = 0 AND conversation_thread.message_thread_id IS NULL AND  conversation_thread.isArchived = 0
             order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc
    """)
    /**
     * Active, unarchived, top-level threads. lastMessageCreatedAt is taken from the thread's
     * last_msg_update_time, not from the message's created_at.
     */
    suspend fun getActiveThreadInfos(ownerLinkId: String): List<HomeScreenThread>

    /**
     * Sets only join_url_id, without touching modified_at.
     */
    @Query("UPDATE conversation_thread SET join_url_id=:shareUrlId WHERE group_id=:groupId")
    suspend fun updateJoinUrlIdByGroupId(shareUrlId: String, groupId: String)

    /**
     * Timestamped variant of updateJoinUrlIdByGroupId.
     */
    @Query("UPDATE conversation_thread SET join_url_id = :shareUrlId, modified_at = :modifiedAt  WHERE group_id = :groupId")
    suspend fun updateJoinUrlIdAndTimestamp(shareUrlId: String, groupId: String, modifiedAt: Long)


    /**
     * The two terms let the caller try two member strings in one query. If both match, or several
     * rows match, the first row SQLite yields is returned.
     */
    @Transaction
    @Query("SELECT * FROM conversation_thread WHERE (members = :term1 OR members = :term2) AND group_id = ''")
    suspend fun getOneToOneThread(term1: String, term2: String): ConversationThread?

    /** Returns the group version of the given group. */
    @Query("SELECT group_version FROM conversation_thread WHERE group_id=:groupId")
    suspend fun getGroupVersion(groupId: String):Long?

    @Query("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'large' and group_id != '' and message_thread_id IS NULL and ack_enabled = 1")
    suspend fun getAckEnabledLargeGroupIds(): List<String>

    /**
     * Active counterpart for large groups, matching getActiveSmallGroupIds.
     */
    @Query("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'large' and group_id != '' and message_thread_id IS NULL")
    suspend fun getActiveLargeGroupIds(): List<String>

    /**
     * Every row with the group id gets the same count.
     */
    @Query("UPDATE conversation_thread SET member_count=:memberCount WHERE group_id=:groupId")
    suspend fun updateMemberCountByGroupId(
        groupId: String,
        memberCount: Int
    )

    /**
     * Emits the announcement column for the thread, or null when the row or the value is absent.
     */
    @Query("select group_announcement from conversation_thread where id = :threadId")
    fun getGroupAnnouncement(threadId:Long):LiveData<String?>

    /**
     * Same search as searchAllActiveConversationThreadByName, but without the isRemoved condition,
     * so removed threads are matched too.
     */
    @Transaction
    @Query("SELECT * FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) WHERE conversationThreadFts MATCH :term AND isDeleted = 0  AND message_thread_id IS NULL AND ((group_id = '' AND message_id != '') OR group_id != '') GROUP BY id order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset")
    suspend fun searchAllAvailableConversationThreadByName(
        term: String,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThread>

}
