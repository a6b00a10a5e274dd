package app.homescreen

import com.selmetro.signalmessenger.database.entities.ConversationThread

/** A message found by the search: who sent it, its text and the thread it stands in. */
data class SearchedMessage(
    val sender: String,
    val receiver: String,
    val message: String,
    val image: String?,
    val id: Long,
    val messageId: String,
    val conversationThread: ConversationThread?,
    val time: Long,
    val readCount: Int,
    val sentToThread: ConversationThread?
) {
    val name: String
        get() = sender
    val text: String
        get() = message
    val timestamp: Long
        get() = time
}
