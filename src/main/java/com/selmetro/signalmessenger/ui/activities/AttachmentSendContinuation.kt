package com.selmetro.signalmessenger.ui.activities

import app.chat.actions.AppBlockProvider

/**
 * Helper class to continue with a message attachment
 * once its data has been handed over.
 */
class AttachmentSendContinuation(
    private val activity: MessagesActivity,
    private val appHolder: AppBlockProvider
) {
    /**
     * Passes the app holder to the activity's recorder, if there is one.
     */
    fun send() {
        // Does nothing when the activity has no voice recorder; the holder is then attached
        // nowhere.
        MessagesActivity.getVoiceRecorder(activity)?.attachApp(appHolder)
    }
}
