/*
 * Sends translation requests for incoming messages over the relay and applies the translation
 * responses that come back. translateIfNeeded decides whether a message qualifies and publishes
 * the request to the owner's request topic. Responses arrive through onTranslationReceived, which
 * parses the JSON on a one-thread coroutine scope and updates the stored message through
 * ConversationManager. It also clears the per-message manual-translation flag kept in
 * PreferenceStore, and reports failures as toasts posted to the main thread. The remaining
 * listener callbacks have empty bodies.
 */
package app.translation

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.auth.PreferenceStorage
import app.backup.showShortToast
import app.backup3.PreferenceStore
import app.calls2.ConversationManager
import relay.RelayCallback
import app.relay.RelayListener
import com.ccp.comm.R
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class TranslationRelayListener(val myApp: MyApp) : RelayListener {
    private val storage: PreferenceStorage = myApp.persistenceStorage
    /**
     * ConversationManager is built on first use, which is the first response handled, not when the
     * listener is constructed.
     */
    private val translationServiceLazy = lazy {
        ConversationManager(myApp.database)
    }
    private val translationService: ConversationManager get() = translationServiceLazy.value
    /**
     * A pool of one worker thread means launched handlers never execute in parallel with each
     * other, and none of them run on the relay caller's thread.
     */
    val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    val scope = CoroutineScope(dispatcher)
    val gson = Gson()

    companion object {
        // Only the two known codes show a toast, and any other code shows nothing. It reads
        // strings and shows UI, so it is reached through showToastOnUi, which runs it on the main
        // looper.
        fun showTranslationFailure(error: String, reference: TranslationRelayListener) {
            if (error == "SAME_LANGUAGE") {
                showShortToast(
                    reference.myApp,
                    reference.myApp.getString(R.string.translation_failed_for_same_language)
                )
            } else if (error == "MAX_LENGTH_EXCEEDED") {
                showShortToast(
                    reference.myApp,
                    reference.myApp.getString(R.string.translation_failed_for_maximum_word)
                )
            }
        }
    }

    override fun onConversationAdded(conversation: Conversation) {
    }

    override fun onUserUpdated(type: RelayMessageType, user: User) {
    }

    override fun onConversationChanged(
        type: RelayMessageType,
        conversation: Conversation
    ) {
    }

    override fun onConversationRemoved(conversation: Conversation, callback: RelayCallback?) {
    }

    override fun onConversationsDeleted(
        type: RelayMessageType,
        deletedConversations: List<String>
    ) {
    }

    override fun onConversationRead(conversation: Conversation) {
    }

    override fun onMessageDelivered(
        conversation: Conversation,
        callback: RelayCallback?
    ) {
    }

    override fun onMessageEdited(conversation: Conversation, callback: RelayCallback?) {
    }

    override fun onMessageAcked(messageId: String, callback: RelayCallback?) {
    }

    override fun onThreadUpdated(
        type: RelayMessageType,
        conversationThread: ConversationThread
    ) {
    }

    override fun onThreadRead(
        conversationThread: ConversationThread,
        unreadCount: Int?,
        callback: RelayCallback?
    ) {
    }

    override fun onTypingChanged(from: String, isTyping: Boolean, typingSince: Long, callback: RelayCallback?) {
    }

    /**
     * Three paths: status "failure" marks the message for retry with 1 and may toast; isTranslated
     * stores the translated text and language with 0; anything else only clears the manual flag.
     * Parse or database errors are printed and dropped, and callback is unused.
     */
    override fun onTranslationReceived(message: String, callback: RelayCallback?) {
        scope.launch {
            try {
                val translationMessage = gson.fromJson(message, TranslationMessage::class.java)
                val pref = PreferenceStore(myApp)
                // The failure check comes first, so a "failure" message that also has isTranslated
                // set never has its text stored.
                if (translationMessage.status == "failure") {
                    translationService.updateStatusRetry(translationMessage.messageId, 1)
                    handleTranslationResult(pref, translationMessage)
                } else if (translationMessage.isTranslated) {
                    pref.setManualTranslationState(false, translationMessage.messageId)
                    translationService.updateContentUrls(translationMessage.messageId, translationMessage.messageText, translationMessage.targetLanguage, 0)
                } else {
                    handleTranslationResult(pref, translationMessage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Acts only for messages flagged as manually requested. Clearing the flag before toasting
     * means a second response for the same id shows nothing. A null failureReason clears the flag
     * without any toast.
     */
    private fun handleTranslationResult(pref: PreferenceStore, translationMessage: TranslationMessage) {
        if (pref.isManualTranslationEnabled(translationMessage.messageId)) {
            pref.setManualTranslationState(false, translationMessage.messageId)
            translationMessage.failureReason?.let {
                showToastOnUi(it)
            }
        }
    }

    private fun showToastOnUi(str: String) {
        // Posting is needed because this is called from the worker thread of scope, not the main
        // thread.
        Handler(Looper.getMainLooper()).post {
            showTranslationFailure(str, this)
        }
    }

    override fun onPresenceChanged(
        from: String,
        availability: String?,
        status: String?,
        callback: RelayCallback?
    ) {
    }

    override fun onPeerMessage(from: String, ciphertext: String?, sigB64: String?, callback: RelayCallback?) {
    }

    override fun translateIfNeeded(
        conversation: Conversation,
        callback: RelayCallback?
    ) {
        // All three must hold: isBackupDue for the thread, a non-empty message, and a sender other
        // than the owner. For example, the owner's own outgoing message is never sent for
        // translation.
        if (storage.isBackupDue(conversation.threadId) && !TextUtils.isEmpty(conversation.message) && conversation.fromUserLinkId != storage.ownerLinkId) {
            sendTranslationRequest(conversation, callback)
        }
    }

    override fun onSyncComplete(callback: RelayCallback?) {
    }

    override fun onRelayMessage(relayMessage: RelayMessage) {
    }

    fun sendTranslationRequest(
        conversation: Conversation,
        callback: RelayCallback?
    ) {
        // A null message is sent as empty text. The target language is the stored preference, not
        // the sender's language.
        val translationMessage = TranslationMessage(conversation.messageId, storage.translationLanguage, conversation.message ?: "", false, null, false)
        // With a null callback nothing is published and no error is raised. The reply is expected
        // on the topic returned by getResponsePath.
        callback?.publish(translationMessage.messageId, "communicator/0/${storage.ownerId}/translation/request", gson.toJson(translationMessage), 1, false, false)
    }

    override fun onCleared() {
    }

    override fun getListenerKey(): String? {
        return ""
    }

    override fun getResponsePath(): String? {
        // Mirrors the request topic in sendTranslationRequest, with "response" in place of
        // "request", under the same ownerId.
        return "communicator/0/${storage.ownerId}/translation/response"
    }
}
