package app.database.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads rows of the conversation table into Conversation entities. The list-valued columns go
 * through the shared JsonListConverter.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    /**
     * One converter instance serves every row and every run of this DAO. It turns the JSON text of
     * to_users and message_receivers into lists.
     */
    public final JsonListConverter __converters = new JsonListConverter();
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<Conversation> __insertionAdapterOfConversation;
    public final SharedSQLiteStatement __firstSharedStatement;
    public final SharedSQLiteStatement __secondSharedStatement;
    public final SharedSQLiteStatement __thirdSharedStatement;
    public final SharedSQLiteStatement __fourthSharedStatement;

    // Image/video messages of a thread that have a local file or thumbnail, QuickTime videos excluded.
    @Override
    public LiveData<List<Conversation>> getMediaMessagesLive(long threadId, int limit, int offset) {
        // The trailing 3 equals the number of ? marks in the query text, so adding or removing a
        // placeholder means changing both.
        final RoomSQLiteQuery _statement
        = RoomSQLiteQuery.acquire("select * from conversation \n" +
            "        WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n" +
            "        AND content_json NOT LIKE '%.mov%' \n" +
            "        AND content_json NOT LIKE '%.MOV%'  \n" +
            "        AND content_json NOT LIKE '%video\\\\/quicktime%'\n" +
            "        AND content_json NOT LIKE '%video/quicktime%'\n" +
            "        AND thread_id = ? \n" +
            "         AND (\n" +
            "        (local_content_urls IS NOT NULL AND local_content_urls <> '')\n" +
            "        OR (local_thumb_urls IS NOT NULL AND local_thumb_urls <> '')\n" +
            "        )\n" +
            "        order by message_order_id DESC\n" +
            "         LIMIT ? OFFSET ?", 3);
        // Positions follow the order of the ? marks in the query text: 1 is thread_id, 2 is LIMIT,
        // 3 is OFFSET. Moving a clause that holds a ? in the SQL means renumbering these.
        int _argIndex = 1;
        _statement.U3(_argIndex, threadId);
        _argIndex = 2;
        _statement.U3(_argIndex, limit);
        _argIndex = 3;
        _statement.U3(_argIndex, offset);
        // The callable captures this one statement with the values bound above, so every run of it
        // repeats the same thread, limit and offset. To read another page or thread, call the
        // method again. Only the conversation table name is passed here.
        return __db.p().f(new String[] {"conversation"},false, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                // The finally closes the cursor on every exit from the callable, including when a
                // row conversion or a list converter throws part way through.
                try {
                    // Indexes are looked up once per run, before the loop, and reused for every
                    // row. The names must match the conversation table's column names exactly,
                    // including camel-case ones such as isMessageEdited and refMessageBody.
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
                    // Sized from the row count up front. An empty result gives an empty list,
                    // never null.
                    final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
                    // Rows are visited in the query's DESC order, so the list keeps the highest
                    // order id first.
                    while(_cursor.moveToNext()) {
                        final Conversation _item;
                        final long _tmpId;
                        // Fields read without a NULL check, here and for the other primitive
                        // columns, feed primitive constructor parameters. Only the String, Integer
                        // and list fields keep NULL apart from a value.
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
                        final String _tmpDeliveredUsers;
                        if (_cursor.isNull(_cursorIndexOfDeliveredUsers)) {
                            _tmpDeliveredUsers = null;
                        } else {
                            _tmpDeliveredUsers = _cursor.getString(_cursorIndexOfDeliveredUsers);
                        }
                        final String _tmpReadUsers;
                        if (_cursor.isNull(_cursorIndexOfReadUsers)) {
                            _tmpReadUsers = null;
                        } else {
                            _tmpReadUsers = _cursor.getString(_cursorIndexOfReadUsers);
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
                        // Boxed so that a NULL progress stays null instead of turning into 0.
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
                        final String _tmpRefMessageId;
                        if (_cursor.isNull(_cursorIndexOfRefMessageId)) {
                            _tmpRefMessageId = null;
                        } else {
                            _tmpRefMessageId = _cursor.getString(_cursorIndexOfRefMessageId);
                        }
                        final String _tmpRefUserId;
                        if (_cursor.isNull(_cursorIndexOfRefUserId)) {
                            _tmpRefUserId = null;
                        } else {
                            _tmpRefUserId = _cursor.getString(_cursorIndexOfRefUserId);
                        }
                        // Any non-zero stored value, for example 2, becomes true; only 0 gives
                        // false.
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
                        final int _tmpHeaderIcon;
                        _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
                        // is_hidden stays an int, unlike the edited and deleted flags, because the
                        // constructor takes it as an int. The same holds for
                        // is_translation_failed.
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
                        // The raw text, null included, is handed to the converter unchanged, and
                        // the list it returns goes straight into the entity.
                        final List<Long> _tmpToUsers;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfToUsers)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
                        }
                        _tmpToUsers = __converters.jsonToLongList(_tmp_2);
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
                        // As with to_users, the stored text or null goes to the converter as it
                        // is.
                        final List<String> _tmpMessageReceivers;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
                        }
                        _tmpMessageReceivers = __converters.jsonToStringList(_tmp_3);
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
                        long _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                        // Arguments are positional and must follow the Conversation constructor's
                        // parameter order exactly. Many neighbours are Strings, so a swapped pair
                        // still compiles and silently fills the wrong fields.
                        _item = new Conversation(
                                _tmpId,
                                _tmpCreatedAt,
                                _tmpModifiedAt,
                                _tmpFromUser,
                                _tmpMessageId,
                                _tmpThreadId,
                                _tmpMessage,
                                _tmpStatus,
                                _tmpDeliveredUsers,
                                _tmpReadUsers,
                                _tmpMessageType,
                                _tmpAttachment,
                                _tmpLocalAttachment,
                                _tmpAttachName,
                                _tmpAttachProgress,
                                _tmpAttachThumb,
                                _tmpAttachMime,
                                _tmpAttachAlgo,
                                _tmpAttachSharedKey,
                                _tmpAttachSharedIv,
                                _tmpRefMessageId,
                                _tmpRefUserId,
                                _tmpIsMessageEdited,
                                _tmpIsMessageDeleted,
                                _tmpRefMessageBody,
                                _tmpContentJsonType,
                                _tmpContentJsonData,
                                _tmpContentJson,
                                _tmpContentType,
                                _tmpContentUrls,
                                _tmpContentAsyncStatus,
                                _tmpLocalContentUrls,
                                _tmpThumbUrls,
                                _tmpLocalThumbUrls,
                                _tmpQuoteThumbUrl,
                                _tmpQuoteLocalThumbUrl,
                                _tmpQuoteJson,
                                _tmpHeaderText,
                                _tmpHeaderIcon,
                                _tmpIsHidden,
                                _tmpTranslatedMessage,
                                _tmpTranslationLanguage,
                                _tmpHeaderIconStr,
                                _tmpRoomId,
                                _tmpToUsers,
                                _tmpContentRemoteFileIds,
                                _tmpThumbRemoteFileIds,
                                _tmpEncryptionType,
                                _tmpIsTranslationFailed,
                                _tmpSenderName,
                                _tmpSenderAvatar,
                                _tmpMentionUsers,
                                _tmpTarget,
                                _tmpMessageThreadId,
                                _tmpMessageReceivers,
                                _tmpFromUserLinkId,
                                _tmpMessageSequenceId,
                                _tmpMessageOrderId,
                                _tmpAckFetchTime
                        );
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // This runs only when the collector reclaims the callable, which the JVM does not
            // promise to do at any set time. The statement stays with the callable across all of
            // its runs rather than ending with one cursor.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
