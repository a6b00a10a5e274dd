/*
 * Sets the contract a chat message offers the UI: identity, the sender and neighbouring senders,
 * timestamps, dispatch state, parsed content and its type, attachments with transfer status,
 * translation, and preview text. Most members are read-only, but reactionList, text and
 * contentAsyncProgress are var, so holders can update them in place. Only quoteJsonData and
 * readCount have default getters, which return null and 0.
 */
package com.selmetro.signalmessenger.ui.framework.models

import android.content.Context
import android.text.SpannableString
import app.chat.actions.AppProvider

interface IMessage {
    val id: String
    val sender: String
    val prevSender: String
    val nextSender: String
    val timeStamp: Long
    val type: MessageType
    val status: DispatchState
    val messageContentType: ContentType
    val contentJson: ContentJson?
    var reactionList: List<Reaction>
    val modifyTimeStamp: Long
    val messageContentUrls: List<String>?
    val messageThumbUrls: List<String>?
    val translatedMessage: String
    var contentAsyncProgress: Int
    val messageContentAsyncStatus: FileAsyncStatus?
    val messageSenderName: String
    val messageSenderAvatar: String?
    val messageIncomingStatus: Int
    /**
     * Returns null unless an implementation overrides it.
     */
    val quoteJsonData: QuoteJson?
        get() = null
    val messageQuoteThumbUrl: String?
    val requiredDecodedMessageText: SpannableString?
    var text: String
    val translationLanguage: String

    fun hasTranslatedMessage(): Boolean
    fun isHiddenMessage(): Boolean
    /**
     * Each overload takes the content either as a parsed ContentJson or as its string form.
     */
    fun setContentJson(contentJson: ContentJson)
    fun setContentJson(contentJsonString: String)
    fun addContentJson(contentJson: ContentJson)
    fun addContentJson(contentJsonString: String)
    fun getIsTranslationFailed(): Boolean
    fun getExplicitContentTypeOfMessage(contentJson: ContentJson): ContentType

    /**
     * To fetch the preview text of a message
     */
    fun getPreviewText(
        context: Context, appManager: AppProvider, isOwner: Boolean, isGroup: Boolean
    ): String?

    fun getPreviewIcon(context: Context, appManager: AppProvider): Int?
    fun getPreviewNotificationEmoji(context: Context, appManager: AppProvider): String?
    val readCount: Int
        get() = 0
}
