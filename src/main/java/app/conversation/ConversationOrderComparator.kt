/*
 * Orders two conversations by messageOrderId alone: the smaller id ranks first, and equal ids give
 * 0.
 */
package app.conversation

import com.selmetro.signalmessenger.database.entities.Conversation

internal object ConversationOrderComparator : (Conversation, Conversation) -> Int {
    override operator fun invoke(lhs: Conversation, rhs: Conversation): Int =
        when {
            lhs.messageOrderId == rhs.messageOrderId -> {
                0
            }
            // Example: ids 3 and 7 return -1, while 7 and 3 return 1.
            lhs.messageOrderId < rhs.messageOrderId -> {
                -1
            }
            else -> {
                1
            }
        }
}
