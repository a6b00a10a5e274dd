/*
 * FTS4 table that indexes the name and number columns of User for full-text search, with User as
 * its content table.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4

@Entity(tableName = "userFts")
@Fts4(contentEntity = User::class)
data class UserFts(
    @ColumnInfo(name = "name") var name: String?,
    @ColumnInfo(name = "number") var number: String?
)
