/*
 * Join table linking users to conversation threads many-to-many, one row per pair. Both foreign
 * keys cascade, so deleting a user or a thread also deletes every link row that points at it.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on user_id and thread_id allows each user and thread pair only once, so
 * inserting the same pair again conflicts.
 */
@Entity(
    tableName = "user_conversation_thread",
    foreignKeys = [ForeignKey(
        entity = User::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("user_id"),
        onDelete = ForeignKey.CASCADE
    ),
        ForeignKey(
            entity = ConversationThread::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("thread_id"),
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(
        value = ["user_id", "thread_id"],
        unique = true
    )]
)
data class UserConversationThreadRef(
    @ColumnInfo(name = "relationId")
    @PrimaryKey(autoGenerate = true) var relationId: Long,
    @ColumnInfo(name = "user_id") var userId: Long,
    @ColumnInfo(name = "thread_id") var threadId: Long
) {
    // Passes relationId 0 so Room generates the key on insert.
    @Ignore
    constructor(
        userId: Long,
        threadId: Long
    ) : this(0, userId, threadId)
}
