package app.database.dao;

import android.database.Cursor;

import com.selmetro.signalmessenger.database.entities.Conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room-style data access for the conversation table. Each read maps one row to one Conversation by
 * column name, with explicit handling of NULL and of integer flags.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    public final RoomDatabase database;

    /**
     * One converter instance serves every row. It is used only for the JSON list columns to_users
     * and message_receivers.
     */
    public final JsonListConverter converters = new JsonListConverter();

    public final EntityInsertionAdapter<Conversation> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteStatement;

    /**
     * Loads every row of the conversation table as Conversation entities, with no filter and no
     * limit. The whole table is held in memory at once, so the cost grows with the number of
     * stored rows.
     */
    @Override
    public Object getAllMessages(Continuation<? super List<Conversation>> $completion) {
        // There is no ORDER BY clause, so the order of the returned rows is not fixed by the
        // query. Callers that need an order must sort the result themselves.
        final String sql = "select * from conversation";
        // The statement takes zero bind arguments because the SQL has no placeholders. If you add
        // a "?" to the query, raise this count to match and bind a value before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        // The read runs outside a transaction, because inTransaction is false. The rows are handed
        // back through the continuation, which is how this Java method serves as a suspending
        // call.
        return CoroutinesRoom.execute(database, false, androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b(), new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Every column position is looked up by name once, before the loop, and then
                    // reused for every row. Each name must match the stored column name exactly,
                    // including the camel-case ones further down such as isMessageEdited,
                    // isMessageDeleted and refMessageBody.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfModifiedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
                    final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
                    final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
                    final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfDeliveredUsers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
                    final int _cursorIndexOfReadUsers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
                    final int _cursorIndexOfMessageType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                    final int _cursorIndexOfAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
                    final int _cursorIndexOfLocalAttachment = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_attachment");
                    final int _cursorIndexOfAttachName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_name");
                    final int _cursorIndexOfAttachProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_progress");
                    final int _cursorIndexOfAttachThumb = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_thumb");
                    final int _cursorIndexOfAttachMime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_mime");
                    final int _cursorIndexOfAttachAlgo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_algo");
                    final int _cursorIndexOfAttachSharedKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_key");
                    final int _cursorIndexOfAttachSharedIv = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
                    final int _cursorIndexOfRefMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
                    final int _cursorIndexOfRefUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
                    final int _cursorIndexOfIsMessageEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
                    final int _cursorIndexOfIsMessageDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
                    final int _cursorIndexOfRefMessageBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
                    final int _cursorIndexOfContentJsonType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
                    final int _cursorIndexOfContentJsonData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
                    final int _cursorIndexOfContentJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
                    final int _cursorIndexOfContentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    final int _cursorIndexOfContentUrls = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
                    final int _cursorIndexOfContentAsyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
                    final int _cursorIndexOfLocalContentUrls = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
                    final int _cursorIndexOfThumbUrls = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_urls");
                    final int _cursorIndexOfLocalThumbUrls = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_thumb_urls");
                    final int _cursorIndexOfQuoteThumbUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quote_thumb_url");
                    final int _cursorIndexOfQuoteLocalThumbUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quote_local_thumb_url");
                    final int _cursorIndexOfQuoteJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quote_json");
                    final int _cursorIndexOfHeaderText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "header_text");
                    final int _cursorIndexOfHeaderIcon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon");
                    final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
                    final int _cursorIndexOfTranslatedMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
                    final int _cursorIndexOfTranslationLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
                    final int _cursorIndexOfHeaderIconStr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
                    final int _cursorIndexOfRoomId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    final int _cursorIndexOfToUsers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
                    final int _cursorIndexOfContentRemoteFileIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_remote_file_ids");
                    final int _cursorIndexOfThumbRemoteFileIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_remote_file_ids");
                    final int _cursorIndexOfEncryptionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
                    final int _cursorIndexOfIsTranslationFailed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_translation_failed");
                    final int _cursorIndexOfSenderName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    final int _cursorIndexOfSenderAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
                    final int _cursorIndexOfMentionUsers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mention_users");
                    final int _cursorIndexOfTarget = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
                    final int _cursorIndexOfMessageReceivers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_receivers");
                    final int _cursorIndexOfFromUserLinkId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_link_id");
                    final int _cursorIndexOfMessageSequenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_sequence_id");
                    final int _cursorIndexOfMessageOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_order_id");
                    final int _cursorIndexOfAckFetchTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ack_fetch_time");
                    // The list is sized to the row count up front. An empty table gives an empty
                    // list, never null.
                    final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
                    // The cursor starts before the first row. The loop stops after the last row,
                    // and each row yields exactly one entity.
                    while (_cursor.moveToNext()) {
                        final Conversation _item;
                        final long _tmpId;
                        // Columns read straight into primitives (id, timestamps, thread_id,
                        // status, message_type, header_icon, sequence id, ack_fetch_time) get no
                        // isNull check. They are read as plain numbers whether or not the column
                        // holds NULL.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreated_at;
                        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpModified_at;
                        _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                        // Every nullable text column follows this pattern: SQL NULL stays null in
                        // the entity rather than becoming an empty string.
                        final String _tmpFrom_user;
                        if (_cursor.isNull(_cursorIndexOfFromUser)) {
                            _tmpFrom_user = null;
                        } else {
                            _tmpFrom_user = _cursor.getString(_cursorIndexOfFromUser);
                        }
                        final String _tmpMessage_id;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessage_id = null;
                        } else {
                            _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final long _tmpThread_id;
                        _tmpThread_id = _cursor.getLong(_cursorIndexOfThreadId);
                        final String _tmpMessage;
                        if (_cursor.isNull(_cursorIndexOfMessage)) {
                            _tmpMessage = null;
                        } else {
                            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final String _tmpDelivered_users;
                        if (_cursor.isNull(_cursorIndexOfDeliveredUsers)) {
                            _tmpDelivered_users = null;
                        } else {
                            _tmpDelivered_users = _cursor.getString(_cursorIndexOfDeliveredUsers);
                        }
                        final String _tmpRead_users;
                        if (_cursor.isNull(_cursorIndexOfReadUsers)) {
                            _tmpRead_users = null;
                        } else {
                            _tmpRead_users = _cursor.getString(_cursorIndexOfReadUsers);
                        }
                        final int _tmpMessage_type;
                        _tmpMessage_type = _cursor.getInt(_cursorIndexOfMessageType);
                        final String _tmpAttachment;
                        if (_cursor.isNull(_cursorIndexOfAttachment)) {
                            _tmpAttachment = null;
                        } else {
                            _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
                        }
                        final String _tmpLocal_attachment;
                        if (_cursor.isNull(_cursorIndexOfLocalAttachment)) {
                            _tmpLocal_attachment = null;
                        } else {
                            _tmpLocal_attachment = _cursor.getString(_cursorIndexOfLocalAttachment);
                        }
                        final String _tmpAttach_name;
                        if (_cursor.isNull(_cursorIndexOfAttachName)) {
                            _tmpAttach_name = null;
                        } else {
                            _tmpAttach_name = _cursor.getString(_cursorIndexOfAttachName);
                        }
                        // Progress is read into a boxed Integer so that a NULL column stays null.
                        // Reading it as a plain int would make "no progress recorded" look the
                        // same as 0.
                        final Integer _tmpAttach_progress;
                        if (_cursor.isNull(_cursorIndexOfAttachProgress)) {
                            _tmpAttach_progress = null;
                        } else {
                            _tmpAttach_progress = _cursor.getInt(_cursorIndexOfAttachProgress);
                        }
                        final String _tmpAttach_thumb;
                        if (_cursor.isNull(_cursorIndexOfAttachThumb)) {
                            _tmpAttach_thumb = null;
                        } else {
                            _tmpAttach_thumb = _cursor.getString(_cursorIndexOfAttachThumb);
                        }
                        final String _tmpAttach_mime;
                        if (_cursor.isNull(_cursorIndexOfAttachMime)) {
                            _tmpAttach_mime = null;
                        } else {
                            _tmpAttach_mime = _cursor.getString(_cursorIndexOfAttachMime);
                        }
                        final String _tmpAttach_algo;
                        if (_cursor.isNull(_cursorIndexOfAttachAlgo)) {
                            _tmpAttach_algo = null;
                        } else {
                            _tmpAttach_algo = _cursor.getString(_cursorIndexOfAttachAlgo);
                        }
                        final String _tmpAttach_shared_key;
                        if (_cursor.isNull(_cursorIndexOfAttachSharedKey)) {
                            _tmpAttach_shared_key = null;
                        } else {
                            _tmpAttach_shared_key = _cursor.getString(_cursorIndexOfAttachSharedKey);
                        }
                        final String _tmpAttach_shared_iv;
                        if (_cursor.isNull(_cursorIndexOfAttachSharedIv)) {
                            _tmpAttach_shared_iv = null;
                        } else {
                            _tmpAttach_shared_iv = _cursor.getString(_cursorIndexOfAttachSharedIv);
                        }
                        final String _tmpRef_message_id;
                        if (_cursor.isNull(_cursorIndexOfRefMessageId)) {
                            _tmpRef_message_id = null;
                        } else {
                            _tmpRef_message_id = _cursor.getString(_cursorIndexOfRefMessageId);
                        }
                        final String _tmpRef_user_id;
                        if (_cursor.isNull(_cursorIndexOfRefUserId)) {
                            _tmpRef_user_id = null;
                        } else {
                            _tmpRef_user_id = _cursor.getString(_cursorIndexOfRefUserId);
                        }
                        // Flags are stored as integers, and any non-zero value counts as true. For
                        // example, 1 or 2 gives true and only 0 gives false.
                        final boolean _tmpIsMessageEdited;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsMessageEdited);
                        _tmpIsMessageEdited = _tmp != 0;
                        final boolean _tmpIsMessageDeleted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMessageDeleted);
                        _tmpIsMessageDeleted = _tmp_1 != 0;
                        final String _tmpRefMessageBody;
                        if (_cursor.isNull(_cursorIndexOfRefMessageBody)) {
                            _tmpRefMessageBody = null;
                        } else {
                            _tmpRefMessageBody = _cursor.getString(_cursorIndexOfRefMessageBody);
                        }
                        final String _tmpContent_json_type;
                        if (_cursor.isNull(_cursorIndexOfContentJsonType)) {
                            _tmpContent_json_type = null;
                        } else {
                            _tmpContent_json_type = _cursor.getString(_cursorIndexOfContentJsonType);
                        }
                        final String _tmpContent_json_data;
                        if (_cursor.isNull(_cursorIndexOfContentJsonData)) {
                            _tmpContent_json_data = null;
                        } else {
                            _tmpContent_json_data = _cursor.getString(_cursorIndexOfContentJsonData);
                        }
                        final String _tmpContent_json;
                        if (_cursor.isNull(_cursorIndexOfContentJson)) {
                            _tmpContent_json = null;
                        } else {
                            _tmpContent_json = _cursor.getString(_cursorIndexOfContentJson);
                        }
                        final String _tmpContent_type;
                        if (_cursor.isNull(_cursorIndexOfContentType)) {
                            _tmpContent_type = null;
                        } else {
                            _tmpContent_type = _cursor.getString(_cursorIndexOfContentType);
                        }
                        final String _tmpContent_urls;
                        if (_cursor.isNull(_cursorIndexOfContentUrls)) {
                            _tmpContent_urls = null;
                        } else {
                            _tmpContent_urls = _cursor.getString(_cursorIndexOfContentUrls);
                        }
                        final String _tmpContent_async_status;
                        if (_cursor.isNull(_cursorIndexOfContentAsyncStatus)) {
                            _tmpContent_async_status = null;
                        } else {
                            _tmpContent_async_status = _cursor.getString(_cursorIndexOfContentAsyncStatus);
                        }
                        final String _tmpLocal_content_urls;
                        if (_cursor.isNull(_cursorIndexOfLocalContentUrls)) {
                            _tmpLocal_content_urls = null;
                        } else {
                            _tmpLocal_content_urls = _cursor.getString(_cursorIndexOfLocalContentUrls);
                        }
                        final String _tmpThumb_urls;
                        if (_cursor.isNull(_cursorIndexOfThumbUrls)) {
                            _tmpThumb_urls = null;
                        } else {
                            _tmpThumb_urls = _cursor.getString(_cursorIndexOfThumbUrls);
                        }
                        final String _tmpLocal_thumb_urls;
                        if (_cursor.isNull(_cursorIndexOfLocalThumbUrls)) {
                            _tmpLocal_thumb_urls = null;
                        } else {
                            _tmpLocal_thumb_urls = _cursor.getString(_cursorIndexOfLocalThumbUrls);
                        }
                        final String _tmpQuote_thumb_url;
                        if (_cursor.isNull(_cursorIndexOfQuoteThumbUrl)) {
                            _tmpQuote_thumb_url = null;
                        } else {
                            _tmpQuote_thumb_url = _cursor.getString(_cursorIndexOfQuoteThumbUrl);
                        }
                        final String _tmpQuote_local_thumb_url;
                        if (_cursor.isNull(_cursorIndexOfQuoteLocalThumbUrl)) {
                            _tmpQuote_local_thumb_url = null;
                        } else {
                            _tmpQuote_local_thumb_url = _cursor.getString(_cursorIndexOfQuoteLocalThumbUrl);
                        }
                        final String _tmpQuote_json;
                        if (_cursor.isNull(_cursorIndexOfQuoteJson)) {
                            _tmpQuote_json = null;
                        } else {
                            _tmpQuote_json = _cursor.getString(_cursorIndexOfQuoteJson);
                        }
                        final String _tmpHeader_text;
                        if (_cursor.isNull(_cursorIndexOfHeaderText)) {
                            _tmpHeader_text = null;
                        } else {
                            _tmpHeader_text = _cursor.getString(_cursorIndexOfHeaderText);
                        }
                        final int _tmpHeader_icon;
                        _tmpHeader_icon = _cursor.getInt(_cursorIndexOfHeaderIcon);
                        // is_hidden is kept as a raw int rather than turned into a boolean, unlike
                        // the edited and deleted flags. is_translation_failed further down is
                        // handled the same way. Any value the column holds reaches the entity
                        // unchanged.
                        final int _tmpIsHidden;
                        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                        final String _tmpTranslatedMessage;
                        if (_cursor.isNull(_cursorIndexOfTranslatedMessage)) {
                            _tmpTranslatedMessage = null;
                        } else {
                            _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
                        }
                        final String _tmpTranslation_language;
                        if (_cursor.isNull(_cursorIndexOfTranslationLanguage)) {
                            _tmpTranslation_language = null;
                        } else {
                            _tmpTranslation_language = _cursor.getString(_cursorIndexOfTranslationLanguage);
                        }
                        final String _tmpHeader_icon_str;
                        if (_cursor.isNull(_cursorIndexOfHeaderIconStr)) {
                            _tmpHeader_icon_str = null;
                        } else {
                            _tmpHeader_icon_str = _cursor.getString(_cursorIndexOfHeaderIconStr);
                        }
                        final String _tmpRoomID;
                        if (_cursor.isNull(_cursorIndexOfRoomId)) {
                            _tmpRoomID = null;
                        } else {
                            _tmpRoomID = _cursor.getString(_cursorIndexOfRoomId);
                        }
                        // to_users is stored as JSON text and turned into a List<Long> by the
                        // shared converter. A NULL column is passed to the converter as null, not
                        // as an empty string.
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfToUsers)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
                        }
                        final List<Long> _tmpToUsers;
                        _tmpToUsers = ConversationDaoImpl2.this.converters.jsonToLongList(_tmp_2);
                        final String _tmpContent_remote_file_ids;
                        if (_cursor.isNull(_cursorIndexOfContentRemoteFileIds)) {
                            _tmpContent_remote_file_ids = null;
                        } else {
                            _tmpContent_remote_file_ids = _cursor.getString(_cursorIndexOfContentRemoteFileIds);
                        }
                        final String _tmpThumb_remote_file_ids;
                        if (_cursor.isNull(_cursorIndexOfThumbRemoteFileIds)) {
                            _tmpThumb_remote_file_ids = null;
                        } else {
                            _tmpThumb_remote_file_ids = _cursor.getString(_cursorIndexOfThumbRemoteFileIds);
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
                        // message_receivers is likewise stored as JSON text and becomes a
                        // List<String> through the converter. NULL is passed on as null.
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
                        }
                        final List<String> _tmpMessageReceivers;
                        _tmpMessageReceivers = ConversationDaoImpl2.this.converters.jsonToStringList(_tmp_3);
                        final String _tmpFromUserLinkId;
                        if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                            _tmpFromUserLinkId = null;
                        } else {
                            _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                        }
                        final long _tmpMessageSequenceId;
                        _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                        final String _tmpMessageOrderId;
                        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                            _tmpMessageOrderId = null;
                        } else {
                            _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                        }
                        final long _tmpAckFetchTime;
                        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                        // The argument order must match the Conversation constructor's parameter
                        // order exactly. Many neighbouring arguments are Strings, so swapping two
                        // of them still compiles but silently stores values in the wrong fields.
                        // Add, remove or reorder a column here and in the constructor together.
                        _item = new Conversation(_tmpId,_tmpCreated_at,_tmpModified_at,_tmpFrom_user,_tmpMessage_id,_tmpThread_id,_tmpMessage,_tmpStatus,_tmpDelivered_users,_tmpRead_users,_tmpMessage_type,_tmpAttachment,_tmpLocal_attachment,_tmpAttach_name,_tmpAttach_progress,_tmpAttach_thumb,_tmpAttach_mime,_tmpAttach_algo,_tmpAttach_shared_key,_tmpAttach_shared_iv,_tmpRef_message_id,_tmpRef_user_id,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContent_json_type,_tmpContent_json_data,_tmpContent_json,_tmpContent_type,_tmpContent_urls,_tmpContent_async_status,_tmpLocal_content_urls,_tmpThumb_urls,_tmpLocal_thumb_urls,_tmpQuote_thumb_url,_tmpQuote_local_thumb_url,_tmpQuote_json,_tmpHeader_text,_tmpHeader_icon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslation_language,_tmpHeader_icon_str,_tmpRoomID,_tmpToUsers,_tmpContent_remote_file_ids,_tmpThumb_remote_file_ids,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);

    }

}
