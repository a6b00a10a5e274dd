/*
 * Holds one chat thread as shown in the home screen list: its stored thread and last-message
 * columns plus display-only state. Gson reads and writes every constructor property under its
 * @SerializedName key, while the properties marked with Room's @Ignore are left out of the
 * database mapping. The secondary constructor builds an instance from the stored columns alone and
 * fills the display state with fixed values, which can then be changed through the mutable
 * properties, setSelected and the draft fields.
 */
package app.homescreen

import app.call.event.CustomParticipant
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName

/**
 * Every constructor property takes part in the generated equals and hashCode, so two instances of
 * the same thread are unequal whenever any display field differs, such as isSelected, unseenCount
 * or isCallRunning.
 */
data class HomeScreenThread(
    @SerializedName("id")
    var id: Long,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("avatar")
    var avatar: String? = null,

    @SerializedName("groupId")
    var groupId: String = "",

    @SerializedName("threadModifiedAt")
    var threadModifiedAt: Long = 0,

    @SerializedName("lastMessageText")
    var lastMessageText: String? = null,

    @SerializedName("lastMessageMentionUser")
    var lastMessageMentionUser: String? = null,

    @SerializedName("lastMessageSenderName")
    var lastMessageSenderName: String? = null,

    @SerializedName("lastMessageContentType")
    var lastMessageContentType: String? = null,

    @SerializedName("lastMessageContentJSON")
    var lastMessageContentJSON: String? = null,

    @SerializedName("lastMessageQuoteJSON")
    var lastMessageQuoteJSON: String? = null,

    @SerializedName("lastMessageHeaderText")
    var lastMessageHeaderText: String? = null,

    @SerializedName("lastMessageTranslationLanguage")
    var lastMessageTranslationLanguage: String? = null,

    @SerializedName("translatedLastMessage")
    var translatedLastMessage: String? = null,

    @SerializedName("lastMessageModifiedAt")
    var lastMessageModifiedAt: Long = 0,

    @SerializedName("lastMessageCreatedAt")
    var lastMessageCreatedAt: Long = 0,

    @SerializedName("isLastMessageFromOwner")
    var isLastMessageFromOwner: Long = 0,

    @SerializedName("message_thread_id")
    var messageThreadId: String? = null,

    @SerializedName("parent_message_id")
    var parentMessageId: String? = null,

    @SerializedName("root_thread_id")
    var rootThreadId: Long? = null,

    /**
     * Synthetic
     */

    @SerializedName("isLastMessageTranslated")
    @Ignore
    var isLastMessageTranslated: Boolean = false,

    @SerializedName("unseenCount")
    @Ignore
    var unseenCount: Int = 0,

    @SerializedName("isSelected")
    @Ignore
    @set:JvmName("setSelectedFlag")
    var isSelected: Boolean = false,

    @SerializedName("isPinned")
    var isPinned: Int? = 0,

    @SerializedName("isNotificationMuted")
    @Ignore
    var isNotificationMuted: Boolean = false,

    @SerializedName("isGroup")
    @Ignore
    var isGroup: Boolean = false,

    @SerializedName("isCallRunning")
    @Ignore
    var isCallRunning: Boolean = false,

    @SerializedName("mediaPreviewText")
    @Ignore
    var lastMessagePreviewText: String? = "",

    @SerializedName("mediaPreviewIcon")
    @Ignore
    var lastMessagePreviewIcon: Int? = null,

    @SerializedName("totalParticipantCount")
    @Ignore
    var totalParticipantCount: Int? = 0,

    @SerializedName("filteredParticipantList")
    @Ignore
    var filteredParticipantList: List<CustomParticipant>? = emptyList(),

    @SerializedName("titleAvatar")
    @Ignore
    var titleAvatar:Int? = null,

    @SerializedName("titleText")
    @Ignore
    var titleText:String="",


    ) {
    // The list adapters and holders read these names.
    val isSelectedValue: Boolean get() = isSelected
    // Each getter reads its var on every call, so it reflects any later assignment rather than a
    // value captured when the object was built.
    val isNotificationMutedValue: Boolean get() = isNotificationMuted
    val unseenCountValue: Int get() = unseenCount
    val threadModifiedAtValue: Long get() = threadModifiedAt
    val lastMessageTextValue: String? get() = lastMessageText
    val lastMessageSenderNameValue: String? get() = lastMessageSenderName
    val lastMessageContentTypeValue: String? get() = lastMessageContentType
    // Exposes isLastMessageFromOwner as a Long, so callers compare it with a number (0 by default)
    // rather than test it as a Boolean.
    val lastMessageFromOwnerValue: Long get() = isLastMessageFromOwner
    val lastMessageTranslationLanguageValue: String? get() = lastMessageTranslationLanguage

    // A Kotlin var named isSelected would get a JVM setter named setSelected. The @set:JvmName on
    // that property renames it to setSelectedFlag, which lets this function take the name without
    // a signature clash.
    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    // The thread's unsent text, and whether it has one (set by the thread list's applyDraftFlag).
    @Ignore
    var draft: String? = null
    // Because they are declared in the class body, draft and hasDraft are outside equals,
    // hashCode, toString and copy, so a copy starts with null and false. Nothing here keeps
    // hasDraft in step with draft.
    @Ignore
    var hasDraft: Boolean = false

    // Takes the stored columns plus isPinned and passes the rest by position. messageThreadId,
    // parentMessageId and rootThreadId become null, and the Boolean flags become false.
    // unseenCount and totalParticipantCount become 0, the preview text becomes "" and
    // filteredParticipantList becomes empty. lastMessagePreviewIcon becomes -1 rather than its
    // null default, while titleAvatar and titleText keep their defaults of null and "".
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
