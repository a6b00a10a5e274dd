/*
 * A suspend extension that passes the given message to the view model's saveQuotesForMessage.
 */
package app.conversation

import com.selmetro.signalmessenger.ui.framework.models.Message

internal suspend fun ConversationViewModel.SaveMessageSuspend(pendingDataForInsertion: Message) {
        saveQuotesForMessage(
            pendingDataForInsertion
        )
    }
