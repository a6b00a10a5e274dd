package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

// Full-text message search and single-row message update.
public final class ConversationDaoImpl2 implements ConversationDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

    public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

    public final SharedSQLiteStatement __preparedStmtOfDeleteConversationWithId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

    public final SharedSQLiteStatement __preparedStmtOfDeletebySequenceId;

    public final JsonListConverter __jsonListConverter = new JsonListConverter();

    /**
     * Suspending full-text search over messages, newest first, one page at a time. The callback
     * parameter is the Kotlin continuation, so callers use this as a suspend function. Paging
     * example: offset 40 and limit 20 returns the 41st through 60th matches in created_at DESC
     * order. An empty match set yields an empty list, not null.
     */
    @Override
    public Object searchMessagesFts(final String query, final int offset, final int limit,
            final Continuation<? super List<Conversation>> $completion) {
        // The join ties each full-text hit back to its conversation row through docid, so only
        // rows indexed in conversationFts can be returned. The from_user != '' filter also drops
        // rows whose from_user is NULL, because NULL compared with '' is never true in SQL. SELECT
        // * returns columns from both tables, so the column lookups below rely on conversation's
        // column names being resolvable in the joined result.
        final String _sql = "SELECT * FROM conversation JOIN conversationFts ON (conversation.id = conversationFts.docid) WHERE conversationFts MATCH ? and from_user != '' order by created_at DESC LIMIT ? OFFSET ?";
        // The 3 passed here must equal the number of ? placeholders in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // Placeholder positions follow the SQL text, not the parameter list. The search text is 1,
        // LIMIT is 2 and OFFSET is 3, although the method takes offset before limit. Reordering
        // the SQL clauses means swapping these binds too.
        int _argIndex = 1;
        // A null query is bound as SQL NULL rather than as a string, so nothing here rejects it.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        // The int limit and offset are widened to long. A negative value is passed through to
        // SQLite unchanged.
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        // The second argument asks Room to run the block as a transaction, off the caller's
        // thread. The continuation resumes with the list returned from call().
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // Column reads and row mapping run inside one transaction, so all rows come from a
                // single consistent view of both tables.
                __db.beginTransaction();
                try {
                    // The statement must not be released until this cursor is fully consumed,
                    // which is why both are closed together in the inner finally.
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Each lookup throws if the column is absent from the result. Renaming a
                        // conversation column without updating these names fails at the first
                        // search, not at compile time. Indexes are resolved once, before the loop,
                        // and reused for every row.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                        final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
                        final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
                        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
                        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
                        final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
                        final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                        final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
                        final int _cursorIndexOfLocalAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_attachment");
                        final int _cursorIndexOfAttachmentMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_name");
                        final int _cursorIndexOfAttachProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_progress");
                        final int _cursorIndexOfAttachThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_thumb");
                        final int _cursorIndexOfAttachMime = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_mime");
                        final int _cursorIndexOfAttachAlgo = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_algo");
                        final int _cursorIndexOfAttachSharedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_key");
                        final int _cursorIndexOfAttachSharedIv = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
                        final int _cursorIndexOfReferenceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
                        final int _cursorIndexOfReferenceUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
                        final int _cursorIndexOfIsMessageEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
                        final int _cursorIndexOfIsMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
                        final int _cursorIndexOfReferenceMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
                        final int _cursorIndexOfContentJsonType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
                        final int _cursorIndexOfContentJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
                        final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
                        final int _cursorIndexOfContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
                        final int _cursorIndexOfLocalContentPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
                        final int _cursorIndexOfThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_urls");
                        final int _cursorIndexOfLocalThumbPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "local_thumb_urls");
                        final int _cursorIndexOfQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_thumb_url");
                        final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_local_thumb_url");
                        final int _cursorIndexOfQuoteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_json");
                        final int _cursorIndexOfHeaderText = CursorUtil.getColumnIndexOrThrow(_cursor, "header_text");
                        final int _cursorIndexOfHeaderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon");
                        final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
                        final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
                        final int _cursorIndexOfTranslationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
                        final int _cursorIndexOfHeaderIconStr = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
                        final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                        final int _cursorIndexOfToUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
                        final int _cursorIndexOfSharedContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "content_remote_file_ids");
                        final int _cursorIndexOfSharedThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_remote_file_ids");
                        final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
                        final int _cursorIndexOfIstranslationFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_translation_failed");
                        final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                        final int _cursorIndexOfSenderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
                        final int _cursorIndexOfMentionUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "mention_users");
                        final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                        final int _cursorIndexOfThreadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
                        final int _cursorIndexOfMessageReceivers = CursorUtil.getColumnIndexOrThrow(_cursor, "message_receivers");
                        final int _cursorIndexOfFromUserLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_link_id");
                        final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sequence_id");
                        final int _cursorIndexOfMessageOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_order_id");
                        final int _cursorIndexOfFetchTimeAfterAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_fetch_time");
                        // Presizing to the row count avoids regrowing the list on large result
                        // pages.
                        final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
                        // Every row becomes a fresh Conversation. No row is skipped, so the list
                        // size equals the cursor's row count.
                        while (_cursor.moveToNext()) {
                            final Conversation _item;
                            // Columns mapped to primitive long or int are read without an isNull
                            // check. The entity treats them as non-null, and only the String and
                            // Integer columns can come back as null.
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final long _tmpCreatedAt;
                            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                            final long _tmpModifiedAt;
                            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                            final String _tmpFromUser;
                            if (_cursor.isNull(_cursorIndexOfFromUser)) {
                                _tmpFromUser = null;
                            } else {
                                _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
                            }
                            final String _tmpMessageId;
                            if (_cursor.isNull(_cursorIndexOfMessageId)) {
                                _tmpMessageId = null;
                            } else {
                                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                            }
                            final long _tmpThreadId;
                            _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                            final String _tmpMessage;
                            if (_cursor.isNull(_cursorIndexOfMessage)) {
                                _tmpMessage = null;
                            } else {
                                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                            }
                            final int _tmpStatus;
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpDeliverStatus;
                            if (_cursor.isNull(_cursorIndexOfDeliverStatus)) {
                                _tmpDeliverStatus = null;
                            } else {
                                _tmpDeliverStatus = _cursor.getString(_cursorIndexOfDeliverStatus);
                            }
                            final String _tmpReadStatus;
                            if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                                _tmpReadStatus = null;
                            } else {
                                _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                            }
                            final int _tmpMessageType;
                            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                            final String _tmpAttachment;
                            if (_cursor.isNull(_cursorIndexOfAttachment)) {
                                _tmpAttachment = null;
                            } else {
                                _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
                            }
                            final String _tmpLocalAttachmentPath;
                            if (_cursor.isNull(_cursorIndexOfLocalAttachmentPath)) {
                                _tmpLocalAttachmentPath = null;
                            } else {
                                _tmpLocalAttachmentPath = _cursor.getString(_cursorIndexOfLocalAttachmentPath);
                            }
                            final String _tmpAttachmentMessage;
                            if (_cursor.isNull(_cursorIndexOfAttachmentMessage)) {
                                _tmpAttachmentMessage = null;
                            } else {
                                _tmpAttachmentMessage = _cursor.getString(_cursorIndexOfAttachmentMessage);
                            }
                            // Boxed Integer keeps a missing progress (null) distinct from a
                            // progress of 0.
                            final Integer _tmpAttachProgress;
                            if (_cursor.isNull(_cursorIndexOfAttachProgress)) {
                                _tmpAttachProgress = null;
                            } else {
                                _tmpAttachProgress = _cursor.getInt(_cursorIndexOfAttachProgress);
                            }
                            final String _tmpAttachThumb;
                            if (_cursor.isNull(_cursorIndexOfAttachThumb)) {
                                _tmpAttachThumb = null;
                            } else {
                                _tmpAttachThumb = _cursor.getString(_cursorIndexOfAttachThumb);
                            }
                            final String _tmpAttachMime;
                            if (_cursor.isNull(_cursorIndexOfAttachMime)) {
                                _tmpAttachMime = null;
                            } else {
                                _tmpAttachMime = _cursor.getString(_cursorIndexOfAttachMime);
                            }
                            final String _tmpAttachAlgo;
                            if (_cursor.isNull(_cursorIndexOfAttachAlgo)) {
                                _tmpAttachAlgo = null;
                            } else {
                                _tmpAttachAlgo = _cursor.getString(_cursorIndexOfAttachAlgo);
                            }
                            final String _tmpAttachSharedKey;
                            if (_cursor.isNull(_cursorIndexOfAttachSharedKey)) {
                                _tmpAttachSharedKey = null;
                            } else {
                                _tmpAttachSharedKey = _cursor.getString(_cursorIndexOfAttachSharedKey);
                            }
                            final String _tmpAttachSharedIv;
                            if (_cursor.isNull(_cursorIndexOfAttachSharedIv)) {
                                _tmpAttachSharedIv = null;
                            } else {
                                _tmpAttachSharedIv = _cursor.getString(_cursorIndexOfAttachSharedIv);
                            }
                            final String _tmpReferenceMessageId;
                            if (_cursor.isNull(_cursorIndexOfReferenceMessageId)) {
                                _tmpReferenceMessageId = null;
                            } else {
                                _tmpReferenceMessageId = _cursor.getString(_cursorIndexOfReferenceMessageId);
                            }
                            final String _tmpReferenceUserId;
                            if (_cursor.isNull(_cursorIndexOfReferenceUserId)) {
                                _tmpReferenceUserId = null;
                            } else {
                                _tmpReferenceUserId = _cursor.getString(_cursorIndexOfReferenceUserId);
                            }
                            // Stored as an integer. Any nonzero value reads as true, for example 1
                            // or 2 gives true and 0 gives false.
                            final boolean _tmpIsMessageEdited;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsMessageEdited);
                            _tmpIsMessageEdited = _tmp != 0;
                            final boolean _tmpIsMessageDeleted;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMessageDeleted);
                            _tmpIsMessageDeleted = _tmp_1 != 0;
                            final String _tmpReferenceMessageBody;
                            if (_cursor.isNull(_cursorIndexOfReferenceMessageBody)) {
                                _tmpReferenceMessageBody = null;
                            } else {
                                _tmpReferenceMessageBody = _cursor.getString(_cursorIndexOfReferenceMessageBody);
                            }
                            final String _tmpContentJsonType;
                            if (_cursor.isNull(_cursorIndexOfContentJsonType)) {
                                _tmpContentJsonType = null;
                            } else {
                                _tmpContentJsonType = _cursor.getString(_cursorIndexOfContentJsonType);
                            }
                            final String _tmpSharedContentJsonData;
                            if (_cursor.isNull(_cursorIndexOfContentJsonData)) {
                                _tmpSharedContentJsonData = null;
                            } else {
                                _tmpSharedContentJsonData = _cursor.getString(_cursorIndexOfContentJsonData);
                            }
                            final String _tmpSharedContentJson;
                            if (_cursor.isNull(_cursorIndexOfContentJson)) {
                                _tmpSharedContentJson = null;
                            } else {
                                _tmpSharedContentJson = _cursor.getString(_cursorIndexOfContentJson);
                            }
                            final String _tmpContentType;
                            if (_cursor.isNull(_cursorIndexOfContentType)) {
                                _tmpContentType = null;
                            } else {
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                            }
                            final String _tmpContentUrls;
                            if (_cursor.isNull(_cursorIndexOfContentUrls)) {
                                _tmpContentUrls = null;
                            } else {
                                _tmpContentUrls = _cursor.getString(_cursorIndexOfContentUrls);
                            }
                            final String _tmpContentAsyncStatus;
                            if (_cursor.isNull(_cursorIndexOfContentAsyncStatus)) {
                                _tmpContentAsyncStatus = null;
                            } else {
                                _tmpContentAsyncStatus = _cursor.getString(_cursorIndexOfContentAsyncStatus);
                            }
                            final String _tmpSharedLocalContentPaths;
                            if (_cursor.isNull(_cursorIndexOfLocalContentPaths)) {
                                _tmpSharedLocalContentPaths = null;
                            } else {
                                _tmpSharedLocalContentPaths = _cursor.getString(_cursorIndexOfLocalContentPaths);
                            }
                            final String _tmpThumbUrls;
                            if (_cursor.isNull(_cursorIndexOfThumbUrls)) {
                                _tmpThumbUrls = null;
                            } else {
                                _tmpThumbUrls = _cursor.getString(_cursorIndexOfThumbUrls);
                            }
                            final String _tmpSharedThumbPaths;
                            if (_cursor.isNull(_cursorIndexOfLocalThumbPaths)) {
                                _tmpSharedThumbPaths = null;
                            } else {
                                _tmpSharedThumbPaths = _cursor.getString(_cursorIndexOfLocalThumbPaths);
                            }
                            final String _tmpQuoteThumbUrl;
                            if (_cursor.isNull(_cursorIndexOfQuoteThumbUrl)) {
                                _tmpQuoteThumbUrl = null;
                            } else {
                                _tmpQuoteThumbUrl = _cursor.getString(_cursorIndexOfQuoteThumbUrl);
                            }
                            final String _tmpQuoteLocalThumbUrl;
                            if (_cursor.isNull(_cursorIndexOfQuoteLocalThumbUrl)) {
                                _tmpQuoteLocalThumbUrl = null;
                            } else {
                                _tmpQuoteLocalThumbUrl = _cursor.getString(_cursorIndexOfQuoteLocalThumbUrl);
                            }
                            final String _tmpQuoteJson;
                            if (_cursor.isNull(_cursorIndexOfQuoteJson)) {
                                _tmpQuoteJson = null;
                            } else {
                                _tmpQuoteJson = _cursor.getString(_cursorIndexOfQuoteJson);
                            }
                            final String _tmpHeaderText;
                            if (_cursor.isNull(_cursorIndexOfHeaderText)) {
                                _tmpHeaderText = null;
                            } else {
                                _tmpHeaderText = _cursor.getString(_cursorIndexOfHeaderText);
                            }
                            // header_icon, is_hidden and, further down, is_translation_failed stay
                            // as raw ints with no boolean conversion, so the entity sees whatever
                            // number is stored.
                            final int _tmpHeaderIcon;
                            _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
                            final int _tmpIsHidden;
                            _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                            final String _tmpTranslatedMessage;
                            if (_cursor.isNull(_cursorIndexOfTranslatedMessage)) {
                                _tmpTranslatedMessage = null;
                            } else {
                                _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
                            }
                            final String _tmpTranslationLanguage;
                            if (_cursor.isNull(_cursorIndexOfTranslationLanguage)) {
                                _tmpTranslationLanguage = null;
                            } else {
                                _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
                            }
                            final String _tmpHeaderIconStr;
                            if (_cursor.isNull(_cursorIndexOfHeaderIconStr)) {
                                _tmpHeaderIconStr = null;
                            } else {
                                _tmpHeaderIconStr = _cursor.getString(_cursorIndexOfHeaderIconStr);
                            }
                            final String _tmpRoomId;
                            if (_cursor.isNull(_cursorIndexOfRoomId)) {
                                _tmpRoomId = null;
                            } else {
                                _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
                            }
                            // to_users holds serialized list text. It is read as a String (null
                            // when the column is NULL) and converted to List<Long> by the shared
                            // converter.
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfToUserIds)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfToUserIds);
                            }
                            final List<Long> _tmpToUserIds;
                            _tmpToUserIds = __jsonListConverter.toLongList(_tmp_2);
                            final String _tmpContentRemoteFileIds;
                            if (_cursor.isNull(_cursorIndexOfSharedContentRemoteFileIds)) {
                                _tmpContentRemoteFileIds = null;
                            } else {
                                _tmpContentRemoteFileIds = _cursor.getString(_cursorIndexOfSharedContentRemoteFileIds);
                            }
                            final String _tmpSharedThumbRemoteFileIds;
                            if (_cursor.isNull(_cursorIndexOfSharedThumbRemoteFileIds)) {
                                _tmpSharedThumbRemoteFileIds = null;
                            } else {
                                _tmpSharedThumbRemoteFileIds = _cursor.getString(_cursorIndexOfSharedThumbRemoteFileIds);
                            }
                            final String _tmpEncryptionType;
                            if (_cursor.isNull(_cursorIndexOfEncryptionType)) {
                                _tmpEncryptionType = null;
                            } else {
                                _tmpEncryptionType = _cursor.getString(_cursorIndexOfEncryptionType);
                            }
                            final int _tmpIsTranslationFailed;
                            _tmpIsTranslationFailed = _cursor.getInt(_cursorIndexOfIstranslationFailed);
                            final String _tmpSenderName;
                            if (_cursor.isNull(_cursorIndexOfSenderName)) {
                                _tmpSenderName = null;
                            } else {
                                _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                            }
                            final String _tmpSenderImage;
                            if (_cursor.isNull(_cursorIndexOfSenderImage)) {
                                _tmpSenderImage = null;
                            } else {
                                _tmpSenderImage = _cursor.getString(_cursorIndexOfSenderImage);
                            }
                            final String _tmpMentionUsers;
                            if (_cursor.isNull(_cursorIndexOfMentionUsers)) {
                                _tmpMentionUsers = null;
                            } else {
                                _tmpMentionUsers = _cursor.getString(_cursorIndexOfMentionUsers);
                            }
                            final String _tmpTarget;
                            if (_cursor.isNull(_cursorIndexOfTarget)) {
                                _tmpTarget = null;
                            } else {
                                _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
                            }
                            final String _tmpThreadMessageId;
                            if (_cursor.isNull(_cursorIndexOfThreadMessageId)) {
                                _tmpThreadMessageId = null;
                            } else {
                                _tmpThreadMessageId = _cursor.getString(_cursorIndexOfThreadMessageId);
                            }
                            // message_receivers goes through the same converter as to_users, but
                            // into a List<String>.
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
                            }
                            final List<String> _tmpMessageReceivers;
                            _tmpMessageReceivers = __jsonListConverter.toStringList(_tmp_3);
                            final String _tmpFromUserLinkId;
                            if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                                _tmpFromUserLinkId = null;
                            } else {
                                _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                            }
                            final long _tmpSequenceId;
                            _tmpSequenceId = _cursor.getLong(_cursorIndexOfSequenceId);
                            final String _tmpMessageOrderId;
                            if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                                _tmpMessageOrderId = null;
                            } else {
                                _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                            }
                            final long _tmpFetchTimeAfterAck;
                            _tmpFetchTimeAfterAck = _cursor.getLong(_cursorIndexOfFetchTimeAfterAck);
                            // Arguments are positional and many share the String type. Swapping
                            // two of them still compiles but silently stores values in the wrong
                            // fields, so this order must track the Conversation constructor
                            // exactly.
                            _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliverStatus,_tmpReadStatus,_tmpMessageType,_tmpAttachment,_tmpLocalAttachmentPath,_tmpAttachmentMessage,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpReferenceMessageId,_tmpReferenceUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpReferenceMessageBody,_tmpContentJsonType,_tmpSharedContentJsonData,_tmpSharedContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpSharedLocalContentPaths,_tmpThumbUrls,_tmpSharedThumbPaths,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpSharedThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderImage,_tmpMentionUsers,_tmpTarget,_tmpThreadMessageId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpSequenceId,_tmpMessageOrderId,_tmpFetchTimeAfterAck);
                            _result.add(_item);
                        }
                        // Marking success before returning lets endTransaction commit. If any read
                        // above throws, this is skipped and the transaction ends without it.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closing the cursor before releasing the statement keeps the bound
                        // arguments alive while rows are read. After release the statement belongs
                        // to Room's shared pool and must not be touched again.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // This always runs, even when mapping throws, so the database is never left
                    // inside an open transaction.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Blocking write of one Conversation through the update adapter. It must run on a background
     * thread.
     */
    @Override
    public void insertMessage(final Conversation conversation) {
        // Throws if the caller is inside a suspending Room transaction. Blocking calls made there
        // can stall the transaction's own thread.
        __db.assertNotSuspendingTransaction();
        // The adapter's statement runs within its own transaction, so the change is either fully
        // applied or not applied at all.
        __db.beginTransaction();
        try {
            __updateAdapterOfConversation.handle(conversation);
            // Without this line, endTransaction below would roll the change back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
