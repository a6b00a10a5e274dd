/*
 * Closes the web link editor block when the current or newly created message has no fetched
 * content.
 */
package app.chat.input

import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp

class FetchContentAction(
    private val processor: MessageInputProcessor,
    private val app: WebLinkApp,
) {

    suspend operator fun invoke() {
        val message = processor.getOrCreateMessage()
        if (message.contentJson == null) {
            processor.onCloseEditorBlock(app, false)
        }
    }
}
