/*
 * Room entity for the quotes table, where each row ties a sender and a type to a source message,
 * with optional text, self flag, thread fields and a count. Each secondary constructor passes id 0
 * so Room assigns the key on insert, and fills the columns it does not take with empty strings, 0
 * or null.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index rejects a second row with the same source message, sender and text, but SQLite
 * treats null texts as distinct, so rows with null text never collide there.
 */
@Entity(
    tableName = "quotes",
    indices = [
        Index(value = ["message_id"]),
        Index(value = ["source_message_id", "sender_id", "text"], unique = true),
        Index(value = ["source_message_id", "type", "text"])]
)
data class Quotes(
    @PrimaryKey(autoGenerate = true) var id: Long,
    @ColumnInfo(name = "sender_id") var senderId: String,
    @ColumnInfo(name = "message_id") var messageId: String,
    @ColumnInfo(name = "source_message_id") var sourceMessageId: String,
    @ColumnInfo(name = "type") var Type: String,
    @ColumnInfo(name = "text") var Text: String?,
    @ColumnInfo(
        name = "is_self",
        defaultValue = "0"
    ) var isSelf: Int = 0,
    @ColumnInfo(name = "message_thread_id") var messageThreadId: String?,
    @ColumnInfo(name = "thread_id") var threadId: Long?,
    @ColumnInfo(name = "count") var count: Long?
) {
    /**
     * Text is set to "" rather than null, so two rows built here with the same sender and source
     * message break the unique index.
     */
    @Ignore
    constructor(
        senderId: String,
        sourceMessageId: String,
        type: String,
        messageThreadId: String?,
        threadId: Long?,
    ) : this(0, senderId, "", sourceMessageId, type, "", 0, messageThreadId, threadId, null)

    /**
     * Leaves both thread columns and count null.
     */
    @Ignore
    constructor(
        senderId: String,
        messageId: String,
        sourceMessageId: String,
        type: String,
        text: String?,
        isSelf: Int
    ) : this(0, senderId, messageId, sourceMessageId, type, text, isSelf, null, null, null)

    /**
     * Builds the same row as the first thread constructor, with count also set.
     */
    @Ignore
    constructor(
        senderId: String,
        sourceMessageId: String,
        type: String,
        messageThreadId: String?,
        threadId: Long?,
        count: Long
    ) : this(0, senderId, "", sourceMessageId, type, "", 0, messageThreadId, threadId, count)

}
