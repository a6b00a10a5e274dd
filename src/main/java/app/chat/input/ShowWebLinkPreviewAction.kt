/*
 * Attaches the web link app only for the processor's current link message, then clears the input's
 * showing-preview flag, so stale ids are ignored.
 */
package app.chat.input

import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp

class ShowWebLinkPreviewAction(
    private val messageId: String,
    private val processor: MessageInputProcessor,
    private val app: WebLinkApp,
) {

    suspend operator fun invoke() {
        if (messageId == processor.linkMessageId) {
            processor.attachApp(app)
            processor.messageInput.setShowingPreviewflag(false)
        }
    }
}
