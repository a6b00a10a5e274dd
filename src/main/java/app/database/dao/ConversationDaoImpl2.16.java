package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room data-access implementation for Conversation rows. The thread query below reads only the
 * database handle and the converters; the adapters and shared statements are held here alongside
 * them.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Conversation> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    /**
     * Converts the JSON text stored in the to_users and message_receivers columns into lists while
     * rows are mapped.
     */
    public final JsonListConverter converters = new JsonListConverter();

    public final SharedSQLiteStatement deleteStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    // Reads the messages of one thread, newest first, and maps each row to a Conversation.
    @Override
    public Object getThreadMessagesDesc(final long threadId,
            final Continuation<? super List<Conversation>> continuation) {
        // The single placeholder is bound to the thread id below; SQLite bind positions start at
        // 1. Rows with an equal created_at have no defined order relative to each other.
        final String _sql = "select * from conversation where thread_id = ? order by created_at desc";
        // The argument count of 1 must match the number of placeholders in the SQL. The statement
        // is acquired here and released in the finally block at the end of the mapping, so it must
        // not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        // The signal obtained here is handed to CoroutinesRoom.execute together with the query.
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        // Passing false runs the read outside a transaction. The return type is Object because the
        // caller may receive a suspension marker instead of the list, with the list delivered
        // later through the continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // Passing false leaves the cursor as returned by the query rather than asking for
                // a copy.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The column lookups run once per query, not once per row. Each name must
                    // match the column name exactly, including the camel-case ones such as
                    // isMessageEdited, isMessageDeleted and refMessageBody; the select uses *, so
                    // renaming a column changes what these lookups see.
                    final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.e(_cursor, "created_at");
                    final int _cursorIndexOfModifiedAt = CursorUtil.e(_cursor, "modified_at");
                    final int _cursorIndexOfFromUser = CursorUtil.e(_cursor, "from_user");
                    final int _cursorIndexOfMessageId = CursorUtil.e(_cursor, "message_id");
                    final int _cursorIndexOfThreadId = CursorUtil.e(_cursor, "thread_id");
                    final int _cursorIndexOfMessage = CursorUtil.e(_cursor, "message");
                    final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
                    final int _cursorIndexOfDeliveredUsers = CursorUtil.e(_cursor, "delivered_users");
                    final int _cursorIndexOfReadUsers = CursorUtil.e(_cursor, "read_users");
                    final int _cursorIndexOfMessageType = CursorUtil.e(_cursor, "message_type");
                    final int _cursorIndexOfAttachment = CursorUtil.e(_cursor, "attachment");
                    final int _cursorIndexOfLocalAttachment = CursorUtil.e(_cursor, "local_attachment");
                    final int _cursorIndexOfAttachName = CursorUtil.e(_cursor, "attach_name");
                    final int _cursorIndexOfAttachProgress = CursorUtil.e(_cursor, "attach_progress");
                    final int _cursorIndexOfAttachThumb = CursorUtil.e(_cursor, "attach_thumb");
                    final int _cursorIndexOfAttachMime = CursorUtil.e(_cursor, "attach_mime");
                    final int _cursorIndexOfAttachAlgo = CursorUtil.e(_cursor, "attach_algo");
                    final int _cursorIndexOfAttachSharedKey = CursorUtil.e(_cursor, "attach_shared_key");
                    final int _cursorIndexOfAttachSharedIv = CursorUtil.e(_cursor, "attach_shared_iv");
                    final int _cursorIndexOfRefMessageId = CursorUtil.e(_cursor, "ref_message_id");
                    final int _cursorIndexOfRefUserId = CursorUtil.e(_cursor, "ref_user_id");
                    final int _cursorIndexOfIsMessageEdited = CursorUtil.e(_cursor, "isMessageEdited");
                    final int _cursorIndexOfIsMessageDeleted = CursorUtil.e(_cursor, "isMessageDeleted");
                    final int _cursorIndexOfRefMessageBody = CursorUtil.e(_cursor, "refMessageBody");
                    final int _cursorIndexOfContentJsonType = CursorUtil.e(_cursor, "content_json_type");
                    final int _cursorIndexOfContentJsonData = CursorUtil.e(_cursor, "content_json_data");
                    final int _cursorIndexOfContentJson = CursorUtil.e(_cursor, "content_json");
                    final int _cursorIndexOfContentType = CursorUtil.e(_cursor, "content_type");
                    final int _cursorIndexOfContentUrls = CursorUtil.e(_cursor, "content_urls");
                    final int _cursorIndexOfContentAsyncStatus = CursorUtil.e(_cursor, "content_async_status");
                    final int _cursorIndexOfLocalContentUrls = CursorUtil.e(_cursor, "local_content_urls");
                    final int _cursorIndexOfThumbUrls = CursorUtil.e(_cursor, "thumb_urls");
                    final int _cursorIndexOfLocalThumbUrls = CursorUtil.e(_cursor, "local_thumb_urls");
                    final int _cursorIndexOfQuoteThumbUrl = CursorUtil.e(_cursor, "quote_thumb_url");
                    final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.e(_cursor, "quote_local_thumb_url");
                    final int _cursorIndexOfQuoteJson = CursorUtil.e(_cursor, "quote_json");
                    final int _cursorIndexOfHeaderText = CursorUtil.e(_cursor, "header_text");
                    final int _cursorIndexOfHeaderIcon = CursorUtil.e(_cursor, "header_icon");
                    final int _cursorIndexOfIsHidden = CursorUtil.e(_cursor, "is_hidden");
                    final int _cursorIndexOfTranslatedMessage = CursorUtil.e(_cursor, "translated_message");
                    final int _cursorIndexOfTranslationLanguage = CursorUtil.e(_cursor, "translation_language");
                    final int _cursorIndexOfHeaderIconStr = CursorUtil.e(_cursor, "header_icon_str");
                    final int _cursorIndexOfRoomId = CursorUtil.e(_cursor, "room_id");
                    final int _cursorIndexOfToUsers = CursorUtil.e(_cursor, "to_users");
                    final int _cursorIndexOfContentRemoteFileIds = CursorUtil.e(_cursor, "content_remote_file_ids");
                    final int _cursorIndexOfThumbRemoteFileIds = CursorUtil.e(_cursor, "thumb_remote_file_ids");
                    final int _cursorIndexOfEncryptionType = CursorUtil.e(_cursor, "encryption_type");
                    final int _cursorIndexOfIsTranslationFailed = CursorUtil.e(_cursor, "is_translation_failed");
                    final int _cursorIndexOfSenderName = CursorUtil.e(_cursor, "sender_name");
                    final int _cursorIndexOfSenderAvatar = CursorUtil.e(_cursor, "sender_avatar");
                    final int _cursorIndexOfMentionUsers = CursorUtil.e(_cursor, "mention_users");
                    final int _cursorIndexOfTarget = CursorUtil.e(_cursor, "target");
                    final int _cursorIndexOfMessageThreadId = CursorUtil.e(_cursor, "message_thread_id");
                    final int _cursorIndexOfMessageReceivers = CursorUtil.e(_cursor, "message_receivers");
                    final int _cursorIndexOfFromUserLinkId = CursorUtil.e(_cursor, "from_user_link_id");
                    final int _cursorIndexOfMessageSequenceId = CursorUtil.e(_cursor, "message_sequence_id");
                    final int _cursorIndexOfMessageOrderId = CursorUtil.e(_cursor, "message_order_id");
                    final int _cursorIndexOfAckFetchTime = CursorUtil.e(_cursor, "ack_fetch_time");
                    // Capacity is sized to the row count. A thread with no messages yields an
                    // empty list, never null.
                    final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
                    // The cursor starts before the first row, so the first call moves onto row one
                    // and the loop ends when the rows run out.
                    while (_cursor.moveToNext()) {
                        final Conversation _item;
                        final long _tmpId;
                        // id, created_at, modified_at, thread_id, status, message_type,
                        // header_icon, is_hidden, is_translation_failed, message_sequence_id and
                        // ack_fetch_time are read as primitives with no null check, so the mapping
                        // treats them as always present.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreated_at;
                        _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpModified_at;
                        _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                        final String _tmpFrom_user;
                        // Nullable text columns are checked with isNull first, so SQL NULL becomes
                        // Java null in the entity.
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
                        // Progress is boxed as Integer so a NULL column stays null and is not
                        // confused with a progress of 0.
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
                        // Booleans are stored as integers; any nonzero value reads as true. For
                        // example, 0 gives false, while 1 or 2 give true.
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
                        // header_icon stays an int here; unlike the edited and deleted flags, it
                        // is not turned into a boolean.
                        final int _tmpHeader_icon;
                        _tmpHeader_icon = _cursor.getInt(_cursorIndexOfHeaderIcon);
                        // is_hidden is passed on as the raw int, not converted to a boolean.
                        final int _tmpIs_hidden;
                        _tmpIs_hidden = _cursor.getInt(_cursorIndexOfIsHidden);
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
                        final String _tmpRoom_id;
                        if (_cursor.isNull(_cursorIndexOfRoomId)) {
                            _tmpRoom_id = null;
                        } else {
                            _tmpRoom_id = _cursor.getString(_cursorIndexOfRoomId);
                        }
                        // to_users holds JSON text. It is read raw first, and a NULL column is
                        // handed to the converter as null.
                        final String _tmpToUsersRaw;
                        if (_cursor.isNull(_cursorIndexOfToUsers)) {
                            _tmpToUsersRaw = null;
                        } else {
                            _tmpToUsersRaw = _cursor.getString(_cursorIndexOfToUsers);
                        }
                        // The raw JSON becomes a List<Long>. What the entity receives for a null
                        // or malformed value depends on jsonToLongList.
                        final List<Long> _tmpToUsers = converters.jsonToLongList(_tmpToUsersRaw);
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
                        final String _tmpEncryption_type;
                        if (_cursor.isNull(_cursorIndexOfEncryptionType)) {
                            _tmpEncryption_type = null;
                        } else {
                            _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
                        }
                        // is_translation_failed is kept as an int, the same as is_hidden.
                        final int _tmpIsTranslationFailed;
                        _tmpIsTranslationFailed = _cursor.getInt(_cursorIndexOfIsTranslationFailed);
                        final String _tmpSender_name;
                        if (_cursor.isNull(_cursorIndexOfSenderName)) {
                            _tmpSender_name = null;
                        } else {
                            _tmpSender_name = _cursor.getString(_cursorIndexOfSenderName);
                        }
                        final String _tmpSender_avatar;
                        if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
                            _tmpSender_avatar = null;
                        } else {
                            _tmpSender_avatar = _cursor.getString(_cursorIndexOfSenderAvatar);
                        }
                        final String _tmpMention_users;
                        if (_cursor.isNull(_cursorIndexOfMentionUsers)) {
                            _tmpMention_users = null;
                        } else {
                            _tmpMention_users = _cursor.getString(_cursorIndexOfMentionUsers);
                        }
                        final String _tmpTarget;
                        if (_cursor.isNull(_cursorIndexOfTarget)) {
                            _tmpTarget = null;
                        } else {
                            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
                        }
                        final String _tmpMessage_thread_id;
                        if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                            _tmpMessage_thread_id = null;
                        } else {
                            _tmpMessage_thread_id = _cursor.getString(_cursorIndexOfMessageThreadId);
                        }
                        // message_receivers is read as raw JSON text, the same way as to_users.
                        final String _tmpMessageReceiversRaw;
                        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                            _tmpMessageReceiversRaw = null;
                        } else {
                            _tmpMessageReceiversRaw = _cursor.getString(_cursorIndexOfMessageReceivers);
                        }
                        // The JSON becomes a List<String>. Null handling here depends on
                        // jsonToStringList.
                        final List<String> _tmpMessage_receivers = converters.jsonToStringList(_tmpMessageReceiversRaw);
                        final String _tmpFrom_user_link_id;
                        if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                            _tmpFrom_user_link_id = null;
                        } else {
                            _tmpFrom_user_link_id = _cursor.getString(_cursorIndexOfFromUserLinkId);
                        }
                        // message_sequence_id is read as a long, while message_order_id next to it
                        // is nullable text; the two are not interchangeable.
                        final long _tmpMessage_sequence_id;
                        _tmpMessage_sequence_id = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                        final String _tmpMessage_order_id;
                        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                            _tmpMessage_order_id = null;
                        } else {
                            _tmpMessage_order_id = _cursor.getString(_cursorIndexOfMessageOrderId);
                        }
                        final long _tmpAck_fetch_time;
                        _tmpAck_fetch_time = _cursor.getLong(_cursorIndexOfAckFetchTime);
                        // Arguments are positional and must follow the Conversation constructor's
                        // parameter order. Many neighbours share the type String, so swapping two
                        // of them still compiles but stores each value in the wrong field. Adding
                        // a column needs a name lookup above, a read in this loop, and an argument
                        // at the matching position here.
                        _item = new Conversation(_tmpId,_tmpCreated_at,_tmpModified_at,_tmpFrom_user,_tmpMessage_id,_tmpThread_id,_tmpMessage,_tmpStatus,_tmpDelivered_users,_tmpRead_users,_tmpMessage_type,_tmpAttachment,_tmpLocal_attachment,_tmpAttach_name,_tmpAttach_progress,_tmpAttach_thumb,_tmpAttach_mime,_tmpAttach_algo,_tmpAttach_shared_key,_tmpAttach_shared_iv,_tmpRef_message_id,_tmpRef_user_id,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContent_json_type,_tmpContent_json_data,_tmpContent_json,_tmpContent_type,_tmpContent_urls,_tmpContent_async_status,_tmpLocal_content_urls,_tmpThumb_urls,_tmpLocal_thumb_urls,_tmpQuote_thumb_url,_tmpQuote_local_thumb_url,_tmpQuote_json,_tmpHeader_text,_tmpHeader_icon,_tmpIs_hidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoom_id,_tmpToUsers,_tmpContent_remote_file_ids,_tmpThumb_remote_file_ids,_tmpEncryption_type,_tmpIsTranslationFailed,_tmpSender_name,_tmpSender_avatar,_tmpMention_users,_tmpTarget,_tmpMessage_thread_id,_tmpMessage_receivers,_tmpFrom_user_link_id,_tmpMessage_sequence_id,_tmpMessage_order_id,_tmpAck_fetch_time);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when mapping a row throws. The cursor is closed before the
                    // statement is released, because the cursor was produced from that statement.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
