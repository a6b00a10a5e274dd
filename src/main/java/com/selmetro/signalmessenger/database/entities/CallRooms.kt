package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import time.TimeSource

/**
 * room_id is unique, so inserting a second row with the same roomId conflicts and follows the
 * DAO's conflict strategy.
 */
@Entity(tableName = "call_rooms", indices = [Index(value = ["room_id"], unique = true)])
data class CallRooms(
    @PrimaryKey(autoGenerate = true) var id: Long,
    @ColumnInfo(name = "created_at") var createdAt: Long = 0L,
    @ColumnInfo(name = "modified_at") var modifiedAt: Long = 0L,

    @ColumnInfo(name = "room_id") var roomId: String = "",
    @ColumnInfo(name = "room_content") var roomContent: String  = "",
    @ColumnInfo(name = "message_id") var messageId: String = "",
    @ColumnInfo(name = "thread_id") var threadId: Long = 0L,
    @ColumnInfo(name = "running") var running: Int = 0,
) {
    /**
     * Passing id 0 lets Room assign a new id on insert. now() is called twice, so the two
     * timestamps may differ slightly.
     */
    constructor(
        roomId: String,
        roomContent: String,
        messageId: String,
        threadId: Long,
        running: Int,
    ) : this(
        0,
        createdAt = TimeSource.now(),
        modifiedAt = TimeSource.now(),
        roomId = roomId,
        roomContent = roomContent,
        messageId = messageId,
        threadId = threadId,
        running = running
    )
}
