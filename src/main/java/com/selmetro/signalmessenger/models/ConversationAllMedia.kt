/*
 * Links a message ID to nullable local content, thumbnail and type strings.
 */
package com.selmetro.signalmessenger.models

data class ConversationAllMedia(
    var messageId: String,
    var localContentUrls: String? = "",
    var localThumbUrls: String? = "",
    var contentType: String? = "",
)
