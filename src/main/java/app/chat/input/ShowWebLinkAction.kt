/*
 * Attaches the web link app only if this action belongs to the message the processor currently
 * tracks for links.
 */
package app.chat.input

import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp

class ShowWebLinkAction(
    private val messageId: String,
    private val processor: MessageInputProcessor,
    private val app: WebLinkApp,
) {

    suspend operator fun invoke() {
        if (messageId == processor.linkMessageId) {
            processor.attachApp(app)
        }
    }
}
