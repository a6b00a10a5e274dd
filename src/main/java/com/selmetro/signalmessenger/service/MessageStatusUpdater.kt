package com.selmetro.signalmessenger.service

import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.models.MessageDetails

/** Updates the message status from the list of recipients. */
internal class MessageStatusUpdater(
    private val recipients: List<String>,
    private val thread: ConversationThread,
    private val service: ConversationService,
    private val details: MessageDetails,
) {
    /** Updates the message status based on recipient progress. */
    suspend fun update() {
        // With 5 members, 4 or more recipients set the attempt to 3.
        if (recipients.size >= thread.memberCount - 1) {
            service.getConversationRepository().updateSendAttempt(details.messageId, 3)
        } else {
            // Otherwise the attempt becomes 8 only if the current user is a recipient; if not, it
            // stays unchanged.
            if (recipients.contains(service.getCurrentUser()?.userId)) {
                service.getConversationRepository().updateSendAttempt(details.messageId, 8)
            }
        }
    }
}
