package dao;

import com.selmetro.signalmessenger.database.entities.Conversation;

import converter.Converters;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

// Holds the insert and update adapters and the shared SQL statements for conversation rows.
public final class ConversationDaoImpl implements ConversationDao {

    /**
     * Keyed on one message_id. Parameters are status, time, message_id.
     */
    static final String ASYNC_DONE_BY_MESSAGE_ID_QUERY =
            "UPDATE conversation SET content_async_status = ?, modified_at = ? WHERE message_id = ?";

    /**
     * Keyed on message_id like the query above, and it also replaces local_content_urls in the
     * same write. Parameters are status, local URLs, time, message_id.
     */
    static final String ASYNC_DONE_BY_WHERE_CONDITION_QUERY =
            "UPDATE conversation SET content_async_status = ?,local_content_urls = ?, modified_at = ? WHERE message_id = ?";

    static final String UPDATE_READ_USERS_QUERY =
            "UPDATE conversation SET read_users = ?, modified_at = ? WHERE message_id = ?";

    static final String UPDATE_DELIVERED_USERS_QUERY =
            "UPDATE conversation SET delivered_users = ?, modified_at = ? WHERE message_id = ?";

    static final String UPDATE_STATUS_QUERY =
            "UPDATE conversation SET status = ?, modified_at = ? WHERE message_id = ?";

    /**
     * Parameter order is local_attachment, modified_at, attach_progress, message_id. Progress
     * comes after the timestamp, unlike the order these columns have in the insert.
     */
    static final String UPDATE_ATTACHMENT_QUERY =
            "UPDATE conversation SET local_attachment = ?, modified_at = ?, attach_progress = ? WHERE message_id = ?";

    /**
     * The row is kept: only isMessageDeleted, status and modified_at change, so it still matches
     * any query on message_id or thread_id.
     */
    static final String HIDE_MESSAGE_FROM_USER_QUERY =
            "UPDATE conversation SET isMessageDeleted = 1, modified_at = ?, status = ? WHERE message_id = ?";

    /**
     * Replaces the message text and sets isMessageEdited to 1. This statement never clears the
     * flag.
     */
    static final String MARK_MESSAGE_EDITED_QUERY =
            "UPDATE conversation SET isMessageEdited = 1, message = ?, modified_at = ?, status = ? WHERE message_id = ?";

    /**
     * Removes the rows outright, unlike HIDE_MESSAGE_FROM_USER_QUERY, which only flags them.
     */
    static final String REMOVE_ALL_MESSAGES_OF_THREAD_QUERY =
            "DELETE FROM conversation WHERE thread_id = ?";

    /**
     * There is no message_id filter, so every row whose content_async_status equals the second
     * parameter takes the first, across all threads. modified_at is left unchanged.
     */
    static final String ASYNC_DONE_BY_STATUS_QUERY =
            "UPDATE conversation SET content_async_status = ? WHERE content_async_status = ?";

    /**
     * Writes content_urls without touching modified_at. The thumb and quote URL statements below
     * behave the same way.
     */
    static final String UPDATE_MESSAGE_CONTENT_URL_QUERY =
            "UPDATE conversation SET content_urls = ? WHERE message_id = ?";

    static final String UPDATE_MESSAGE_THUMB_URL_QUERY =
            "UPDATE conversation SET thumb_urls = ? WHERE message_id = ?";

    static final String UPDATE_MESSAGE_QUOTE_URL_QUERY =
            "UPDATE conversation SET quote_thumb_url = ? WHERE message_id = ?";

    /**
     * Bulk change over the whole table, limited only by content_type and the current status.
     * Parameters are new status, content_type, old status.
     */
    static final String UPDATE_FAILED_ASYNC_STATUS_TO_NONE =
            "UPDATE conversation SET content_async_status=? WHERE content_type=? AND content_async_status=?";

    /**
     * Five parameters: translated text, language, failure flag, time, message_id.
     */
    static final String UPDATE_MESSAGE_TRANSLATION =
            "UPDATE conversation SET translated_message = ?, translation_language = ?, is_translation_failed = ?, modified_at = ? WHERE message_id = ?";

    /**
     * Sets the failure flag without clearing translated_message, so an earlier translation stays
     * in the row.
     */
    static final String UPDATE_TRANSLATION_FAILED =
            "UPDATE conversation SET is_translation_failed = ?, modified_at = ? WHERE message_id = ?";

    /**
     * Parameters are local URLs, time, message_id. The thumb and quote-thumb variants below take
     * the same three.
     */
    static final String UPDATE_QUERY_4_CONVERSATION
            = "UPDATE conversation SET local_content_urls = ?, modified_at=? WHERE message_id=?";

    static final String UPDATE_QUERY_4_CONVERSATION_THUMB
            = "UPDATE conversation SET local_thumb_urls = ?, modified_at=? WHERE message_id=?";

    static final String UPDATE_QUERY_4_CONVERSATION_QUOTE_THUMB
            = "UPDATE conversation SET quote_local_thumb_url = ?, modified_at=? WHERE message_id=?";

    /**
     * Only bumps modified_at, touching the row without changing its content.
     */
    static final String UPDATE_QUERY_4_CONVERSATION_STATUS_QUERY
            = "UPDATE conversation SET modified_at= ? where message_id=?";

    static final String UPDATE_CONTENT_JSON =
            "UPDATE conversation SET content_json = ?, modified_at = ? WHERE message_id = ?";

    /**
     * Same SET list and parameter order as UPDATE_MESSAGE_TRANSLATION; only the whitespace
     * differs.
     */
    static final String UPDATE_MESSAGE_TRANSLATION_Q =
            "UPDATE conversation SET translated_message = ?," +
                    "translation_language = ?," +
                    "is_translation_failed = ?, modified_at = ? WHERE message_id = ?";

    /**
     * Writes ack_fetch_time and modified_at; the status column is not touched.
     */
    static final String UPDATE_QUERY_4_CONVERSATION_STATUS =
            "UPDATE conversation SET ack_fetch_time =? , modified_at = ? where message_id =?";


    /**
     * Writes message_order_id only. encryption_type and modified_at stay unchanged.
     */
    static final String UPDATE_QUERY_4_ENCRYPTION_TYPE =
            "UPDATE conversation SET message_order_id =? where message_id=?";

    public final RoomDatabase database;
    public final EntityInsertionAdapter<Conversation> insertionAdapter;
    /**
     * Created by the field initializer, so it exists before the constructor body builds the
     * adapters that call it.
     */
    public final Converters converters = new Converters();
    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;


    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteStatement;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement updateStatusStatement;
    public final SharedSQLiteStatement clearHiddenStatement;
    public final SharedSQLiteStatement markMessageEditedStatement;
    public final SharedSQLiteStatement deleteThreadMessagesStatement;
    public final SharedSQLiteStatement deleteThreadById;
    public final SharedSQLiteStatement deleteConversationStatement;
    public final SharedSQLiteStatement updateContentUrlsStatement;
    public final SharedSQLiteStatement updateMessageTextStmt;
    public final SharedSQLiteStatement updateQuoteThumbUrlStatement;
    public final SharedSQLiteStatement sqlHelper;
    public final SharedSQLiteStatement updateSenderStatement;
    public final SharedSQLiteStatement updateTranslationFailedStatement;
    public final SharedSQLiteStatement updateContentStatement;
    public final SharedSQLiteStatement resetStatement;
    public final SharedSQLiteStatement updateQuoteLocalThumbUrl;
    public final SharedSQLiteStatement updateAttachmentFields;
    public final SharedSQLiteStatement resetAsyncStatusStatement;
    public final SharedSQLiteStatement deleteMessagesStatement;
    public final SharedSQLiteStatement updateContentJsonStatement;
    public final SharedSQLiteStatement updateConversationStatement;
    public final SharedSQLiteStatement clearStatement;
    public final SharedSQLiteStatement senderUpdateStatement;
    public final SharedSQLiteStatement updateAttachmentStmt;
    public final SharedSQLiteStatement updateContentAsyncStatusByMessageId;
    public final SharedSQLiteStatement markReadStatement;
    public final SharedSQLiteStatement updateModifiedAtStatement;
    public final SharedSQLiteStatement updateAckFetchTimeStatement;
    public final SharedSQLiteStatement updateEncryptionStatement;




    /**
     * database is assigned first because the statement built near the end reads this.database
     * rather than db.
     */
    public ConversationDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<Conversation>(db) {
            @Override
            public String e() {
                // INSERT OR ABORT makes a conflicting row fail the whole statement, and nothing is
                // replaced. There are 59 columns and 59 placeholders (11 + 10 + 10 + 10 + 10 + 8).
                // A new column needs a placeholder here, a SET entry in the update SQL, and a slot
                // at the same index in both bind methods.
                return "INSERT OR ABORT INTO `conversation` (`id`,`created_at`,`modified_at`,`from_user`,"
                        + "`message_id`,`thread_id`,`message`,`status`,`delivered_users`,`read_users`,"
                        + "`message_type`,`attachment`,`local_attachment`,`attach_name`,`attach_progress`,"
                        + "`attach_thumb`,`attach_mime`,`attach_algo`,`attach_shared_key`,"
                        + "`attach_shared_iv`,`ref_message_id`,`ref_user_id`,`isMessageEdited`,"
                        + "`isMessageDeleted`,`refMessageBody`,`content_json_type`,`content_json_data`,"
                        + "`content_json`,`content_type`,`content_urls`,`content_async_status`,`local_content_urls`,"
                        + "`thumb_urls`,`local_thumb_urls`," +
                        "`quote_thumb_url`,`quote_local_thumb_url`," +
                        "`quote_json`,`header_text`,`header_icon`,`is_hidden`,`translated_message`,`translation_language`," +
                        "`header_icon_str`,`room_id`,`to_users`," +
                        "`content_remote_file_ids`,`thumb_remote_file_ids`," +
                        "`encryption_type`,`is_translation_failed`," +
                        "`sender_name`,`sender_avatar`,`mention_users`," +
                        "`target`,`message_thread_id`,`message_receivers`,`from_user_link_id`,`message_sequence_id`,`message_order_id`,`ack_fetch_time`" +
                        ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?)";
            }

            @Override
            public void i(SupportSQLiteStatement stmt, Conversation value) {
                // Slot 1 feeds nullif(?, 0), so an id of 0 reaches the table as NULL, while an id
                // of 42 is stored as 42.
                stmt.U3(1, value.getId());
                stmt.U3(2, value.getCreatedAt());
                stmt.U3(3, value.getModifiedAt());
                if (value.getFromUser() == null) {
                    stmt.F4(4);
                } else {
                    stmt.q3(4, value.getFromUser());
                }
                if (value.getMessageId() == null) {
                    stmt.F4(5);
                } else {
                    stmt.q3(5, value.getMessageId());
                }
                stmt.U3(6, value.getThreadId());
                if (value.getMessage() == null) {
                    stmt.F4(7);
                } else {
                    stmt.q3(7, value.getMessage());
                }
                stmt.U3(8, value.getStatus());
                if (value.getDeliveredUsers() == null) {
                    stmt.F4(9);
                } else {
                    stmt.q3(9, value.getDeliveredUsers());
                }
                if (value.getReadUsers() == null) {
                    stmt.F4(10);
                } else {
                    stmt.q3(10, value.getReadUsers());
                }
                stmt.U3(11, value.getMessageType());
                if (value.getAttachment() == null) {
                    stmt.F4(12);
                } else {
                    stmt.q3(12, value.getAttachment());
                }
                if (value.getLocalAttachment() == null) {
                    stmt.F4(13);
                } else {
                    stmt.q3(13, value.getLocalAttachment());
                }
                if (value.getAttachName() == null) {
                    stmt.F4(14);
                } else {
                    stmt.q3(14, value.getAttachName());
                }
                // The null check must come before intValue(), which would throw on a null Integer.
                if (value.getAttachProgress() == null) {
                    stmt.F4(15);
                } else {
                    stmt.U3(15, value.getAttachProgress().intValue());
                }
                if (value.getAttachThumb() == null) {
                    stmt.F4(16);
                } else {
                    stmt.q3(16, value.getAttachThumb());
                }
                if (value.getAttachMime() == null) {
                    stmt.F4(17);
                } else {
                    stmt.q3(17, value.getAttachMime());
                }
                if (value.getAttachAlgo() == null) {
                    stmt.F4(18);
                } else {
                    stmt.q3(18, value.getAttachAlgo());
                }
                if (value.getAttachSharedKey() == null) {
                    stmt.F4(19);
                } else {
                    stmt.q3(19, value.getAttachSharedKey());
                }
                if (value.getAttachSharedIV() == null) {
                    stmt.F4(20);
                } else {
                    stmt.q3(20, value.getAttachSharedIV());
                }
                if (value.getRefMessageId() == null) {
                    stmt.F4(21);
                } else {
                    stmt.q3(21, value.getRefMessageId());
                }
                if (value.getRefUserId() == null) {
                    stmt.F4(22);
                } else {
                    stmt.q3(22, value.getRefUserId());
                }
                // Booleans are stored as 1 or 0, so an edited message writes 1 into
                // isMessageEdited.
                final int edited = value.isMessageEdited() ? 1 : 0;
                stmt.U3(23, (long) edited);

                final int deleted = value.isMessageDeleted() ? 1 : 0;
                stmt.U3(24, (long) deleted);

                if (value.getRefMessageBody() == null) {
                    stmt.F4(25);
                } else {
                    stmt.q3(25, value.getRefMessageBody());
                }
                if (value.getContentJsonType() == null) {
                    stmt.F4(26);
                } else {
                    stmt.q3(26, value.getContentJsonType());
                }
                if (value.getContentJsonData() == null) {
                    stmt.F4(27);
                } else {
                    stmt.q3(27, value.getContentJsonData());
                }
                if (value.getContentJson() == null) {
                    stmt.F4(28);
                } else {
                    stmt.q3(28, value.getContentJson());
                }
                if (value.getContentType() == null) {
                    stmt.F4(29);
                } else {
                    stmt.q3(29, value.getContentType());
                }
                if (value.getContentUrls() == null) {
                    stmt.F4(30);
                } else {
                    stmt.q3(30, value.getContentUrls());
                }
                if (value.getContentAsyncStatus() == null) {
                    stmt.F4(31);
                } else {
                    stmt.q3(31, value.getContentAsyncStatus());
                }
                if (value.getLocalContentUrls() == null) {
                    stmt.F4(32);
                } else {
                    stmt.q3(32, value.getLocalContentUrls());
                }
                if (value.getThumbUrls() == null) {
                    stmt.F4(33);
                } else {
                    stmt.q3(33, value.getThumbUrls());
                }
                if (value.getLocalThumbUrls() == null) {
                    stmt.F4(34);
                } else {
                    stmt.q3(34, value.getLocalThumbUrls());
                }


                if (value.getQuoteThumbUrl() == null) {
                    stmt.F4(35);
                } else {
                    stmt.q3(35, value.getQuoteThumbUrl());
                }

                if (value.getQuoteLocalThumbUrl() == null) {
                    stmt.F4(36);
                } else {
                    stmt.q3(36, value.getQuoteLocalThumbUrl());
                }

                if (value.getQuoteJson() == null) {
                    stmt.F4(37);
                } else {
                    stmt.q3(37, value.getQuoteJson());
                }

                if (value.getHeaderText() == null) {
                    stmt.F4(38);
                } else {
                    stmt.q3(38, value.getHeaderText());
                }

                stmt.U3(39, value.getHeaderIcon());


                stmt.U3(40, value.isHidden());

                if (value.getTranslatedMessage() == null) {
                    stmt.F4(41);
                } else {
                    stmt.q3(41, value.getTranslatedMessage());
                }

                if (value.getTranslationLanguage() == null) {
                    stmt.F4(42);
                } else {
                    stmt.q3(42, value.getTranslationLanguage());
                }

                if (value.getHeaderIconStr() == null) {
                    stmt.F4(43);
                } else {
                    stmt.q3(43, value.getHeaderIconStr());
                }
                if (value.getRoomId() == null) {
                    stmt.F4(44);
                } else {
                    stmt.q3(44, value.getRoomId());
                }
                // to_users is stored as JSON text from the long-list converter. A null result
                // takes the same null branch as the plain fields.
                final String toUsersJson = ConversationDaoImpl.this.converters.longListToJson(value.getToUsers());
                if (toUsersJson == null) {
                    stmt.F4(45);
                } else {
                    stmt.q3(45, toUsersJson);
                }
                if (value.getContentRemoteFileIds() == null) {
                    stmt.F4(46);
                } else {
                    stmt.q3(46, value.getContentRemoteFileIds());
                }
                if (value.getThumbRemoteFileIds() == null) {
                    stmt.F4(47);
                } else {
                    stmt.q3(47, value.getThumbRemoteFileIds());
                }
                if (value.getEncryptionType() == null) {
                    stmt.F4(48);
                } else {
                    stmt.q3(48, value.getEncryptionType());
                }
                stmt.U3(49, value.isTranslationFailed());
                if (value.getSenderName() == null) {
                    stmt.F4(50);
                } else {
                    stmt.q3(50, value.getSenderName());
                }
                if (value.getSenderAvatar() == null) {
                    stmt.F4(51);
                } else {
                    stmt.q3(51, value.getSenderAvatar());
                }
                if (value.getMentionUsers() == null) {
                    stmt.F4(52);
                } else {
                    stmt.q3(52, value.getMentionUsers());
                }
                if (value.getTarget() == null) {
                    stmt.F4(53);
                } else {
                    stmt.q3(53, value.getTarget());
                }
                if (value.getMessageThreadId() == null) {

                    stmt.F4(54);
                } else {
                    stmt.q3(54, value.getMessageThreadId());
                }

                // message_receivers uses the string-list converter, not the long-list one used for
                // to_users.
                final String list = converters.stringListToJson(value.getMessageReceivers());
                if (list == null) {
                    stmt.F4(55);
                } else {
                    stmt.q3(55, list);
                }

                if (value.getFromUserLinkId() == null) {
                    stmt.F4(56);
                } else {
                    stmt.q3(56, value.getFromUserLinkId());
                }
                stmt.U3(57, value.getMessageSequenceId());
                if (value.getMessageOrderId() == null) {
                    stmt.F4(58);
                } else {
                    stmt.q3(58, value.getMessageOrderId());
                }

                // Slot 59 is the last placeholder. The insert binds nothing beyond it.
                stmt.U3(59, value.getAckFetchTime());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Conversation>(db) {
            @Override
            public String e() {
                // Same 59 columns in the same order as the insert, followed by WHERE id = ? as
                // slot 60. The id column is also rewritten.
                return "UPDATE OR ABORT `conversation` SET `id` = ?,`created_at` = ?,`modified_at` = ?,"
                        + "`from_user` = ?,`message_id` = ?,`thread_id` = ?,`message` = ?,"
                        + "`status` = ?,`delivered_users` = ?,`read_users` = ?,`message_type` = ?,"
                        + "`attachment` = ?,`local_attachment` = ?,`attach_name` = ?,`attach_progress` = ?,"
                        + "`attach_thumb` = ?,`attach_mime` = ?,`attach_algo` = ?,`attach_shared_key` = ?,"
                        + "`attach_shared_iv` = ?,`ref_message_id` = ?,`ref_user_id` = ?,"
                        + "`isMessageEdited` = ?,`isMessageDeleted` = ?," +
                        "`refMessageBody` = ?,`content_json_type` = ?,"
                        + "`content_json_data` = ?,`content_json` = ?,`content_type` = ?,"
                        + "`content_urls` = ?,`content_async_status` = ?,`local_content_urls` = ?,"
                        + "`thumb_urls` = ?,`local_thumb_urls` = ?,`quote_thumb_url` = ?,"
                        + "`quote_local_thumb_url` = ?," +
                        "`quote_json` = ?,`header_text` = ?,"
                        + "`header_icon` = ?,`is_hidden` = ?,`translated_message` = ?," +
                        "`translation_language` = ?,`header_icon_str` = ?,`room_id` = ?,"
                        + "`to_users` = ?,`content_remote_file_ids` = ?,`thumb_remote_file_ids` = ?," +
                        "`encryption_type` = ?,`is_translation_failed` = ?,"
                        + "`sender_name` = ?,`sender_avatar` = ?,`mention_users` = ?," +
                        "`target` = ?,`message_thread_id` = ?,"
                        + "`message_receivers` = ?," +
                        "`from_user_link_id` = ?,"
                        + "`message_sequence_id` = ?," +
                        "`message_order_id` = ?,`ack_fetch_time` = ? WHERE `id` = ?";
            }

            @Override
            public void i(SupportSQLiteStatement stmt, Conversation value) {
                // There is no nullif here, so an id of 0 is written as 0 and targets a row whose
                // id is 0.
                stmt.U3(1, value.getId());
                stmt.U3(2, value.getCreatedAt());
                stmt.U3(3, value.getModifiedAt());
                if (value.getFromUser() == null) {
                    stmt.F4(4);
                } else {
                    stmt.q3(4, value.getFromUser());
                }
                if (value.getMessageId() == null) {
                    stmt.F4(5);
                } else {
                    stmt.q3(5, value.getMessageId());
                }
                stmt.U3(6, value.getThreadId());
                if (value.getMessage() == null) {
                    stmt.F4(7);
                } else {
                    stmt.q3(7, value.getMessage());
                }
                stmt.U3(8, value.getStatus());
                if (value.getDeliveredUsers() == null) {
                    stmt.F4(9);
                } else {
                    stmt.q3(9, value.getDeliveredUsers());
                }
                if (value.getReadUsers() == null) {
                    stmt.F4(10);
                } else {
                    stmt.q3(10, value.getReadUsers());
                }
                stmt.U3(11, value.getMessageType());
                if (value.getAttachment() == null) {
                    stmt.F4(12);
                } else {
                    stmt.q3(12, value.getAttachment());
                }
                if (value.getLocalAttachment() == null) {
                    stmt.F4(13);
                } else {
                    stmt.q3(13, value.getLocalAttachment());
                }
                if (value.getAttachName() == null) {
                    stmt.F4(14);
                } else {
                    stmt.q3(14, value.getAttachName());
                }
                if (value.getAttachProgress() == null) {
                    stmt.F4(15);
                } else {
                    stmt.U3(15, value.getAttachProgress().intValue());
                }
                if (value.getAttachThumb() == null) {
                    stmt.F4(16);
                } else {
                    stmt.q3(16, value.getAttachThumb());
                }
                if (value.getAttachMime() == null) {
                    stmt.F4(17);
                } else {
                    stmt.q3(17, value.getAttachMime());
                }
                if (value.getAttachAlgo() == null) {
                    stmt.F4(18);
                } else {
                    stmt.q3(18, value.getAttachAlgo());
                }
                if (value.getAttachSharedKey() == null) {
                    stmt.F4(19);
                } else {
                    stmt.q3(19, value.getAttachSharedKey());
                }
                if (value.getAttachSharedIV() == null) {
                    stmt.F4(20);
                } else {
                    stmt.q3(20, value.getAttachSharedIV());
                }
                if (value.getRefMessageId() == null) {
                    stmt.F4(21);
                } else {
                    stmt.q3(21, value.getRefMessageId());
                }
                if (value.getRefUserId() == null) {
                    stmt.F4(22);
                } else {
                    stmt.q3(22, value.getRefUserId());
                }
                final int edited = value.isMessageEdited() ? 1 : 0;
                stmt.U3(23, (long) edited);
                final int deleted = value.isMessageDeleted() ? 1 : 0;
                stmt.U3(24, (long) deleted);
                if (value.getRefMessageBody() == null) {
                    stmt.F4(25);
                } else {
                    stmt.q3(25, value.getRefMessageBody());
                }
                if (value.getContentJsonType() == null) {
                    stmt.F4(26);
                } else {
                    stmt.q3(26, value.getContentJsonType());
                }
                if (value.getContentJsonData() == null) {
                    stmt.F4(27);
                } else {
                    stmt.q3(27, value.getContentJsonData());
                }
                if (value.getContentJson() == null) {
                    stmt.F4(28);
                } else {
                    stmt.q3(28, value.getContentJson());
                }
                if (value.getContentType() == null) {
                    stmt.F4(29);
                } else {
                    stmt.q3(29, value.getContentType());
                }
                if (value.getContentUrls() == null) {
                    stmt.F4(30);
                } else {
                    stmt.q3(30, value.getContentUrls());
                }
                if (value.getContentAsyncStatus() == null) {
                    stmt.F4(31);
                } else {
                    stmt.q3(31, value.getContentAsyncStatus());
                }
                if (value.getLocalContentUrls() == null) {
                    stmt.F4(32);
                } else {
                    stmt.q3(32, value.getLocalContentUrls());
                }
                if (value.getThumbUrls() == null) {
                    stmt.F4(33);
                } else {
                    stmt.q3(33, value.getThumbUrls());
                }
                if (value.getLocalThumbUrls() == null) {
                    stmt.F4(34);
                } else {
                    stmt.q3(34, value.getLocalThumbUrls());
                }

                if (value.getQuoteThumbUrl() == null) {
                    stmt.F4(35);
                } else {
                    stmt.q3(35, value.getQuoteThumbUrl());
                }

                if (value.getQuoteLocalThumbUrl() == null) {
                    stmt.F4(36);
                } else {
                    stmt.q3(36, value.getQuoteLocalThumbUrl());
                }

                if (value.getQuoteJson() == null) {
                    stmt.F4(37);
                } else {
                    stmt.q3(37, value.getQuoteJson());
                }

                if (value.getHeaderText() == null) {
                    stmt.F4(38);
                } else {
                    stmt.q3(38, value.getHeaderText());
                }

                stmt.U3(39, value.getHeaderIcon());

                stmt.U3(40, value.isHidden());
                if (value.getTranslatedMessage() == null) {
                    stmt.F4(41);
                } else {
                    stmt.q3(41, value.getTranslatedMessage());
                }

                if (value.getTranslationLanguage() == null) {
                    stmt.F4(42);
                } else {
                    stmt.q3(42, value.getTranslationLanguage());
                }

                if (value.getHeaderIconStr() == null) {
                    stmt.F4(43);
                } else {
                    stmt.q3(43, value.getHeaderIconStr());
                }
                if (value.getRoomId() == null) {
                    stmt.F4(44);
                } else {
                    stmt.q3(44, value.getRoomId());
                }
                final String toUsersJson = ConversationDaoImpl.this.converters.longListToJson(value.getToUsers());
                if (toUsersJson == null) {
                    stmt.F4(45);
                } else {
                    stmt.q3(45, toUsersJson);
                }
                if (value.getContentRemoteFileIds() == null) {
                    stmt.F4(46);
                } else {
                    stmt.q3(46, value.getContentRemoteFileIds());
                }
                if (value.getThumbRemoteFileIds() == null) {
                    stmt.F4(47);
                } else {
                    stmt.q3(47, value.getThumbRemoteFileIds());
                }
                if (value.getEncryptionType() == null) {
                    stmt.F4(48);
                } else {
                    stmt.q3(48, value.getEncryptionType());
                }
                stmt.U3(49, value.isTranslationFailed());
                if (value.getSenderName() == null) {
                    stmt.F4(50);
                } else {
                    stmt.q3(50, value.getSenderName());
                }
                if (value.getSenderAvatar() == null) {
                    stmt.F4(51);
                } else {
                    stmt.q3(51, value.getSenderAvatar());
                }
                if (value.getMentionUsers() == null) {
                    stmt.F4(52);
                } else {
                    stmt.q3(52, value.getMentionUsers());
                }
                if (value.getTarget() == null) {
                    stmt.F4(53);
                } else {
                    stmt.q3(53, value.getTarget());
                }
                if (value.getMessageThreadId() == null) {

                    stmt.F4(54);
                } else {
                    stmt.q3(54, value.getMessageThreadId());
                }

                final String list = converters.stringListToJson(value.getMessageReceivers());
                if (list == null) {
                    stmt.F4(55);
                } else {
                    stmt.q3(55, list);
                }

                if (value.getFromUserLinkId() == null) {
                    stmt.F4(56);
                } else {
                    stmt.q3(56, value.getFromUserLinkId());
                }
                stmt.U3(57, value.getMessageSequenceId());
                if (value.getMessageOrderId() == null) {
                    stmt.F4(58);
                } else {
                    stmt.q3(58, value.getMessageOrderId());
                }
                stmt.U3(59, value.getAckFetchTime());
                // Slots 1 and 60 both take getId(), so this statement never moves a row to a new
                // id. An entity whose id is not in the table matches no row, and nothing is
                // written.
                stmt.U3(60, value.getId());
            }
        };
        // No row is deleted: this sets status and modified_at for one message_id.
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_STATUS_QUERY;
            }
        };


        // Conditional transition: status changes only while the row's current status equals the
        // fourth parameter, otherwise zero rows change. Parameters are new status, time,
        // message_id, expected status. No row is deleted.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "UPDATE conversation SET status = ?, modified_at = ? WHERE message_id = ? and status = ?";
            }
        };
        // Inverse guard: the update is skipped when the row's current status already equals the
        // fourth parameter. Parameters are new status, time, message_id, excluded status.
        this.deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "UPDATE conversation SET status = ?, modified_at = ? WHERE message_id = ? and status != ?";
            }
        };
        // The SQL writes local_attachment and attach_progress, not status.
        this.updateStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_ATTACHMENT_QUERY;
            }
        };
        this.clearHiddenStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return HIDE_MESSAGE_FROM_USER_QUERY;
            }
        };
        this.markMessageEditedStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return MARK_MESSAGE_EDITED_QUERY;
            }
        };
        this.deleteThreadMessagesStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return REMOVE_ALL_MESSAGES_OF_THREAD_QUERY;
            }
        };
        // Acts on conversation_thread, not conversation. The same id is bound to both slots,
        // removing that thread and every thread whose root_thread_id points at it. Message rows
        // stay; REMOVE_ALL_MESSAGES_OF_THREAD_QUERY removes those.
        this.deleteThreadById = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "DELETE FROM conversation_thread WHERE id = ? OR root_thread_id = ?";
            }
        };
        // Bulk async-status change across the table, with no message_id filter.
        this.deleteConversationStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return ASYNC_DONE_BY_STATUS_QUERY;
            }
        };
        this.updateContentUrlsStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_MESSAGE_CONTENT_URL_QUERY;
            }
        };
        // The SQL writes thumb_urls; message text is not touched.
        this.updateMessageTextStmt = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_MESSAGE_THUMB_URL_QUERY;
            }
        };
        this.updateQuoteThumbUrlStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_MESSAGE_QUOTE_URL_QUERY;
            }
        };
        // Bulk reset filtered only by content_type and the current async status.
        this.sqlHelper = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_FAILED_ASYNC_STATUS_TO_NONE;
            }
        };
        // The SQL writes the translation columns; sender fields are not touched.
        this.updateSenderStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_MESSAGE_TRANSLATION;
            }
        };
        this.updateTranslationFailedStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_TRANSLATION_FAILED;
            }
        };
        this.updateContentStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_QUERY_4_CONVERSATION;
            }
        };
        this.resetStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_QUERY_4_CONVERSATION_THUMB;
            }
        };
        this.updateQuoteLocalThumbUrl = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_QUERY_4_CONVERSATION_QUOTE_THUMB;
            }
        };
        // Eleven parameters in the listed order, with modified_at tenth and message_id eleventh.
        this.updateAttachmentFields = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "UPDATE conversation SET content_async_status = ?,\n" +
                        "                    attach_algo=?, attach_shared_key= ?,\n" +
                        "                    attach_shared_iv = ?, status=?,\n" +
                        "                    attach_progress=?, thumb_urls=?,\n" +
                        "                    content_urls=?, quote_thumb_url=?,\n" +
                        "                    modified_at=? WHERE message_id=?";
            }
        };
        // attach_progress is set to the literal 0 in the SQL, so only status, time and message_id
        // are bound.
        this.resetAsyncStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "UPDATE conversation SET content_async_status=?, attach_progress=0, modified_at=? WHERE message_id=?";
            }
        };
        // There is no key filter: every row holding the second status takes the first, and
        // modified_at is left unchanged.
        this.deleteMessagesStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "UPDATE conversation SET status=? WHERE status=?";
            }
        };
        this.updateContentJsonStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_CONTENT_JSON;
            }
        };
        // Identical in effect to the statement built for UPDATE_MESSAGE_TRANSLATION.
        this.updateConversationStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_MESSAGE_TRANSLATION_Q;
            }
        };
        // Replaces both user lists in one write. Parameters are delivered list, read list, time,
        // message_id.
        this.clearStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return "UPDATE conversation SET delivered_users = ?, read_users = ?, modified_at = ? WHERE message_id = ?";
            }
        };
        // The SQL writes delivered_users; sender fields are not touched.
        this.senderUpdateStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_DELIVERED_USERS_QUERY;
            }
        };
        // The SQL writes read_users; attachment fields are not touched.
        this.updateAttachmentStmt = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_READ_USERS_QUERY;
            }
        };
        // this.database is the same object as db, since it was assigned at the top of the
        // constructor.
        this.updateContentAsyncStatusByMessageId = new SharedSQLiteStatement(this.database) {
            @Override
            public String e() {
                return ASYNC_DONE_BY_MESSAGE_ID_QUERY;
            }
        };
        // Sets async status and local_content_urls together for one message_id.
        this.markReadStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return ASYNC_DONE_BY_WHERE_CONDITION_QUERY;
            }
        };
        this.updateModifiedAtStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_QUERY_4_CONVERSATION_STATUS_QUERY;
            }
        };
        // Writes ack_fetch_time and modified_at for one message_id.
        this.updateAckFetchTimeStatement = new SharedSQLiteStatement(db) {
            @Override
            public String e() {
                return UPDATE_QUERY_4_CONVERSATION_STATUS;
            }
        };

        // Writes message_order_id only; encryption_type is not touched.
        this.updateEncryptionStatement = new SharedSQLiteStatement(db){
            @Override
            public String e() {
                return UPDATE_QUERY_4_ENCRYPTION_TYPE;
            }
        };

    }

}
