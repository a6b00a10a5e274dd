/*
 * Gives conversation threads their storage operations. Each method builds one SQL statement with
 * DaoSupport.bind, runs it through DaoSupport, and turns rows into objects with an EntityCursors
 * reader or a one-column lambda. Suspend methods hand the work to CoroutinesRoom.execute with no
 * transaction, and the caller's Continuation receives the result. Methods without a Continuation
 * run synchronously on the calling thread. LiveData methods register a callable with the
 * database's InvalidationTracker that watches conversation_thread alone. Every method uses the one
 * RoomDatabase given to the constructor, and many list queries repeat the same visibility filter
 * and pinned-then-recent ordering, so changing one copy leaves the others unchanged.
 */
package app.database.dao;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.selmetro.signalmessenger.database.entities.ConversationThread;
import com.selmetro.signalmessenger.database.entities.Conversation;
import app.homescreen.HomeScreenThread;
import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of ConversationThreadDao over the app database: each method runs its interface's SQL with the
 * arguments bound by name, reads rows through EntityCursors and runs suspend methods on Room's
 * query executor. LiveData results are refreshed whenever a table the query reads changes.
 */
public final class ConversationThreadDaoImpl implements ConversationThreadDao {
  /**
   * The only database handle; every query and update goes through it. It is set once in the
   * constructor and never replaced, and the DAO keeps no other state.
   */
  private final RoomDatabase __db;

  public ConversationThreadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Writes the columns EntityCursors.values produces for the thread. With CONFLICT_ABORT, a clash
   * on a unique constraint makes SQLite abort this statement rather than replace the existing row.
   */
  @Override
  public long insertThread(final ConversationThread conversationThread) {
    return DaoSupport.insert(__db, "conversation_thread", SQLiteDatabase.CONFLICT_ABORT, EntityCursors.values(conversationThread));
  }

  /**
   * Rewrites the row whose id equals the thread's getId() with the columns from
   * EntityCursors.values. If no row has that id, nothing changes; a constraint clash aborts the
   * statement.
   */
  @Override
  public void updateThread(final ConversationThread conversationThread) {
    DaoSupport.update(__db, "conversation_thread", SQLiteDatabase.CONFLICT_ABORT, EntityCursors.values(conversationThread), "id", conversationThread.getId());
  }

  /**
   * Sets the last-message pointer and both timestamps in one UPDATE, so the new message_id is
   * never stored alongside the old times. The lambda returns Unit and drops exec's result, because
   * this method's Continuation expects Unit.
   */
  @Override
  public Object updateMessageAndTimestamps(final long threadId, final String messageId, final long lastMsgUpdateTime, final long modifiedAt, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET message_id = :messageId, last_msg_update_time = :lastMsgUpdateTime, modified_at = :modifiedAt WHERE id = :threadId", "threadId", threadId, "messageId", messageId, "lastMsgUpdateTime", lastMsgUpdateTime, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Unlike the Unit-returning updates, the lambda passes DaoSupport.exec's int straight back as
   * the Integer result. Changing modified_at alone moves the thread only at the last tie-break of
   * the list ordering, and it makes the row newer for getThreadsModifiedAfter.
   */
  @Override
  public Object updateModifiedAt(final long threadId, final long modifiedAt, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET modified_at = :modifiedAt WHERE id = :threadId", "threadId", threadId, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.exec(__db, _query), $completion);
  }

  /**
   * Only last_msg_update_time changes. modified_at stays as it was, so this update alone does not
   * bring the thread into getThreadsModifiedAfter.
   */
  @Override
  public Object updateLastMsgUpdateTime(final long threadId, final long lastMsgUpdateTime, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET last_msg_update_time = :lastMsgUpdateTime where id=:threadId", "threadId", threadId, "lastMsgUpdateTime", lastMsgUpdateTime);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Full-text search that joins conversationThreadFts to threads on docid and filters with MATCH.
   * The term is handed to MATCH unchanged, so FTS query syntax in it takes effect. It then applies
   * the same deleted, removed, top-level and visibility tests as getAllActiveConversationThread.
   * GROUP BY id leaves one row per thread before the pinned-then-recent sort and paging.
   */
  @Override
  public Object searchAllActiveConversationThreadByName(final String term, final int limit, final int offset, final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) WHERE conversationThreadFts MATCH :term AND isDeleted = 0 AND ((group_id = '' AND message_id != '') OR group_id != '') AND isRemoved =0 AND message_thread_id IS NULL GROUP BY id order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset", "term", term, "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Rows come back pinned first, then by newest last_msg_update_time, then by modified_at. For
   * example, a pinned thread last active at 100 ranks above an unpinned one at 500, and two
   * unpinned threads both at 500 are ordered by modified_at. LIMIT 20 OFFSET 40 returns the third
   * page of 20 in that order.
   */
  @Override
  public Object getAllActiveConversationThread(final int limit, final int offset, final Continuation<List<ConversationThread>> $completion) {
    // A row passes the visibility test if it is a group (group_id not empty) or a one-to-one
    // thread that already has a message. Group_id '' with message_id 'm1' is kept; group_id ''
    // with message_id '' is dropped. A NULL message_id is also dropped, because NULL != '' is not
    // true. isRemoved = 0 and the NULL message_thread_id test then keep only top-level threads
    // that are not removed.
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and ((group_id = '' and message_id != '') or group_id != '') and isRemoved = 0 and message_thread_id IS NULL order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset", "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Same query as getAllActiveConversationThread but without the isRemoved test, so rows with
   * isRemoved = 1 are included in the paged result.
   */
  @Override
  public Object getAllAvailableConversationThread(final int limit, final int offset, final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and ((group_id = '' and message_id != '') or group_id != '') and message_thread_id IS NULL order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset", "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * All visible, non-archived, top-level threads that are not deleted, in the pinned-then-recent
   * order with no paging. isRemoved is not tested, so removed threads stay in.
   */
  @Override
  public Object getActiveUnarchivedThreads(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '') and message_thread_id IS NULL order by isPinned desc, last_msg_update_time desc, modified_at desc");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * No message_thread_id test, so a sub-thread sharing the group_id can match as well as the
   * top-level thread. With no ORDER BY, which matching row DaoSupport.first reads is not fixed.
   */
  @Override
  public Object getThreadByGroupIdAsync(final String groupId, final Continuation<ConversationThread> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where group_id=:groupId", "groupId", groupId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Synchronous, and restricted to the top-level thread by requiring a NULL message_thread_id,
   * which getThreadByGroupId does not do.
   */
  @Override
  public ConversationThread getTopLevelThreadByGroupId(final String group_id) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where group_id=:group_id and message_thread_id IS NULL", "group_id", group_id);
    return DaoSupport.first(__db, _query, EntityCursors::readConversationThread);
  }

  /**
   * Synchronous form of getThreadByGroupIdAsync with the same query, so sub-threads with this
   * group_id can also match.
   */
  @Override
  public ConversationThread getThreadByGroupId(final String group_id) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where group_id=:group_id", "group_id", group_id);
    return DaoSupport.first(__db, _query, EntityCursors::readConversationThread);
  }

  /**
   * A two-step lookup in one statement: the subquery finds the message's thread_id in
   * conversation, and the outer query loads that thread. If no message matches, the subquery
   * yields NULL, id = NULL is never true, and no row comes back. If several conversation rows
   * share the message_id, SQLite uses the first row the subquery yields.
   */
  @Override
  public Object getThreadByMessageId(final String messageId, final Continuation<ConversationThread> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where id = (select thread_id from conversation where message_id=:messageId)", "messageId", messageId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * The callable runs again whenever conversation_thread is invalidated. Writes to any row of that
   * table, not only this id, make observers get a fresh read of this row.
   */
  @Override
  public LiveData<ConversationThread> getThreadLiveById(final long id) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where id=:id", "id", id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread));
  }

  /**
   * One-shot suspend form of getThreadLiveById with the same query.
   */
  @Override
  public Object getThreadById(final long id, final Continuation<ConversationThread> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where id=:id", "id", id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Deletes by the primary key taken from the passed object. Its other fields play no part in
   * which row goes.
   */
  @Override
  public void deleteThread(final ConversationThread conversationThread) {
    DaoSupport.delete(__db, "conversation_thread", "id", conversationThread.getId());
  }

  /**
   * Unlike the paged lists, this one keeps sub-threads and removed threads, because
   * message_thread_id and isRemoved are not tested. It has no ORDER BY, so observers must not rely
   * on row order.
   */
  @Override
  public LiveData<List<ConversationThread>> getAvailableThreadsLive() {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '')");
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread));
  }

  /**
   * Only rows with a message_thread_id, that is sub-threads, that pass the deleted, archived and
   * visibility tests. The rows are unordered.
   */
  @Override
  public LiveData<List<ConversationThread>> getSubThreadsLive() {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE message_thread_id is not null and isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '')");
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread));
  }

  /**
   * Archived counterpart of getAvailableThreadsLive: isArchived = 1, sub-threads included, rows
   * unordered.
   */
  @Override
  public LiveData<List<ConversationThread>> getArchivedThreadsLive() {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 1 and ((group_id = '' and message_id != '') or group_id != '')");
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread));
  }

  /**
   * Synchronous. Renames every row with this message_thread_id and leaves modified_at unchanged,
   * so the thread keeps its place in the lists.
   */
  @Override
  public void updateNameByMessageThreadId(final String newName, final String msgThreadId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET name = :newName where message_thread_id = :msgThreadId", "newName", newName, "msgThreadId", msgThreadId);
    DaoSupport.exec(__db, _query);
  }

  /**
   * Synchronous. Renames only top-level one-to-one threads (empty group_id) whose members value is
   * one of the given strings. The list is bound under one name, and DaoSupport.bind decides how it
   * fills the IN clause.
   */
  @Override
  public void updateNameByMembers(final List<String> membersStr, final String updatedName) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET name = :updatedName where group_id='' and members in (:membersStr) and message_thread_id is NULL", "membersStr", membersStr, "updatedName", updatedName);
    DaoSupport.exec(__db, _query);
  }

  /**
   * Synchronous. Sets picture on every row with this group_id, sub-threads included, because
   * message_thread_id is not tested.
   */
  @Override
  public void updatePictureByGroupId(final String url, final String groupId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET picture=:url WHERE group_id=:groupId", "url", url, "groupId", groupId);
    DaoSupport.exec(__db, _query);
  }

  /**
   * Looks up a sub-thread by its message_thread_id. The first matching row is the result.
   */
  @Override
  public Object getThreadByMessageThreadId(final String messageThreadId, final Continuation<ConversationThread> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where message_thread_id=:messageThreadId", "messageThreadId", messageThreadId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Every group thread, whatever its deleted, removed, archived or sub-thread state, newest
   * modified_at first.
   */
  @Override
  public Object getAllGroupThreadsOrdered(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where group_id <> '' order by modified_at desc");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Up to five non-archived, top-level one-to-one threads, newest last message first. isDeleted
   * and isRemoved are not tested. Rows with a NULL last_msg_update_time sort last, because SQLite
   * treats NULL as the smallest value under DESC.
   */
  @Override
  public Object getRecentOneToOneThreads(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where group_id = '' and isArchived = 0 and message_thread_id is null order by last_msg_update_time desc limit 5");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Compared with getActiveUnarchivedThreads, this also drops removed threads but keeps
   * sub-threads, because message_thread_id is not tested.
   */
  @Override
  public Object getActiveUnremovedThreads(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and isRemoved = 0 and ((group_id = '' and message_id != '') or group_id != '') order by isPinned desc, last_msg_update_time desc, modified_at desc");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Ids of top-level small groups marked removed but not deleted. group_id != '' already excludes
   * empty ids, and the lambda maps a NULL column to a null entry.
   */
  @Override
  public Object getRemovedSmallGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 1 and group_category = 'small' and group_id != '' and message_thread_id IS NULL");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Large-group counterpart of getRemovedSmallGroupIds, with group_category = 'large' instead of
   * 'small'.
   */
  @Override
  public Object getRemovedLargeGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 1 and group_category = 'large' and group_id != '' and message_thread_id IS NULL");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Ids of small top-level groups that are neither deleted nor removed, read one column at a time
   * as strings.
   */
  @Override
  public Object getActiveSmallGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'small' and group_id != '' and message_thread_id IS NULL");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Builds a home-screen row for one thread. The LEFT JOINs keep the thread even when its
   * message_id matches no conversation row or the sender has no user row; in that case the message
   * and sender columns come back NULL. isLastMessageFromOwner is 1 or 0 from comparing the
   * sender's link_id with ownerLinkId, or NULL without a sender row. isPinned and the translation
   * language are not selected here.
   */
  @Override
  public Object getThreadInfoById(final long threadId, final String ownerLinkId, final Continuation<HomeScreenThread> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT conversation_thread.id as id, conversation_thread.name as name, conversation_thread.message_thread_id as messageThreadId, conversation_thread.picture as avatar, conversation_thread.group_id as groupId, conversation_thread.modified_at as threadModifiedAt, conversation.message as lastMessageText, conversation.mention_users as lastMessageMentionUser, conversation.content_type as lastMessageContentType, conversation.content_json as lastMessageContentJSON, conversation.quote_json as lastMessageQuoteJSON, conversation.header_text as lastMessageHeaderText, conversation.translated_message as translatedLastMessage, conversation.modified_at as lastMessageModifiedAt, conversation.created_at as lastMessageCreatedAt, user.name as lastMessageSenderName, user.link_id == :ownerLinkId as isLastMessageFromOwner FROM conversation_thread LEFT JOIN conversation ON conversation_thread.message_id = conversation.message_id LEFT JOIN user ON conversation.from_user = user.user_id WHERE conversation_thread.id = :threadId", "threadId", threadId, "ownerLinkId", ownerLinkId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readHomeScreenThread), $completion);
  }

  /**
   * Archived, non-deleted, top-level threads in pinned-then-recent order. The home-screen queries
   * alias their columns to shared names such as avatar for picture, so
   * EntityCursors.readHomeScreenThread reads them all. This join has no message_id != '' guard,
   * unlike the active and sub-thread lists.
   */
  @Override
  public Object getArchivedThreadInfos(final String ownerLinkId, final Continuation<List<HomeScreenThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT conversation_thread.id as id, conversation_thread.name as name, conversation_thread.message_thread_id as messageThreadId, conversation_thread.picture as avatar, conversation_thread.group_id as groupId, conversation_thread.modified_at as threadModifiedAt, conversation_thread.isPinned as isPinned, conversation.message as lastMessageText, conversation.mention_users as lastMessageMentionUser, conversation.content_type as lastMessageContentType, conversation.content_json as lastMessageContentJSON, conversation.quote_json as lastMessageQuoteJSON, conversation.header_text as lastMessageHeaderText, conversation.translated_message as translatedLastMessage, conversation.translation_language as lastMessageTranslationLanguage, conversation.modified_at as lastMessageModifiedAt, conversation.created_at as lastMessageCreatedAt, user.name as lastMessageSenderName, user.link_id = :ownerLinkId as isLastMessageFromOwner FROM conversation_thread LEFT JOIN conversation ON conversation_thread.message_id = conversation.message_id LEFT JOIN user ON conversation.from_user = user.user_id WHERE conversation_thread.isDeleted = 0 AND conversation_thread.message_thread_id IS NULL AND conversation_thread.isArchived = 1 order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc", "ownerLinkId", ownerLinkId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readHomeScreenThread), $completion);
  }

  /**
   * Every non-deleted thread under one root, archived ones included, with parent and root ids
   * added. The join skips an empty message_id, so such threads keep NULL message columns.
   * isLastMessageFromOwner here comes from user.owner instead of comparing a link id, so no owner
   * id is needed.
   */
  @Override
  public Object getThreadInfosByRootThreadId(final long rootThreadId, final Continuation<List<HomeScreenThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT conversation_thread.id as id, conversation_thread.name as name, conversation_thread.parent_message_id as parentMessageId, conversation_thread.message_thread_id as messageThreadId, conversation_thread.root_thread_id as rootThreadId, conversation_thread.picture as avatar, conversation_thread.group_id as groupId, conversation_thread.modified_at as threadModifiedAt, conversation.message as lastMessageText, conversation.mention_users as lastMessageMentionUser, conversation.content_type as lastMessageContentType, conversation.content_json as lastMessageContentJSON, conversation_thread.isPinned as isPinned, conversation.quote_json as lastMessageQuoteJSON, conversation.header_text as lastMessageHeaderText, conversation.translated_message as translatedLastMessage, conversation.translation_language as lastMessageTranslationLanguage, conversation.modified_at as lastMessageModifiedAt, conversation.created_at as lastMessageCreatedAt, user.name as lastMessageSenderName, user.owner as isLastMessageFromOwner FROM conversation_thread LEFT JOIN conversation ON (conversation_thread.message_id = conversation.message_id and conversation.message_id != '') LEFT JOIN user ON conversation.from_user = user.user_id WHERE conversation_thread.isDeleted = 0 AND conversation_thread.root_thread_id=:rootThreadId order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc", "rootThreadId", rootThreadId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readHomeScreenThread), $completion);
  }

  /**
   * A paged list of non-archived sub-threads across all roots. It has the same columns and the
   * same user.owner flag as getThreadInfosByRootThreadId, and the same limit and offset paging as
   * the other paged lists.
   */
  @Override
  public Object getSubThreadInfos(final int limit, final int offset, final Continuation<List<HomeScreenThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT conversation_thread.id as id, conversation_thread.name as name, conversation_thread.message_thread_id as messageThreadId, conversation_thread.parent_message_id as parentMessageId, conversation_thread.root_thread_id as rootThreadId, conversation_thread.picture as avatar, conversation_thread.group_id as groupId, conversation_thread.modified_at as threadModifiedAt, conversation.message as lastMessageText, conversation.mention_users as lastMessageMentionUser, conversation.content_type as lastMessageContentType, conversation.content_json as lastMessageContentJSON, conversation_thread.isPinned as isPinned, conversation.quote_json as lastMessageQuoteJSON, conversation.header_text as lastMessageHeaderText, conversation.translated_message as translatedLastMessage, conversation.translation_language as lastMessageTranslationLanguage, conversation.modified_at as lastMessageModifiedAt, conversation.created_at as lastMessageCreatedAt, user.name as lastMessageSenderName, user.owner as isLastMessageFromOwner FROM conversation_thread LEFT JOIN conversation ON (conversation_thread.message_id = conversation.message_id and conversation.message_id != '') LEFT JOIN user ON conversation.from_user = user.user_id WHERE conversation_thread.message_thread_id is not NULL AND conversation_thread.isDeleted = 0 AND conversation_thread.isArchived = 0 order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc limit :limit offset :offset", "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readHomeScreenThread), $completion);
  }

  /**
   * Synchronous exact match on the stored members string, for top-level one-to-one threads. It
   * returns a list, so several rows with the same members value all come back.
   */
  @Override
  public List<ConversationThread> getThreadsByUserIds(final String userIds) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where members =:userIds and group_id ='' and message_thread_id IS NULL", "userIds", userIds);
    return DaoSupport.list(__db, _query, EntityCursors::readConversationThread);
  }

  /**
   * Ids of small, top-level groups that are neither deleted nor removed and have ack_enabled = 1.
   */
  @Override
  public Object getAckEnabledSmallGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'small' and group_id != '' and message_thread_id IS NULL and ack_enabled = 1");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Returns ack_enabled of the first row with this group_id as a Long, or null when the column is
   * NULL. Deleted rows and sub-threads are not filtered out.
   */
  @Override
  public Object getAckEnabled(final String groupId, final Continuation<Long> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select ack_enabled from conversation_thread where group_id =:groupId", "groupId", groupId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  /**
   * Unlike the ack-enabled lists, isDeleted and isRemoved are not tested, so deleted and removed
   * small groups with ack_enabled = 0 also appear.
   */
  @Override
  public Object getAckDisabledSmallGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE group_category = 'small' and group_id != '' and message_thread_id IS NULL and ack_enabled = 0");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Large-group counterpart of getAckDisabledSmallGroupIds, also without deleted or removed tests.
   */
  @Override
  public Object getAckDisabledLargeGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE group_category = 'large' and group_id != '' and message_thread_id IS NULL and ack_enabled = 0");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Full rows of large groups that are neither removed nor deleted. Sub-threads are included
   * because message_thread_id is not tested, and there is no ordering.
   */
  @Override
  public Object getActiveLargeGroupThreads(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM conversation_thread WHERE group_category = 'large' and group_id != '' and isRemoved = 0 and isDeleted = 0");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Moves only the last-message pointer. Neither timestamp changes, so list order and
   * getThreadsModifiedAfter are unaffected by this update alone.
   */
  @Override
  public Object updateMessageIdById(final long threadId, final String messageId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET message_id = :messageId WHERE id = :threadId", "threadId", threadId, "messageId", messageId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Follows the sub-thread's message_id into conversation and returns that message's
   * message_order_id. A NULL at either step gives NULL, which the lambda maps to null.
   */
  @Override
  public Object getMessageOrderIdByMessageThreadId(final String messageThreadId, final Continuation<String> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT message_order_id FROM conversation WHERE message_id = (SELECT message_id FROM conversation_thread WHERE message_thread_id = :messageThreadId)", "messageThreadId", messageThreadId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Small-group counterpart of getActiveLargeGroupThreads, with the same removed and deleted tests
   * and sub-threads included.
   */
  @Override
  public Object getActiveSmallGroupThreads(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM conversation_thread WHERE group_category = 'small' and group_id != '' and isRemoved = 0 and isDeleted = 0");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Loads the conversation row whose message_id equals the one stored on the thread. The scalar
   * subquery yields NULL for an unknown thread id, and then nothing matches.
   */
  @Override
  public Object getConversationByThreadId(final long threadId, final Continuation<Conversation> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM conversation WHERE message_id = (SELECT message_id FROM conversation_thread WHERE id = :threadId)", "threadId", threadId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversation), $completion);
  }

  /**
   * The id is a boxed Long bound as given. A NULL name column comes back as null.
   */
  @Override
  public Object getThreadNameById(final Long id, final Continuation<String> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT name FROM conversation_thread where id = :id", "id", id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Paged, non-archived, visible threads in the pinned-then-recent order. Sub-threads and removed
   * threads are both included, because neither message_thread_id nor isRemoved is tested.
   */
  @Override
  public Object getAllConversationThreadData(final int limit, final int offset, final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE isDeleted = 0 and isArchived = 0 and ((group_id = '' and message_id != '') or group_id != '') order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset", "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Same three-column update as updateMessageAndTimestamps, but keyed by message_thread_id, so it
   * targets a sub-thread instead of a thread id.
   */
  @Override
  public Object updateMessageIdByMessageThreadId(final String messageId, final long lastMsgUpdateTime, final long modifiedAt, final String messageThreadId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET message_id = :messageId, last_msg_update_time = :lastMsgUpdateTime, modified_at = :modifiedAt WHERE message_thread_id = :messageThreadId", "messageId", messageId, "lastMsgUpdateTime", lastMsgUpdateTime, "modifiedAt", modifiedAt, "messageThreadId", messageThreadId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Sets the background image URL and local file path together on every row with this group_id, so
   * the two columns are written in one statement.
   */
  @Override
  public Object updateBackgroundImage(final String url, final String filePath, final String groupId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET chat_thread_background_image_url = :url, chat_thread_background_file_path =:filePath where group_id =:groupId", "url", url, "filePath", filePath, "groupId", groupId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Changes only the local background file path for the group and leaves the stored URL as it is.
   */
  @Override
  public Object updateBackgroundFilePathByGroupId(final String filePath, final String groupId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET chat_thread_background_file_path =:filePath WHERE group_id =:groupId", "filePath", filePath, "groupId", groupId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Watches the background image URL of one thread. It is read again after any write to
   * conversation_thread, and a NULL column is delivered as null.
   */
  @Override
  public LiveData<String> getBackgroundImageUrl(final long threadId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select chat_thread_background_image_url from conversation_thread where id = :threadId", "threadId", threadId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)));
  }

  /**
   * The subquery joins conversation rows sent by this link id to threads whose message_thread_id
   * equals that message's id. As a result, every sub-thread started from a message by this sender
   * gets the new picture; top-level threads are not touched.
   */
  @Override
  public Object updatePictureByLinkId(final String picture, final String linkId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET picture = :picture WHERE message_thread_id IN (SELECT conversation_thread.message_thread_id FROM conversation JOIN conversation_thread ON conversation.message_id = conversation_thread.message_thread_id WHERE conversation.from_user_link_id =:linkId)", "picture", picture, "linkId", linkId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Pins or unpins by id and stamps modified_at with the caller's time. The Integer result is
   * exec's return value, passed through unchanged.
   */
  @Override
  public Object updatePinnedStatusById(final long threadId, final int pinnedStatus, final long modifiedAt, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET isPinned = :pinnedStatus, modified_at = :modifiedAt WHERE id = :threadId", "threadId", threadId, "pinnedStatus", pinnedStatus, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.exec(__db, _query), $completion);
  }

  /**
   * Ids of every pinned row, including sub-threads and deleted or archived threads, with no
   * ordering.
   */
  @Override
  public Object getPinnedThreadIds(final Continuation<List<Long>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT id FROM conversation_thread WHERE isPinned = 1");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  /**
   * The comparison uses IS rather than =, so if the bound value is NULL it matches rows whose
   * message_thread_id is NULL. Otherwise it behaves like equality and updates the sub-thread with
   * that id.
   */
  @Override
  public Object updatePinnedStatusByMessageThreadId(final String messageThreadId, final int pinnedStatus, final long modifiedAt, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET isPinned = :pinnedStatus, modified_at = :modifiedAt WHERE message_thread_id IS :messageThreadId", "messageThreadId", messageThreadId, "pinnedStatus", pinnedStatus, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.exec(__db, _query), $completion);
  }

  /**
   * Ids of rows whose showNotification is 0, across all thread states, read as Longs.
   */
  @Override
  public Object getMutedThreadIds(final Continuation<List<Long>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT id FROM conversation_thread WHERE showNotification = 0");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  /**
   * Sets showNotification by thread id and stamps modified_at, returning exec's int as the Integer
   * result.
   */
  @Override
  public Object updateShowNotification(final long threadId, final int showNotificationStatus, final long modifiedAt, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET showNotification = :showNotificationStatus, modified_at = :modifiedAt WHERE id = :threadId", "threadId", threadId, "showNotificationStatus", showNotificationStatus, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.exec(__db, _query), $completion);
  }

  /**
   * Returns showNotification of the sub-thread as an Integer; a NULL column maps to null.
   */
  @Override
  public Object getShowNotificationByMessageThreadId(final String messageThreadId, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT showNotification from conversation_thread where message_thread_id=:messageThreadId", "messageThreadId", messageThreadId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getInt(0)), $completion);
  }

  /**
   * Archives or unarchives one thread by id and stamps modified_at, returning exec's int result.
   */
  @Override
  public Object updateArchivedStatus(final long threadId, final int archivedStatus, final long modifiedAt, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET isArchived = :archivedStatus, modified_at = :modifiedAt WHERE id = :threadId", "threadId", threadId, "archivedStatus", archivedStatus, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.exec(__db, _query), $completion);
  }

  /**
   * Changes the archived flag of every thread under the root in one statement, giving them all the
   * same modifiedAt.
   */
  @Override
  public Object updateArchivedStatusByRootThreadId(final long rootThreadId, final int archivedStatus, final long modifiedAt, final Continuation<Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET isArchived = :archivedStatus, modified_at = :modifiedAt where root_thread_id=:rootThreadId", "rootThreadId", rootThreadId, "archivedStatus", archivedStatus, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.exec(__db, _query), $completion);
  }

  /**
   * Clears isArchived by id without touching modified_at, unlike updateArchivedStatus, so
   * getThreadsModifiedAfter does not see this change.
   */
  @Override
  public Object unarchiveThread(final long threadId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET isArchived = 0 WHERE id = :threadId", "threadId", threadId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * COUNT(*) always yields one row, 0 when no thread has this group_id. requireNonNullElse turns a
   * null read into 0 so the int return never unboxes null.
   */
  @Override
  public int countThreadsByGroupId(final String groupId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT COUNT(*) FROM conversation_thread where group_id = :groupId", "groupId", groupId);
    return java.util.Objects.requireNonNullElse(DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getInt(0)), 0);
  }

  /**
   * Returns the name of the first row with this group_id, which may be a sub-thread because
   * message_thread_id is not tested.
   */
  @Override
  public Object getThreadNameByGroupId(final String group_id, final Continuation<String> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT name FROM conversation_thread where group_id=:group_id", "group_id", group_id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Same two-step message_order_id lookup as getMessageOrderIdByMessageThreadId, but keyed by
   * thread id.
   */
  @Override
  public Object getMessageOrderIdByThreadId(final long threadId, final Continuation<String> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT message_order_id FROM conversation WHERE message_id = (SELECT message_id FROM conversation_thread WHERE id = :threadId)", "threadId", threadId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Ids of archived threads that are not deleted, sub-threads included.
   */
  @Override
  public Object getArchivedThreadIds(final Continuation<List<Long>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT id FROM conversation_thread where isArchived = 1 and isDeleted = 0");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  /**
   * Every group thread in any state, unordered, which differs from getAllGroupThreadsOrdered only
   * in ordering.
   */
  @Override
  public Object getAllGroupThreads(final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread where group_id != ''");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * The comparison is strict: with lastModifiedTime 1000, a row at 1001 is returned and a row at
   * exactly 1000 is not. Rows come back newest first, in any state.
   */
  @Override
  public Object getThreadsModifiedAfter(final long lastModifiedTime, final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select * from conversation_thread WHERE modified_at > :lastModifiedTime order by modified_at desc", "lastModifiedTime", lastModifiedTime);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * The join to user_conversation_thread yields one row per membership entry, and GROUP BY id
   * folds them back to one row per group. members_count comes from the stored member_count column,
   * not from counting those joined rows. Groups with no membership row drop out because the join
   * is inner.
   */
  @Override
  public Object searchGroupThreadByName(final String term, final int limit, final int offset, final Continuation<List<ConversationThreadInfoWithMembersCount>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT conversation_thread.id, conversation_thread.name, conversation_thread.picture, conversation_thread.member_count AS members_count FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) JOIN user_conversation_thread ON (conversation_thread.id = user_conversation_thread.thread_id) WHERE conversationThreadFts MATCH :term AND group_id <> '' GROUP BY id order by created_at DESC LIMIT :limit OFFSET :offset", "term", term, "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThreadInfoWithMembersCount), $completion);
  }

  /**
   * Synchronous. LIMIT 1 with no ORDER BY means which thread under the root comes back is not
   * fixed when several share it.
   */
  @Override
  public ConversationThread getThreadByRootThreadId(final long rootThreadId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * from conversation_thread where root_thread_id = :rootThreadId limit 1", "rootThreadId", rootThreadId);
    return DaoSupport.first(__db, _query, EntityCursors::readConversationThread);
  }

  /**
   * LiveData form of getThreadByRootThreadId, read again after any write to conversation_thread
   * and with the same unfixed choice among rows.
   */
  @Override
  public LiveData<ConversationThread> getThreadLiveByRootThreadId(final long rootThreadId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * from conversation_thread where root_thread_id = :rootThreadId limit 1", "rootThreadId", rootThreadId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread));
  }

  /**
   * Non-archived, non-deleted, top-level threads for the home screen. Here lastMessageCreatedAt is
   * taken from conversation_thread.last_msg_update_time instead of conversation.created_at, and
   * isLastMessageFromOwner compares the sender's link_id with ownerLinkId.
   */
  @Override
  public Object getActiveThreadInfos(final String ownerLinkId, final Continuation<List<HomeScreenThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT conversation_thread.id as id, conversation_thread.name as name, conversation_thread.message_thread_id as messageThreadId, conversation_thread.picture as avatar, conversation_thread.group_id as groupId, conversation_thread.modified_at as threadModifiedAt, conversation_thread.isPinned as isPinned, conversation.message as lastMessageText, conversation.mention_users as lastMessageMentionUser, conversation.content_type as lastMessageContentType, conversation.content_json as lastMessageContentJSON, conversation.quote_json as lastMessageQuoteJSON, conversation.header_text as lastMessageHeaderText, conversation.translated_message as translatedLastMessage, conversation.translation_language as lastMessageTranslationLanguage, conversation.modified_at as lastMessageModifiedAt, conversation_thread.last_msg_update_time as lastMessageCreatedAt, user.name as lastMessageSenderName, user.link_id = :ownerLinkId as isLastMessageFromOwner FROM conversation_thread LEFT JOIN conversation ON (conversation_thread.message_id = conversation.message_id and conversation.message_id != '') LEFT JOIN user ON conversation.from_user = user.user_id WHERE conversation_thread.isDeleted = 0 AND conversation_thread.message_thread_id IS NULL AND conversation_thread.isArchived = 0 order by conversation_thread.isPinned desc, conversation_thread.last_msg_update_time desc, conversation_thread.modified_at desc", "ownerLinkId", ownerLinkId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readHomeScreenThread), $completion);
  }

  /**
   * Sets join_url_id on every row with this group_id and leaves modified_at unchanged.
   */
  @Override
  public Object updateJoinUrlIdByGroupId(final String shareUrlId, final String groupId, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET join_url_id=:shareUrlId WHERE group_id=:groupId", "shareUrlId", shareUrlId, "groupId", groupId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Same change as updateJoinUrlIdByGroupId but also stamps modified_at, so the change shows up in
   * getThreadsModifiedAfter.
   */
  @Override
  public Object updateJoinUrlIdAndTimestamp(final String shareUrlId, final String groupId, final long modifiedAt, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET join_url_id = :shareUrlId, modified_at = :modifiedAt WHERE group_id = :groupId", "shareUrlId", shareUrlId, "groupId", groupId, "modifiedAt", modifiedAt);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Matches a one-to-one thread whose members string equals either of the two given values. The
   * first matching row is returned, and sub-threads are not excluded.
   */
  @Override
  public Object getOneToOneThread(final String term1, final String term2, final Continuation<ConversationThread> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM conversation_thread WHERE (members = :term1 OR members = :term2) AND group_id = ''", "term1", term1, "term2", term2);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readConversationThread), $completion);
  }

  /**
   * Returns group_version of the first row with this group_id as a Long; a NULL column maps to
   * null.
   */
  @Override
  public Object getGroupVersion(final String groupId, final Continuation<Long> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT group_version FROM conversation_thread WHERE group_id=:groupId", "groupId", groupId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  /**
   * Large-group counterpart of getAckEnabledSmallGroupIds, with the same deleted, removed and
   * top-level tests.
   */
  @Override
  public Object getAckEnabledLargeGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'large' and group_id != '' and message_thread_id IS NULL and ack_enabled = 1");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Ids of large top-level groups that are neither deleted nor removed.
   */
  @Override
  public Object getActiveLargeGroupIds(final Continuation<List<String>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_id from conversation_thread WHERE isDeleted = 0 and isRemoved = 0 and group_category = 'large' and group_id != '' and message_thread_id IS NULL");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  /**
   * Writes the stored member_count that searchGroupThreadByName reports as members_count, on every
   * row with this group_id.
   */
  @Override
  public Object updateMemberCountByGroupId(final String groupId, final int memberCount, final Continuation<Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE conversation_thread SET member_count=:memberCount WHERE group_id=:groupId", "groupId", groupId, "memberCount", memberCount);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Watches one thread's group announcement. It is read again after any write to
   * conversation_thread, and a NULL column is delivered as null.
   */
  @Override
  public LiveData<String> getGroupAnnouncement(final long threadId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("select group_announcement from conversation_thread where id = :threadId", "threadId", threadId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversation_thread"}, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)));
  }

  /**
   * Full-text search like searchAllActiveConversationThreadByName but without the isRemoved test,
   * so removed threads can match. The rest of the filtering, ordering and paging is the same.
   */
  @Override
  public Object searchAllAvailableConversationThreadByName(final String term, final int limit, final int offset, final Continuation<List<ConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) WHERE conversationThreadFts MATCH :term AND isDeleted = 0 AND message_thread_id IS NULL AND ((group_id = '' AND message_id != '') OR group_id != '') GROUP BY id order by isPinned desc, last_msg_update_time desc, modified_at desc LIMIT :limit OFFSET :offset", "term", term, "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readConversationThread), $completion);
  }
}
