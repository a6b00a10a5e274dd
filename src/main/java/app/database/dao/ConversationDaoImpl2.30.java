package app.database.dao;

import android.database.Cursor;

import app.converter.JsonListConverter;

import com.selmetro.signalmessenger.database.entities.Conversation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Conversation DAO implementation: maps query cursors to Conversation rows and runs shared
// update statements inside database transactions.
public final class ConversationDaoImpl2 implements ConversationDao
{
    public final RoomDatabase database;

    public final SharedSQLiteStatement clearStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public final EntityInsertionAdapter<Conversation> __insertionAdapterOfDialog;

    /**
     * A single converter instance is reused for every row to turn JSON text from to_users and
     * message_receivers into lists.
     */
    public final JsonListConverter __jsonListConverter = new JsonListConverter();

    public final SharedSQLiteStatement updateStatement;

    /**
     * This statement is bound and executed by updateLocalAttachment.
     */
    public final SharedSQLiteStatement updateStatusStatement;

    /**
     * This statement is bound and executed by updateTranslatedMessage.
     */
    public final SharedSQLiteStatement updateConversationStatement;

    /**
     * Binds four values in the order localAttachment, updatedAt, attachProgress, messageId, which
     * differs from the parameter order. The positions must stay in step with the placeholders of
     * the statement held in updateStatusStatement. Passing true to d5.j_2.c and returning through
     * the continuation is the only way this body runs.
     */
    @Override
    public Object updateLocalAttachment(final String messageId,
                                        final String localAttachment, final int attachProgress,
                                        final long updatedAt, final Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement object comes from updateStatusStatement and goes back to it
                // through h() in the finally block. It must not be kept or used after this call
                // returns.
                final androidx.sqlite.db.SupportSQLiteStatement updateLocalAttachmentStmt = updateStatusStatement.b();
                int _argIndex = 1;
                // A null string is never handed to q3. It takes the F4 branch, and the same holds
                // for messageId at position 4.
                if (localAttachment == null) {
                    updateLocalAttachmentStmt.F4(_argIndex);
                } else {
                    updateLocalAttachmentStmt.q3(_argIndex, localAttachment);
                }
                // updatedAt is bound at position 2 and attachProgress at position 3. Reordering
                // these two compiles silently because both go through U3.
                _argIndex = 2;
                updateLocalAttachmentStmt.U3(_argIndex, updatedAt);
                _argIndex = 3;
                updateLocalAttachmentStmt.U3(_argIndex, attachProgress);
                _argIndex = 4;
                if (messageId == null) {
                    updateLocalAttachmentStmt.F4(_argIndex);
                } else {
                    updateLocalAttachmentStmt.q3(_argIndex, messageId);
                }
                // Order matters here. e() runs before the try, M0() and Q() run inside it, and k()
                // runs in finally. If M0() throws, Q() is skipped, but k() and h() still run.
                database.e();
                try {
                    updateLocalAttachmentStmt.M0();
                    database.Q();
                    return Unit.INSTANCE;
                } finally {
                    // k() runs before the statement is handed back with h(). Both run on success
                    // and on exception alike.
                    database.k();
                    updateStatusStatement.h(updateLocalAttachmentStmt);
                }
            }
        }, continuation);
    }

    /**
     * Binds five values: translatedText, targetLanguage, isTranslationFailed, updatedAt, then id.
     * id is the first parameter but is bound last, at position 5, and the order must match the
     * placeholders of updateConversationStatement.
     */
    @Override
    public Object updateTranslatedMessage(final String id, final String translatedText,
                                          final String targetLanguage, final int isTranslationFailed,
                                          final long updatedAt, final Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Taken from updateConversationStatement and returned to it in finally through
                // h(). The structure mirrors updateLocalAttachment step for step.
                final androidx.sqlite.db.SupportSQLiteStatement updateTranslatedMessageStmt = updateConversationStatement.b();
                int _argIndex = 1;
                if (translatedText == null) {
                    updateTranslatedMessageStmt.F4(_argIndex);
                } else {
                    updateTranslatedMessageStmt.q3(_argIndex, translatedText);
                }
                _argIndex = 2;
                if (targetLanguage == null) {
                    updateTranslatedMessageStmt.F4(_argIndex);
                } else {
                    updateTranslatedMessageStmt.q3(_argIndex, targetLanguage);
                }
                _argIndex = 3;
                // isTranslationFailed is an int flag here, and the mapping code reads it back as
                // an int rather than a boolean.
                updateTranslatedMessageStmt.U3(_argIndex, isTranslationFailed);
                _argIndex = 4;
                updateTranslatedMessageStmt.U3(_argIndex, updatedAt);
                _argIndex = 5;
                if (id == null) {
                    updateTranslatedMessageStmt.F4(_argIndex);
                } else {
                    updateTranslatedMessageStmt.q3(_argIndex, id);
                }
                // Q() is reached only when M0() returns normally. An exception skips it, but k()
                // and h() in finally still run.
                database.e();
                try {
                    updateTranslatedMessageStmt.M0();
                    database.Q();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                    updateConversationStatement.h(updateTranslatedMessageStmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns the visible, non-reaction rows of one thread whose message_order_id lies after minId
     * and up to and including minMsgId, in ascending order. With bounds 10 and 20, a row at 10 is
     * left out and a row at 20 is kept. The result is never null; with no matches it is an empty
     * list.
     */
    @Override
    public List<Conversation> getMessagesBetween(final long threadId, final String messageThreadId,
                                                 final String minId, final String minMsgId) {
        // The placeholder order is thread_id, lower bound, upper bound, then message_thread_id.
        // That is not the parameter order, since messageThreadId comes second in the signature but
        // is bound fourth. "IS ?" is used instead of "= ?" so that a null messageThreadId matches
        // rows whose message_thread_id is NULL. In SQL, "= NULL" would match nothing.
        final String _sql = "select * from conversation where thread_id = ? and message_order_id > ? and message_order_id <= ? and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS ? order by message_order_id asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.U3(_argIndex, threadId);
        _argIndex = 2;
        // If minId or minMsgId is null, the comparison against NULL is never true, so the query
        // returns an empty list rather than an unbounded range.
        if (minId == null) {
            _statement.F4(_argIndex);
        } else {
            _statement.q3(_argIndex, minId);
        }
        _argIndex = 3;
        if (minMsgId == null) {
            _statement.F4(_argIndex);
        } else {
            _statement.q3(_argIndex, minMsgId);
        }
        _argIndex = 4;
        if (messageThreadId == null) {
            _statement.F4(_argIndex);
        } else {
            _statement.q3(_argIndex, messageThreadId);
        }
        database.d();
        // Everything after this point sits in a try whose finally closes the cursor and calls
        // release() on the statement. This happens even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indices are computed once per query, before the loop, and reused for every
            // row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMessageStatusCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
            final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            final int _cursorIndexOfLocalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "local_attachment");
            final int _cursorIndexOfAttachName = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_name");
            final int _cursorIndexOfAttachProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_progress");
            final int _cursorIndexOfAttachThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_thumb");
            final int _cursorIndexOfAttachMime = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_mime");
            final int _cursorIndexOfAttachAlgo = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_algo");
            final int _cursorIndexOfAttachSharedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_key");
            final int _cursorIndexOfAttachSharedIV = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
            final int _cursorIndexOfReplyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
            final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
            final int _cursorIndexOfContentJsonType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
            final int _cursorIndexOfContentJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
            final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
            final int _cursorIndexOfContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
            final int _cursorIndexOfLocalContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
            final int _cursorIndexOfThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_urls");
            final int _cursorIndexOfLocalThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_thumb_urls");
            final int _cursorIndexOfQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_thumb_url");
            final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_local_thumb_url");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_json");
            final int _cursorIndexOfHeaderText = CursorUtil.getColumnIndexOrThrow(_cursor, "header_text");
            final int _cursorIndexOfHeaderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
            final int _cursorIndexOfTranslationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
            final int _cursorIndexOfHeaderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
            final int _cursorIndexOfContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "content_remote_file_ids");
            final int _cursorIndexOfThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_remote_file_ids");
            final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
            final int _cursorIndexOfIsTranslationFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_translation_failed");
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
            final int _cursorIndexOfMentionUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "mention_users");
            final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
            final int _cursorIndexOfMessageThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfMessageReceiverIds = CursorUtil.getColumnIndexOrThrow(_cursor, "message_receivers");
            final int _cursorIndexOfFromUserLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_link_id");
            final int _cursorIndexOfMessageSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sequence_id");
            final int _cursorIndexOfMessageOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_order_id");
            final int _cursorIndexOfAckFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_fetch_time");
            // The initial capacity is only a size hint taken from the row count. An empty cursor
            // still gives an empty, non-null list.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Conversation _item;
                final long _tmpId;
                // id, created_at, modified_at, thread_id, status, message_type, header_icon,
                // is_hidden, is_translation_failed, message_sequence_id and ack_fetch_time are
                // read with getLong or getInt and no isNull check. A NULL in one of these columns
                // therefore does not reach Conversation as null.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                final String _tmpFromUserId;
                if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                    _tmpFromUserId = null;
                } else {
                    _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final long _tmpThreadId;
                _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                final String _tmpMessageText;
                if (_cursor.isNull(_cursorIndexOfMessageText)) {
                    _tmpMessageText = null;
                } else {
                    _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
                }
                final int _tmpMessageStatus;
                _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
                final String _tmpMessageStatusCounter;
                if (_cursor.isNull(_cursorIndexOfMessageStatusCounter)) {
                    _tmpMessageStatusCounter = null;
                } else {
                    _tmpMessageStatusCounter = _cursor.getString(_cursorIndexOfMessageStatusCounter);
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
                final String _tmpLocalAttachment;
                if (_cursor.isNull(_cursorIndexOfLocalAttachment)) {
                    _tmpLocalAttachment = null;
                } else {
                    _tmpLocalAttachment = _cursor.getString(_cursorIndexOfLocalAttachment);
                }
                final String _tmpAttachName;
                if (_cursor.isNull(_cursorIndexOfAttachName)) {
                    _tmpAttachName = null;
                } else {
                    _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
                }
                // attach_progress is the one numeric column kept nullable. It is read into an
                // Integer so that a NULL stays null instead of becoming a number.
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
                final String _tmpAttachSharedIV;
                if (_cursor.isNull(_cursorIndexOfAttachSharedIV)) {
                    _tmpAttachSharedIV = null;
                } else {
                    _tmpAttachSharedIV = _cursor.getString(_cursorIndexOfAttachSharedIV);
                }
                final String _tmpReplyMessageId;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _tmpReplyMessageId = null;
                } else {
                    _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                final String _tmpReplyUserId;
                if (_cursor.isNull(_cursorIndexOfReplyUserId)) {
                    _tmpReplyUserId = null;
                } else {
                    _tmpReplyUserId = _cursor.getString(_cursorIndexOfReplyUserId);
                }
                // Any nonzero stored value counts as true. For example, 2 gives true and only 0
                // gives false.
                final boolean _tmpIsEdited;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp != 0;
                final boolean _tmpIsDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_1 != 0;
                final String _tmpReplyMessage;
                if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
                    _tmpReplyMessage = null;
                } else {
                    _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
                }
                final String _tmpContentJsonType;
                if (_cursor.isNull(_cursorIndexOfContentJsonType)) {
                    _tmpContentJsonType = null;
                } else {
                    _tmpContentJsonType = _cursor.getString(_cursorIndexOfContentJsonType);
                }
                final String _tmpContentJsonData;
                if (_cursor.isNull(_cursorIndexOfContentJsonData)) {
                    _tmpContentJsonData = null;
                } else {
                    _tmpContentJsonData = _cursor.getString(_cursorIndexOfContentJsonData);
                }
                final String _tmpContentJson;
                if (_cursor.isNull(_cursorIndexOfContentJson)) {
                    _tmpContentJson = null;
                } else {
                    _tmpContentJson = _cursor.getString(_cursorIndexOfContentJson);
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
                final String _tmpLocalContentUrls;
                if (_cursor.isNull(_cursorIndexOfLocalContentUrls)) {
                    _tmpLocalContentUrls = null;
                } else {
                    _tmpLocalContentUrls = _cursor.getString(_cursorIndexOfLocalContentUrls);
                }
                final String _tmpThumbUrls;
                if (_cursor.isNull(_cursorIndexOfThumbUrls)) {
                    _tmpThumbUrls = null;
                } else {
                    _tmpThumbUrls = _cursor.getString(_cursorIndexOfThumbUrls);
                }
                final String _tmpLocalThumbUrls;
                if (_cursor.isNull(_cursorIndexOfLocalThumbUrls)) {
                    _tmpLocalThumbUrls = null;
                } else {
                    _tmpLocalThumbUrls = _cursor.getString(_cursorIndexOfLocalThumbUrls);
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
                final String _tmpQuote;
                if (_cursor.isNull(_cursorIndexOfQuote)) {
                    _tmpQuote = null;
                } else {
                    _tmpQuote = _cursor.getString(_cursorIndexOfQuote);
                }
                final String _tmpHeaderText;
                if (_cursor.isNull(_cursorIndexOfHeaderText)) {
                    _tmpHeaderText = null;
                } else {
                    _tmpHeaderText = _cursor.getString(_cursorIndexOfHeaderText);
                }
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
                final String _tmpTranslationInfo;
                if (_cursor.isNull(_cursorIndexOfTranslationInfo)) {
                    _tmpTranslationInfo = null;
                } else {
                    _tmpTranslationInfo = _cursor.getString(_cursorIndexOfTranslationInfo);
                }
                final String _tmpHeaderPath;
                if (_cursor.isNull(_cursorIndexOfHeaderPath)) {
                    _tmpHeaderPath = null;
                } else {
                    _tmpHeaderPath = _cursor.getString(_cursorIndexOfHeaderPath);
                }
                final String _tmpRoomId;
                if (_cursor.isNull(_cursorIndexOfRoomId)) {
                    _tmpRoomId = null;
                } else {
                    _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
                }
                // to_users is stored as JSON text. A NULL column is passed to jsonToLongList as
                // null, and whatever the converter returns for null is what Conversation receives.
                final List<Long> _tmpToUser;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfToUser)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfToUser);
                }
                _tmpToUser = __jsonListConverter.jsonToLongList(_tmp_2);
                final String _tmpContentRemoteFileIds;
                if (_cursor.isNull(_cursorIndexOfContentRemoteFileIds)) {
                    _tmpContentRemoteFileIds = null;
                } else {
                    _tmpContentRemoteFileIds = _cursor.getString(_cursorIndexOfContentRemoteFileIds);
                }
                final String _tmpThumbRemoteFileIds;
                if (_cursor.isNull(_cursorIndexOfThumbRemoteFileIds)) {
                    _tmpThumbRemoteFileIds = null;
                } else {
                    _tmpThumbRemoteFileIds = _cursor.getString(_cursorIndexOfThumbRemoteFileIds);
                }
                final String _tmpEncryptionType;
                if (_cursor.isNull(_cursorIndexOfEncryptionType)) {
                    _tmpEncryptionType = null;
                } else {
                    _tmpEncryptionType = _cursor.getString(_cursorIndexOfEncryptionType);
                }
                final int _tmpIsTranslationFailed;
                _tmpIsTranslationFailed = _cursor.getInt(_cursorIndexOfIsTranslationFailed);
                final String _tmpSenderName;
                if (_cursor.isNull(_cursorIndexOfSenderName)) {
                    _tmpSenderName = null;
                } else {
                    _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                }
                final String _tmpSenderAvatar;
                if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
                    _tmpSenderAvatar = null;
                } else {
                    _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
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
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                // message_receivers is JSON text turned into a list of strings by the same shared
                // converter instance.
                final List<String> _tmpMessageReceiverIds;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMessageReceiverIds)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceiverIds);
                }
                _tmpMessageReceiverIds = __jsonListConverter.jsonToStringList(_tmp_3);
                final String _tmpFromUserLinkId;
                if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                    _tmpFromUserLinkId = null;
                } else {
                    _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                }
                final long _tmpMessageSequenceId;
                _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                // message_order_id is read as a String, while message_sequence_id is read as a
                // long. The range filter in the query compares message_order_id against the
                // string-bound minId and minMsgId.
                final String _tmpMessageOrderId;
                if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                    _tmpMessageOrderId = null;
                } else {
                    _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                }
                final long _tmpAckFetchTime;
                _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                // All arguments are positional and must follow the Conversation constructor order
                // exactly. Many neighbours share a type, so swapping two String or int values
                // compiles but fills the wrong fields.
                _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUserId,_tmpMessageId,_tmpThreadId,_tmpMessageText,_tmpMessageStatus,_tmpMessageStatusCounter,_tmpReadStatus,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIV,_tmpReplyMessageId,_tmpReplyUserId,_tmpIsEdited,_tmpIsDeleted,_tmpReplyMessage,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuote,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationInfo,_tmpHeaderPath,_tmpRoomId,_tmpToUser,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceiverIds,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
