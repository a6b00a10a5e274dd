/*
 * Sending here only saves the message's quotes, suspending until saveQuotes returns.
 */
package app.conversation

import com.selmetro.signalmessenger.ui.framework.models.Message

suspend fun ConversationViewModel.sendMessage(message: Message) {
    saveQuotes(message)
}
