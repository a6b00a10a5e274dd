/*
 * Creates Message objects for the messenger UI: plain messages with a random UUID, messages
 * rebuilt from a known id, sequence and version, and web-link messages whose content JSON comes
 * from a WebLinkApp template. The web-link path first builds a plain message, then fills in text,
 * content type and JSON, and moves it to a cached state when the JSON carries a content or
 * thumbnail URL.
 */
package app.factory

import android.content.Context
import android.text.TextUtils
import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import java.net.MalformedURLException
import java.util.UUID

class MessageFactory {
    companion object MessageBuilder {
        /** The companion itself, as callers name it (`MessageFactory.builder`). */
        val builder: MessageBuilder get() = this

        /**
         * The id is a fresh random UUID, and conversation status and unseen count both start at 0.
         */
        fun createMessage(senderId: String, threadId: Long, dispatchState: DispatchState = DispatchState.Pending): Message {
            val newMessage = Message(
                messageId = UUID.randomUUID().toString(),
                senderId = senderId,
                threadId = threadId,
                dispatchState = dispatchState,
                conversationStatus = 0,
                unseenCount = 0
            )
            return newMessage
        }

        /**
         * Unlike createMessage, the caller supplies the id. Sequence is stored as
         * conversationStatus and version as unseenCount.
         */
        fun createMessageWithId(messageId: String, senderId: String, threadId: Long, dispatchState: DispatchState = DispatchState.Pending, messageType: MessageType = MessageType.Outgoing, messageText: String?, sequence: Int, version: Int): Message {
            val newMessage = Message(
                messageId = messageId,
                senderId = senderId,
                threadId = threadId,
                dispatchState = dispatchState,
                conversationStatus = sequence,
                unseenCount = version,
                messageType = messageType,
                messageText = messageText
            )
            return newMessage
        }

        @Throws(MalformedURLException::class)
        fun createWeblinkMessage(context: Context, weblinkTemplate: WebLinkApp.WeblinkTemplate, senderId: String, threadId: Long, messageText: String?, url: String): Message {
            val newMessage = createMessage(senderId, threadId)

            // Populate the message fields...
            newMessage.messageText = messageText
            newMessage.threadId = threadId
            newMessage.contentType = ContentType.WebLink
            val contentJson = WebLinkApp.getWeblinkTemplateContentJson(weblinkTemplate, context, url)
            newMessage.setContentJson(contentJson)
            // TextUtils.isEmpty counts both null and "" as empty, so one non-empty URL is enough.
            // For example, a thumbUrl with no contentUrl still gives Cached with content status
            // Pending, while having neither leaves the dispatch state Pending from createMessage.
            if(!TextUtils.isEmpty(contentJson.contentUrl) || !TextUtils.isEmpty(contentJson.thumbUrl)) {
                newMessage.dispatchState = DispatchState.Cached // Note: Consider the content to be cached
                newMessage.contentAsyncStatus = FileAsyncStatus.Pending
            }

            return newMessage
        }

    }
}
