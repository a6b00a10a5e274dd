/*
 * Pairs a conversation thread with flags for audio and video calls.
 */
package app.conversation

import com.selmetro.signalmessenger.database.entities.ConversationThread

data class ExtendedConversationThread(
    val conversationThread: ConversationThread,
    val audioCall: Boolean,
    val videoCall: Boolean
)
