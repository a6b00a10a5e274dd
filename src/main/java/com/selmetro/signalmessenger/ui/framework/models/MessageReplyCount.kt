package com.selmetro.signalmessenger.ui.framework.models

import annotations.FieldName

data class MessageReplyCount(
    @field:FieldName(name = "messageId") var messageId: String?,
    @field:FieldName(name = "replyCount") var replyCount: Long,
)
