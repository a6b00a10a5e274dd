/*
 * The row shape for a Room query, mapping the messageId and replyCount columns by name.
 */
package com.selmetro.signalmessenger.ui.framework.models

import androidx.room.ColumnInfo

data class MessageReplyCount(
    @field:ColumnInfo(name = "messageId") var messageId: String?,
    @field:ColumnInfo(name = "replyCount") var replyCount: Long,
)
