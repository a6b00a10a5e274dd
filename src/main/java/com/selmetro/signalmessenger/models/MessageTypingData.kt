/*
 * Typing event record; defaults are threadId -1, timestamp 0, messageThreadId null.
 */
package com.selmetro.signalmessenger.models

data class MessageTypingData(
    var threadId: Long = -1,
    var messageThreadId: String? = null,
    var groupId: String = "",
    var typingUser: String = "",
    var timestamp: Long = 0
)
