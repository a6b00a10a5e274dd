package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Equality comes from the data class, so the order of messageIds matters.
 */
data class ACKCountRequestBody(
    @c_2("message_ids")
    val messageIds: List<String>,
    @c_2("group_id")
    val groupId: String
)
