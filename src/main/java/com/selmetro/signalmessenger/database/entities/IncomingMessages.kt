/*
 * Room entity for the incoming_messages table. Each row stores a payload in the messages column,
 * plus topic strings and a message id. The last_topic and message_id columns are indexed for
 * queries.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import time.TimeSource

@Entity(tableName = "incoming_messages")
data class IncomingMessages(

    @PrimaryKey(autoGenerate = true)
    var id: Long,

    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0,

    @ColumnInfo(name = "modified_at")
    var modifiedAt: Long = 0,

    @ColumnInfo(name = "messages")
    var messages: String = "",

    @ColumnInfo(name = "topics")
    var topics: String = "",

    @ColumnInfo(name = "last_topic", index = true)
    var lastTopic: String = "",

    @ColumnInfo(name = "message_id", index = true)
    var messageId: String = ""

) {

    /**
     * Builds a row that is not yet inserted. The id of 0 lets autoGenerate assign the key on
     * insert, and payload maps to messages. Each timestamp default calls TimeSource.now() on its
     * own, so createdAt and modifiedAt can differ.
     */
    constructor(
        payload: String,
        lastTopic: String,
        topics: String,
        messageId: String = "",
        createdAt: Long = TimeSource.now(),
        modifiedAt: Long = TimeSource.now()
    ) : this(
        id = 0,
        createdAt = createdAt,
        modifiedAt = modifiedAt,
        messages = payload,
        topics = topics,
        lastTopic = lastTopic,
        messageId = messageId
    )
}
