/*
 * Mirrors the name column of ConversationThread in an FTS4 table so thread names can be full-text
 * searched.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4

@Fts4(contentEntity = ConversationThread::class)
@Entity(tableName = "conversationThreadFts")
data class ConversationThreadFts(
    @ColumnInfo(name = "name") var name: String?,
)
