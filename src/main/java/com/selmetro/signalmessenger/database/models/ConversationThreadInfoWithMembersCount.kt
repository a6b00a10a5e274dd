/*
 * Flat query result for one thread: id, optional name and picture, and a member count the query
 * must return as members_count.
 */
package com.selmetro.signalmessenger.database.models

import androidx.room.ColumnInfo

data class ConversationThreadInfoWithMembersCount(
    @ColumnInfo(name = "id")
    val id: Long,

    @ColumnInfo(name = "name")
    val name: String? = null,

    @ColumnInfo(name = "picture")
    val picture: String? = null,

    @ColumnInfo(name = "members_count")
    val membersCount: Int
)
