/*
 * Posts a localized system message to the current conversation thread. When enabled, the message
 * announces that translation has started and names the target language. Otherwise it announces
 * that translation has stopped.
 */
package app.conversation

import app.call.status.ChatHelper
import com.ccp.comm.R
import java.util.UUID

internal suspend fun ConversationViewModel.TranslationToggleSuspend(isEnabled: Boolean, targetLanguage: String) {
        val msgTrans = if (isEnabled) app.getString(R.string.start_translation_system_message, targetLanguage)
        else app.getString(R.string.stop_translation_system_message)
        // A new random UUID string is generated for every call.
        ChatHelper.createConversation(conversationThread.id, msgTrans, threadRepository, app, UUID.randomUUID().toString())
    }
