/*
 * Holds one chat message as a parcelable value that implements IMessage, and maps its nullable
 * stored fields to the non-null values that interface exposes. The secondary constructors build
 * either an outgoing message or an Info placeholder with an empty content list. Content payloads
 * are parsed from JSON into a class chosen by contentType, so contentType must be set before a
 * string is passed to setContentJson or addContentJson. Preview icon, text and emoji are produced
 * by the app block that AppProvider returns for the content type, after this message is handed to
 * it.
 */
package com.selmetro.signalmessenger.ui.framework.models

import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import app.chat.actions.AppProvider
import app.backup.ContentGsonProvider
import app.backup.DataHelper.audioMimeTypes
import app.backup.DataHelper.contactMimeTypes
import app.backup.DataHelper.gifMimeTypes
import app.backup.DataHelper.imageMimeTypes
import app.backup.DataHelper.videoMimeTypes
import time.TimeSource
import com.ccp.comm.R
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The decoded text defaults are evaluated once at construction from messageText, so later changes
 * to messageText or text leave both SpannableStrings as they were.
 */
@Parcelize
data class Message(
        var messageId: String,
        var senderId: String,
        var threadId: Long,
        var dispatchState: DispatchState,
        var timestamp: Long,
        var messageText: String?,
        var messageType: MessageType,
        var headerText: String?,
        var headerIcon: String?,
        var mentions: List<String>?,

        var reactions: List<Reaction>?,
        var quoteJson: QuoteJson?,
        var quoteThumbUrl: String?,
        var contentType: ContentType,
        var contentAsyncStatus: FileAsyncStatus?,
        var contentJsonList: List<ContentJson>?,
        var senderName: String?,
        var senderAvatar: String?,
        var incomingMessageStatus: Int?,
        var unseenCount: Int?,

        var modifyTime: Long = 0,
        var progress: Int = 0,
        var decodedMessageText: @RawValue SpannableString? = messageText?.let { SpannableString(it) },
        var decodedTranslatedMessageText: @RawValue SpannableString? = messageText?.let { SpannableString(it) },
        var mentionedUserList: List<String>? = ArrayList(),
        var mentionColor: Int = 0,
        var mentionBackGroundColor: Int = 0,
        var hidden: Boolean = false,

        //Translation related fields
        var translatedMessageText: String = "",
        var translationLanguageCode: String = "",
        var isTranslationFailed: Boolean = false,

        var readCounts: Int = 0,
        override var reactionList: List<Reaction> = ArrayList(),
        var replyCount: Long = 0
) : IMessage, Parcelable {

    // These are declared outside the primary constructor, so Parcelize does not write them and
    // data-class copy() resets them to empty, but Gson-based clone() and equals() do include them.
    var nextSenderId: String = ""
    var prevSenderId: String = ""

    // Builds a message stamped with the current time that is Outgoing Text by default;
    // conversationStatus is stored as incomingMessageStatus, and all quote, header and content
    // fields start null.
    constructor(
            messageId: String,
            senderId: String,
            threadId: Long,
            dispatchState: DispatchState,
            conversationStatus: Int,
            unseenCount: Int?,
            timestamp: Long = TimeSource.currentTimeMillis(),
            contentType: ContentType = ContentType.Text,
            messageType: MessageType = MessageType.Outgoing,
            messageText: String? = ""
    ) : this(
            messageId = messageId,
            senderId = senderId,
            threadId = threadId,
            dispatchState = dispatchState,
            timestamp = timestamp,
            messageText = messageText,
            messageType = messageType,
            headerText = null,
            headerIcon = null,
            mentions = null,
            reactions = null,
            quoteJson = null,
            quoteThumbUrl = null,
            contentType = contentType,
            contentAsyncStatus = null,
            contentJsonList = null,
            senderName = null,
            senderAvatar = null,
            incomingMessageStatus = conversationStatus,
            unseenCount = unseenCount
    )

    // Builds an Info placeholder in Cached state with timestamp 0; contentJsonList starts as an
    // empty list rather than null so the string overload of addContentJson can append to it.
    constructor(contentType: ContentType, threadId: Long) : this(
            messageId = "",
            senderId = "",
            threadId = threadId,
            dispatchState = DispatchState.Cached,
            timestamp = 0,
            messageText = "",
            messageType = MessageType.Info,
            headerText = null,
            headerIcon = null,
            mentions = null,
            reactions = null,
            quoteJson = null,
            quoteThumbUrl = null,
            contentType = contentType,
            contentAsyncStatus = null,
            contentJsonList = emptyList(),
            senderName = null,
            senderAvatar = null,
            incomingMessageStatus = null,
            unseenCount = null
    )

    // The body runs after the primary constructor has assigned contentType, so createContentJSON
    // already sees the right type when choosing the class to parse into.
    constructor(contentType: ContentType, contentJsonString: String, threadId: Long) : this(
            messageId = "",
            senderId = "",
            threadId = threadId,
            dispatchState = DispatchState.Cached,
            timestamp = 0,
            messageText = "",
            messageType = MessageType.Info,
            headerText = null,
            headerIcon = null,
            mentions = null,
            reactions = null,
            quoteJson = null,
            quoteThumbUrl = null,
            contentType = contentType,
            contentAsyncStatus = null,
            contentJsonList = emptyList(),
            senderName = null,
            senderAvatar = null,
            incomingMessageStatus = null,
            unseenCount = null
    ) {
        setContentJson(contentJsonString)
    }

    // Contact, WebLink and Call payloads are parsed into their own subclasses, and every other
    // type uses the base ContentJson; malformed JSON makes Gson throw, and that exception is not
    // caught here.
    private fun createContentJSON(contentJsonString: String): ContentJson? {
        return when (contentType) {
            ContentType.Contact -> {
                Gson().fromJson(contentJsonString, ContactContentJson::class.java)
            }
            ContentType.WebLink -> {
                Gson().fromJson(contentJsonString, WebLinkContentJson::class.java)
            }
            ContentType.Call -> {
                Gson().fromJson(contentJsonString, CallContentJson::class.java)
            }
            else -> {
                Gson().fromJson(contentJsonString, ContentJson::class.java)
            }
        }
    }

    // Replaces any existing payloads with a list holding just this one.
    override fun setContentJson(contentJson: ContentJson) {
        contentJsonList = listOf(contentJson)
    }

    override fun setContentJson(contentJsonString: String) {
        // If parsing yields null, the current list is kept unchanged.
        createContentJSON(contentJsonString)?.let {
            contentJsonList = listOf(it)
        }
    }

    override fun addContentJson(contentJson: ContentJson) {
        // A null list is turned into an empty one first, so this overload always appends; each
        // call builds a new list instead of changing the old one.
        if (contentJsonList == null) contentJsonList = emptyList()
        contentJsonList = contentJsonList?.toMutableList()?.also { it.add(contentJson) }
    }

    override fun addContentJson(contentJsonString: String) {
        // Unlike the object overload, this one adds nothing while contentJsonList is null.
        createContentJSON(contentJsonString)?.let { json ->
            contentJsonList = contentJsonList?.toMutableList()?.also { it.add(json) }
        }
    }

    override val contentJson: ContentJson? get() {
        // Only the first payload is exposed; callers that need all of them use contentJsonList or
        // the URL lists.
        return contentJsonList?.firstOrNull()
    }

    override var contentAsyncProgress: Int
        get() = progress
        set(progress) {
        // Just mirrors the progress field, so both names read and write the same value.
        this.progress = progress
    }

    // Deep copy through a JSON round trip
    fun clone(): Message {
        // Every field is rebuilt from JSON text, so the result shares no objects with this
        // message; whether each field survives depends on how the provided Gson serializes it.
        val gson = ContentGsonProvider.createGson()
        return gson.fromJson(gson.toJson(this), Message::class.java)
    }

    // Copies content, quote, header, state and translation fields, and leaves id, sender, thread,
    // timestamps, reactions and decoded texts untouched; contentJsonList is shared by reference,
    // not copied.
    fun copyMessage(message: Message) {
        this.messageText = message.messageText
        this.contentType = message.contentType
        this.contentJsonList = message.contentJsonList
        this.quoteJson = message.quoteJson
        this.headerText = message.headerText
        this.headerIcon = message.headerIcon
        this.dispatchState = message.dispatchState
        this.quoteThumbUrl = message.quoteThumbUrl
        this.contentAsyncStatus = message.contentAsyncStatus
        this.translatedMessageText = message.translatedMessageText
        this.translationLanguageCode = message.translationLanguageCode
    }

    // Two messages are equal when their JSON forms match
    override fun equals(other: Any?): Boolean {
        // A new Gson is built on each call; comparing with null gives false, because this message
        // never serializes to the text null.
        val gson = Gson()
        return gson.toJson(this) == gson.toJson(other)
    }

    override fun getPreviewIcon(
            context: Context,
            appManager: AppProvider
    ): Int? {
        // Returns null when no app block handles this content type; otherwise the block needs
        // setAppMessage before getPreviewIcon so it reads this message.
        val appBlock = appManager.findAppForContentType(context, contentType)
        appBlock?.let {
            appBlock.setAppMessage(this)
            return appBlock.getPreviewIcon()
        }
        return null
    }

    override fun getPreviewText(
            context: Context,
            appManager: AppProvider,
            isOwner: Boolean,
            isGroup: Boolean
    ): String? {
        // The order is decoded text first, then a deleted quote, then the app block; for example,
        // in a group chat with senderName "A" and text "hi" the preview is "A: hi".
        if (!decodedMessageText.isNullOrEmpty()) {
            return if (isGroup) "$senderName: $decodedMessageText" else decodedMessageText?.toString()
        }
        // The wording for a deleted message depends on whether the viewer owns it.
        if (quoteJson?.quoteType == QuoteType.Deleted) {
            return if (isOwner) context.getString(R.string.outcoming_delete_message)
            else context.getString(R.string.incoming_delete_message)
        }
        val appBlock = appManager.findAppForContentType(context, contentType)
        appBlock?.let {
            appBlock.setAppMessage(this)
            return appBlock.getPreviewText()
        }
        return null
    }

    override fun getPreviewNotificationEmoji(
            context: Context,
            appManager: AppProvider
    ): String? {
        // Follows the same lookup-then-setAppMessage pattern as getPreviewIcon, and returns null
        // when no app block is found.
        val appBlock = appManager.findAppForContentType(context, contentType)
        appBlock?.let {
            appBlock.setAppMessage(this)
            return appBlock.getPreviewNotificationEmoji()
        }
        return null
    }

    override var text: String
        get() {
        return messageText ?: ""
    }
        set(text) {
        messageText = text
    }

    override val id: String get() {
        return messageId
    }

    override val sender: String get() {
        return senderId
    }

    override val nextSender: String get() {
        return nextSenderId
    }

    override val prevSender: String get() {
        return prevSenderId
    }

    override val status: DispatchState get() {
        return dispatchState
    }

    override val timeStamp: Long get() {
        return timestamp
    }

    override val modifyTimeStamp: Long get() {
        return modifyTime
    }

    override val type: MessageType get() {
        return messageType
    }

    override val messageSenderName: String get() {
        return senderName ?: ""
    }

    override val messageSenderAvatar: String? get() {
        return senderAvatar
    }

    override val messageIncomingStatus: Int get() {
        // Gives 0 when no incoming status was stored.
        return incomingMessageStatus ?: 0
    }

    override val readCount: Int get() {
        // Reports unseenCount, with 0 when it is null.
        return unseenCount ?: 0
    }


    override val translatedMessage: String get() {
        return translatedMessageText
    }

    override val translationLanguage: String get() {
        return translationLanguageCode
    }

    override fun hasTranslatedMessage(): Boolean {
        // A translation counts as present whenever a language code is set, even if
        // translatedMessageText is still empty.
        return translationLanguageCode.isNotEmpty()
    }

    override val requiredDecodedMessageText: SpannableString? get() {
        // Because decodedTranslatedMessageText defaults to the original text, this shows the
        // untranslated text until the translated spannable is assigned.
        return if (hasTranslatedMessage()) {
            decodedTranslatedMessageText
        } else {
            decodedMessageText
        }
    }

    override fun isHiddenMessage(): Boolean {
        return hidden
    }

    override val messageContentType: ContentType get() {
        return contentType
    }

    override val messageContentAsyncStatus: FileAsyncStatus? get() {
        return contentAsyncStatus
    }

    override fun getExplicitContentTypeOfMessage(contentJson: ContentJson): ContentType {
        // The type lists are checked in order and the first match wins, so a type listed as both
        // image and gif maps to Image; anything unmatched becomes File.
        return when (contentJson.type) {
            in imageMimeTypes() -> ContentType.Image
            in videoMimeTypes() -> ContentType.Video
            in audioMimeTypes() -> ContentType.Audio
            in gifMimeTypes() -> ContentType.Giphy
            in contactMimeTypes() -> ContentType.Contact
            else -> ContentType.File
        }
    }

    override fun getIsTranslationFailed(): Boolean {
        return isTranslationFailed
    }

    override val quoteJsonData: QuoteJson? get() {
        return quoteJson
    }

    override val messageQuoteThumbUrl: String? get() {
        return quoteThumbUrl
    }

    override val messageContentUrls: List<String>? get() {
        return getMessageContentUrls(contentJsonList)
    }

    override val messageThumbUrls: List<String>? get() {
        return getMessageThumbUrls(contentJsonList)
    }

    private fun getMessageContentUrls(contentJsonList: List<ContentJson>?): List<String>? {
        // Returns null for a null list and an empty list when no entry has a URL; for example, two
        // entries where only the second has a contentUrl give a one-element list in entry order.
        return contentJsonList?.let {
            ArrayList<String>().also { destinationList ->
                contentJsonList.forEach { contentJson ->
                    if (contentJson.contentUrl != null) {
                        destinationList.add(contentJson.contentUrl!!)
                    }
                }
            }
        }
    }

    private fun getMessageThumbUrls(contentJsonList: List<ContentJson>?): List<String>? {
        // Works like getMessageContentUrls but collects thumbUrl, so entries without a thumbnail
        // are skipped and the result can be shorter than the payload list.
        return contentJsonList?.let {
            ArrayList<String>().also { destinationList ->
                contentJsonList.forEach { contentJson ->
                    if (contentJson.thumbUrl != null) {
                        destinationList.add(contentJson.thumbUrl!!)
                    }
                }
            }
        }
    }

}
