package com.selmetro.signalmessenger.ui.activities

import app.homescreen.MessageStatusData

/**
 * Handles message status updates for chat activities.
 */
class ChatUpdateHandler(
    private val activity: MessagesActivity
) {
    /**
     * Handle status data update - only update UI if status data is not null.
     * 
     * @param statusData The status data to process (may be null)
     */
    fun handleUpdate(statusData: MessageStatusData?) {
        if (statusData != null) {
            activity.updateLastSeenStatus(statusData)
        }
    }
}
