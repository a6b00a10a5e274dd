/*
 * Passes one URI to the app block's async callback as intent data, then opens an app session for
 * the message on the main thread.
 */
package app.chat.input

import android.net.Uri
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.Message
import app.chat.actions.AppBlockProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppUriMessageAction(
    private val appBlock: AppBlockProvider?,
    private val uri: Uri,
    private val processor: MessageInputProcessor,
    private val message: Message
) {

    suspend operator fun invoke() {
        val callback = appBlock?.appAsyncCallback
        callback?.setAppIntentData(AppIntentData.AppIntentDataUriList(uri))

        if (appBlock != null) {
            // Fire-and-forget: invoke returns before the session exists, and nothing runs without
            // an app block.
            processor.lifecycleCoroutineScope.launch(Dispatchers.Main) {
                processor.callback.createAppSession(message, false)
            }
        }
    }
}
