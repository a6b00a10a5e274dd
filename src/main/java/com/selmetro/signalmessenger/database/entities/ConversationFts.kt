/*
 * Mirrors the message column of Conversation in an FTS4 table for full-text search.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4

@Fts4(contentEntity = Conversation::class)
@Entity(tableName = "conversationFts")
data class ConversationFts(
    @ColumnInfo(name = "message") var message: String?,
)
