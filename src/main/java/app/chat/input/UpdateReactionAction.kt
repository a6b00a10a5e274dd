/*
 * Removes the current user's existing reaction with the given emoji from the app block's message,
 * if one is found.
 */
package app.chat.input

import com.selmetro.signalmessenger.ui.framework.models.Reaction
import app.chat.actions.AppBlockProvider

class UpdateReactionAction(
    private val appBlock: AppBlockProvider,
    private val processor: MessageInputProcessor,
    private val reaction: Reaction,
) {

    suspend operator fun invoke() {
        val messageId = appBlock.appMessage?.messageId
        // Throws if the current user has no link id.
        val senderLinkId = processor.getUserRepository().getCurrentUser().linkId!!
        val emoji = reaction.text

        if (!messageId.isNullOrEmpty() && senderLinkId.isNotEmpty() && !emoji.isNullOrEmpty()) {
            val id = processor.getMessageRepository().findQuoteText(messageId, senderLinkId, emoji)
            // Nothing is deleted when the user never reacted with this emoji.
            if (id != null) {
                processor.deleteMessage(emoji, id, messageId)
            }
        }
    }
}
