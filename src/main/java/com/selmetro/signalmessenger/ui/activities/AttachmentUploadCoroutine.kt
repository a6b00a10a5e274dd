/*
 * Finds an app that can take the given attachment URIs, hands it the URI list through its async
 * callback and, once the callback reports success, continues on the main thread. The coroutine
 * path is registry lookup, then message context, then callback data, then the main-thread send.
 * Cancellation clears the callback's intent data, and other exceptions are logged.
 */
package com.selmetro.signalmessenger.ui.activities

import app.chat.actions.AppBlockProvider
import android.net.Uri
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import app.logging.FileLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Helper class to handle attachment upload in a coroutine.
 */
class AttachmentUploadCoroutine(
    private val activity: MessagesActivity,
    private val uris: List<Uri>,
    private val scope: CoroutineScope
) {
    /**
     * Run the attachment upload in a coroutine.
     */
    suspend fun run() {
        // The cast and registry lookup sit outside the try, so a failure here propagates to the
        // caller instead of being logged.
        val app = activity.application as MyApp
        val attachmentSender = app.getAppRegistry()
            .findAppForUris(activity, uris)
        // Holds the same holder so the cancellation handler can reach its callback.
        val currentAppHolder: AppBlockProvider? = attachmentSender
        try {
            if (attachmentSender != null) {
                // Set message context
                attachmentSender.setAppMessage(activity.chatPresenter?.getOrCreateMessage())
            }

            if (attachmentSender != null) {
                // Hand the attachment data to the app's async callback.
                val asyncCallback = attachmentSender.getAppAsyncCallback()

                // The result is null when the app has no async callback. Only a Boolean true
                // continues below. Null or any other value skips the send.
                val result: Any? = if (asyncCallback != null) {
                    val appIntentData = AppIntentData.AppIntentDataUriList(uris)
                    asyncCallback.setAppIntentData(appIntentData)
                } else null

                // Skips the main-thread step if the scope was cancelled after the data was handed
                // over.
                if (result == true && scope.isActive) {
                    // Continue on the main dispatcher once the data is set
                    withContext(Dispatchers.Main) {
                        // Passes this holder to the activity's voice recorder, if it has one.
                        AttachmentSendContinuation(activity, attachmentSender).send()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Removes any intent data the callback may hold for an interrupted attachment.
            currentAppHolder?.getAppAsyncCallback()?.clearAppIntentData()
            e.printStackTrace()
        } catch (e: Exception) {
            FileLogger.d("", e.toString())
        }
    }
}
