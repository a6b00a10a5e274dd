/*
 * Holds one message as a single record: text, sender, timestamps, attachment and thumbnail
 * references, quote and header content, translation, delivery state, mentions, recipients and
 * thread details. Every property is a var with a default, so an instance can be created empty and
 * filled in field by field.
 */
package com.selmetro.signalmessenger.netutils.models

import annotations.DeliveryStatus

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor on the JVM.
 * Since equals and hashCode cover every property, changing a var after using an instance as a
 * HashMap key or HashSet element breaks lookup. New instances start with type "plaintext",
 * messageStatus 0 and core fields such as msg as empty strings; attachment, translation and thread
 * fields start as null.
 */
data class MessageDetails(
    var messageId: String = "",
    var groupId: String = "",
    var from: String = "",
    var fromLinkId: String = "",
    var type: String = "plaintext",
    var msg: String = "",
    var createAt: Long = 0L,
    var modifyAt: Long = 0L,

    var attachmentAlgorithm: String? = null,

    var attachmentKey: String? = null,

    var attachmentIV: String? = null,

    var contentUrls: List<String>? = null,

    var contentRemoteFileIds: List<String>? = null,

    var thumbRemoteFileIds: List<String>? = null,
    var thumbUrls: List<String>? = null,
    var quoteThumbUrl: String? = null,
    var contentType: String = "",
    var contentJson: String = "",
    var quoteJson: String = "",
    var headerText: String = "",
    var headerIcon: Int = 0,
    var headerIconStr: String? = null,
    var translatedText: String? = null,
    var translationLanguage: String? = null,
    @DeliveryStatus
    var messageStatus: Int? = 0,
    var orderId: String? = null,
    var senderName: String? = "",
    var senderAvatar: String? = "",
    var mentionUsers: HashMap<String, MentionUser>? = null,
    var target: ArrayList<String>? = null,
    var deliveredUsers: String? = null,
    var readUsers: String? = null,
    var msgOriginator: String? = null,
    var forwarded: Boolean = false,
    var messageThreadId: String? = null,
    var threadTitle:String? = null,
    var threadAvatar:String? = null,
    var receivers: List<String>? = null,
    var sequenceId: Long? = null,
)
