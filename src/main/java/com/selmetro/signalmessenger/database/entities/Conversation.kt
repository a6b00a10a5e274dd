/*
 * Defines the Room entity for rows of the conversation table: sender, thread, text, delivery and
 * read lists, attachment metadata, content and thumbnail URL strings, translation fields and
 * ordering values. Room uses the primary constructor to map columns. The three secondary
 * constructors fill the leading positional parameters with fixed placeholders and leave every
 * later field at its declared default. Two computed properties turn the stored content strings
 * into enums, with a fallback value so bad or missing text never throws to callers.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus

/**
 * In SQLite a composite index serves filters on its leftmost columns. So the first index also
 * speeds lookups by message_id alone, or by message_id plus thread_id, but not by thread_id alone.
 */
@Entity(
    tableName = "conversation",
    indices = [
        Index(value = ["message_id", "thread_id", "status"]),
        Index(value = ["from_user", "is_hidden"]),
        Index("content_async_status"),
        Index("message_order_id")
    ]
)
/**
 * Several JSON-like text columns have defaults that suit their shape. The delivery and read lists
 * are set to "[]" by the constructors, mention_users defaults to "{}" and target to "[]". Code
 * that parses these columns can then expect valid empty containers instead of blank strings. The
 * id of 0 lets Room assign the key on insert.
 */
data class Conversation(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    @ColumnInfo(name = "created_at")
    var createdAt: Long,
    @ColumnInfo(name = "modified_at")
    var modifiedAt: Long,
    @ColumnInfo(name = "from_user")
    var fromUser: String,
    @ColumnInfo(name = "message_id")
    var messageId: String,
    @ColumnInfo(name = "thread_id")
    var threadId: Long,
    @ColumnInfo(name = "message")
    var message: String?,
    @ColumnInfo(name = "status")
    var status: Int = 0,
    @ColumnInfo(name = "delivered_users")
    var deliveredUsers: String,
    @ColumnInfo(name = "read_users")
    var readUsers: String,
    @ColumnInfo(name = "message_type")
    var messageType: Int,
    @ColumnInfo(name = "attachment")
    var attachment: String?,
    @ColumnInfo(name = "local_attachment")
    var localAttachment: String?,
    @ColumnInfo(name = "attach_name")
    var attachName: String?,
    @ColumnInfo(name = "attach_progress")
    var attachProgress: Int?,
    @ColumnInfo(name = "attach_thumb")
    var attachThumb: String?,
    @ColumnInfo(name = "attach_mime")
    var attachMime: String?,
    @ColumnInfo(name = "attach_algo")
    var attachAlgo: String?,
    @ColumnInfo(name = "attach_shared_key")
    var attachSharedKey: String?,
    @ColumnInfo(name = "attach_shared_iv")
    var attachSharedIV: String?,
    @ColumnInfo(name = "ref_message_id")
    var refMessageId: String?,
    @ColumnInfo(name = "ref_user_id")
    var refUserId: String?,
    @ColumnInfo(name = "isMessageEdited")
    var isMessageEdited: Boolean,
    @ColumnInfo(name = "isMessageDeleted")
    var isMessageDeleted: Boolean,
    @ColumnInfo(name = "refMessageBody")
    var refMessageBody: String = "",
    @ColumnInfo(name = "content_json_type")
    var contentJsonType: String? = "",
    @ColumnInfo(name = "content_json_data")
    var contentJsonData: String? = "",
    @ColumnInfo(name = "content_json")
    var contentJson: String? = "",
    @ColumnInfo(name = "content_type")
    var contentType: String? = "",
    @ColumnInfo(name = "content_urls")
    var contentUrls: String? = "",
    @ColumnInfo(name = "content_async_status")
    var contentAsyncStatus: String? = "",
    @ColumnInfo(name = "local_content_urls")
    var localContentUrls: String? = "",
    @ColumnInfo(name = "thumb_urls")
    var thumbUrls: String? = "",
    @ColumnInfo(name = "local_thumb_urls")
    var localThumbUrls: String? = "",
    @ColumnInfo(name = "quote_thumb_url")
    var quoteThumbUrl: String? = "",
    @ColumnInfo(name = "quote_local_thumb_url")
    var quoteLocalThumbUrl: String? = "",
    @ColumnInfo(name = "quote_json")
    var quoteJson: String? = "",
    @ColumnInfo(name = "header_text")
    var headerText: String? = "",
    @ColumnInfo(name = "header_icon")
    var headerIcon: Int = 0,
    @ColumnInfo(name = "is_hidden")
    var isHidden: Int = 0,
    @ColumnInfo(name = "translated_message")
    var translatedMessage: String = "",
    @ColumnInfo(name = "translation_language")
    var translationLanguage: String = "",
    @ColumnInfo(name = "header_icon_str")
    var headerIconStr: String? = "",
    @ColumnInfo(name = "room_id")
    var roomId: String = "",
    @ColumnInfo(name = "to_users")
    var toUsers: List<Long> = listOf<Long>(),
    @ColumnInfo(name = "content_remote_file_ids")
    var contentRemoteFileIds: String? = "",
    @ColumnInfo(name = "thumb_remote_file_ids")
    var thumbRemoteFileIds: String? = "",
    @ColumnInfo(name = "encryption_type")
    var encryptionType: String? = "",
    @ColumnInfo(name = "is_translation_failed")
    var isTranslationFailed: Int = 0,
    @ColumnInfo(name = "sender_name")
    var senderName: String? = "",
    @ColumnInfo(name = "sender_avatar")
    var senderAvatar: String? = "",
    @ColumnInfo(name = "mention_users")
    var mentionUsers: String? = "{}",
    @ColumnInfo(name = "target")
    var target: String? = "[]",
    @ColumnInfo(name = "message_thread_id")
    var messageThreadId: String? = null,
    @ColumnInfo(name = "message_receivers")
    var messageReceivers: List<String> = emptyList(),
    @ColumnInfo(name = "from_user_link_id")
    var fromUserLinkId: String = "",
    @ColumnInfo(name = "message_sequence_id")
    var messageSequenceId: Long = 0,
    @ColumnInfo(name = "message_order_id")
    var messageOrderId: String = "",
    @ColumnInfo(name = "ack_fetch_time")
    var ackFetchTime: Long = 0,
    ) {

    // The arguments fill the primary constructor in order. Its id, createdAt and modifiedAt are
    // all 0, status and messageType are 0, and both user lists are "[]". The attachment argument
    // lands in the localAttachment slot, while the attachment column itself is set to "".
    // Everything after refMessageBody keeps its declared default.
    constructor(
        threadId: Long,
        fromUser: String,
        messageId: String,
        message: String?,
        attachment: String?,
        refMessageBody: String = "",
    ) : this(
        0,
        0,
        0,
        fromUser,
        messageId,
        threadId,
        message,
        0,
        "[]",
        "[]",
        0,
        "",
        attachment,
        "",
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        false,
        false,
        refMessageBody,
    )

    // Constructor with default values
    constructor() : this(
        0,
        0,
        0,
        "",
        "",
        0,
        "",
        0,
        "[]",
        "[]",
        0,
        "",
        "",
        "",
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        false,
        false,
    )

    // Same placement as the shorter constructor, but createdAt, modifiedAt and messageType come
    // from the caller. If messageType is omitted it defaults to -1 rather than 0. For example,
    // (threadId = 5, fromUser = "u", messageId = "m", message = "hi", attachment = "p", createdAt
    // = 10, modifiedAt = 10) gives id 0, timestamps 10, messageType -1 and localAttachment "p".
    constructor(
        threadId: Long,
        fromUser: String,
        messageId: String,
        message: String?,
        attachment: String?,
        refMessageBody: String = "",
        messageType: Int = -1,
        createdAt: Long,
        modifiedAt: Long
    ) : this(
        0,
        createdAt,
        modifiedAt,
        fromUser,
        messageId,
        threadId,
        message,
        0,
        "[]",
        "[]",
        messageType,
        "",
        attachment,
        "",
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        false,
        false,
        refMessageBody,
    )


    companion object {
        // These are the values written to isTranslationFailed. Its default of 0 matches
        // TRANSLATION_NOT_FAILED.
        const val TRANSLATION_FAILED = 1
        const val TRANSLATION_NOT_FAILED = 0
    }

    // valueOf matches the exact, case-sensitive constant name. Null, the default empty string, or
    // any unknown text throws, and the catch maps that to Cancelled. So a row never stamped with a
    // status reads as Cancelled.
    val contentAsyncStatusEnum: FileAsyncStatus get() {
        return try {
            FileAsyncStatus.valueOf(contentAsyncStatus ?: "")
        } catch (e: Exception) {
            FileAsyncStatus.Cancelled
        }
    }

    // Parses contentType the same way. Null, empty or unrecognised names fall back to Unsupported,
    // so callers can switch on the result without handling an exception.
    val contentTypeEnum: ContentType get() {
        return try {
            ContentType.valueOf(contentType ?: "")
        } catch (e: Exception) {
            ContentType.Unsupported
        }
    }
}
