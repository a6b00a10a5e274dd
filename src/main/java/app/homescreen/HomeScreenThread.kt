package app.homescreen

import app.call.event.CustomParticipant
import d5.g0_2
import js.c_2

/**
 * As a data class, equals, hashCode and copy cover every primary-constructor property, including
 * per-screen state such as isSelected and unseenCount. Two instances with the same id but
 * different selection therefore compare unequal.
 */
data class HomeScreenThread(
    @c_2("id")
    var id: Long,

    @c_2("name")
    var name: String? = null,

    @c_2("avatar")
    var avatar: String? = null,

    @c_2("groupId")
    var groupId: String = "",

    @c_2("threadModifiedAt")
    var threadModifiedAt: Long = 0,

    @c_2("lastMessageText")
    var lastMessageText: String? = null,

    @c_2("lastMessageMentionUser")
    var lastMessageMentionUser: String? = null,

    @c_2("lastMessageSenderName")
    var lastMessageSenderName: String? = null,

    @c_2("lastMessageContentType")
    var lastMessageContentType: String? = null,

    @c_2("lastMessageContentJSON")
    var lastMessageContentJSON: String? = null,

    @c_2("lastMessageQuoteJSON")
    var lastMessageQuoteJSON: String? = null,

    @c_2("lastMessageHeaderText")
    var lastMessageHeaderText: String? = null,

    @c_2("lastMessageTranslationLanguage")
    var lastMessageTranslationLanguage: String? = null,

    @c_2("translatedLastMessage")
    var translatedLastMessage: String? = null,

    @c_2("lastMessageModifiedAt")
    var lastMessageModifiedAt: Long = 0,

    @c_2("lastMessageCreatedAt")
    var lastMessageCreatedAt: Long = 0,

    @c_2("isLastMessageFromOwner")
    var isLastMessageFromOwner: Long = 0,

    @c_2("message_thread_id")
    var messageThreadId: String? = null,

    @c_2("parent_message_id")
    var parentMessageId: String? = null,

    @c_2("root_thread_id")
    var rootThreadId: Long? = null,

    /**
     * Synthetic
     */

    @c_2("isLastMessageTranslated")
    @g0_2
    var isLastMessageTranslated: Boolean = false,

    @c_2("unseenCount")
    @g0_2
    var unseenCount: Int = 0,

    @c_2("isSelected")
    @g0_2
    var isSelected: Boolean = false,

    @c_2("isPinned")
    var isPinned: Int? = 0,

    @c_2("isNotificationMuted")
    @g0_2
    var isNotificationMuted: Boolean = false,

    @c_2("isGroup")
    @g0_2
    var isGroup: Boolean = false,

    @c_2("isCallRunning")
    @g0_2
    var isCallRunning: Boolean = false,

    @c_2("mediaPreviewText")
    @g0_2
    var lastMessagePreviewText: String? = "",

    @c_2("mediaPreviewIcon")
    @g0_2
    var lastMessagePreviewIcon: Int? = null,

    @c_2("totalParticipantCount")
    @g0_2
    var totalParticipantCount: Int? = 0,

    @c_2("filteredParticipantList")
    @g0_2
    var filteredParticipantList: List<CustomParticipant>? = emptyList(),

    @c_2("titleAvatar")
    @g0_2
    var titleAvatar:Int? = null,

    @c_2("titleText")
    @g0_2
    var titleText:String="",


    ) {
    // Fills every field after isLastMessageFromOwner by position, so the argument order must track
    // the primary constructor exactly. Several neighbours share a type (five Booleans, nullable
    // Strings), and a reordered parameter there would still compile while shifting values
    // silently. The three thread-link fields start as null, and titleAvatar and titleText keep
    // their defaults. lastMessagePreviewIcon becomes -1 here rather than the primary default of
    // null, so a null check does not spot an unset icon on objects built this way.
    constructor(
        id: Long,
        name: String?,
        avatar: String?,
        groupId: String,
        threadModifiedAt: Long,
        lastMessageText: String?,
        lastMessageMentionUser: String?,
        lastMessageSenderName: String?,
        lastMessageContentType: String?,
        lastMessageContentJSON: String?,
        lastMessageQuoteJSON: String?,
        lastMessageHeaderText: String?,
        lastMessageTranslationLanguage: String?,
        translatedLastMessage: String?,
        lastMessageModifiedAt: Long,
        lastMessageCreatedAt: Long,
        isLastMessageFromOwner: Long,
        isPinned: Int?
    ) : this(
        id,
        name,
        avatar,
        groupId,
        threadModifiedAt,
        lastMessageText,
        lastMessageMentionUser,
        lastMessageSenderName,
        lastMessageContentType,
        lastMessageContentJSON,
        lastMessageQuoteJSON,
        lastMessageHeaderText,
        lastMessageTranslationLanguage,
        translatedLastMessage,
        lastMessageModifiedAt,
        lastMessageCreatedAt,
        isLastMessageFromOwner,
        null,
        null,
        null,
        false,
        0,
        false,
        isPinned,
        false,
        false,
        false,
        "",
        -1,
        0,
        listOf())
}
