/*
 * Builds a pending reaction message that quotes the app block's message and hands it to an app
 * session, but skips it when the current user already left the same text on that message.
 */
package app.chat.input

import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import app.chat.actions.AppBlockProvider
import app.factory.MessageFactory

class CreateReactionAction(
    private val appBlock: AppBlockProvider,
    private val processor: MessageInputProcessor,
    private val text: String,
) {

    suspend operator fun invoke() {
        val messageId = appBlock.appMessage?.messageId
        // The !! throws if the current user has no link id, while an empty link id just skips the
        // reaction.
        val senderLinkId = processor.getUserRepository().getCurrentUser().linkId!!

        if (!messageId.isNullOrEmpty() && senderLinkId.isNotEmpty() && text.isNotEmpty()) {
            val existingReaction = processor
                .getMessageRepository()
                .findQuoteText(messageId, senderLinkId, text)

            // A match means this user already reacted with this text, so no duplicate is created.
            if (existingReaction != null) {
                return
            }

            val message = MessageFactory
                .createMessage(processor.senderId, processor.conversationId, DispatchState.Pending).apply {
                    quoteJson = appBlock.appMessage?.let {
                        processor.createQuoteJson(it)
                    }
                    contentType = ContentType.Reaction
                    // The action's text: inside apply, a bare text is the new message's own (empty) text.
                    messageText = this@CreateReactionAction.text
                }

            // The built message is discarded unless an app intent is pending.
            if (processor.callback.hasAppIntent()) {
                processor.callback.createAppSession(message, false)
            }
        }
    }
}
