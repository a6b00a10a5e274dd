package app.chat.actions

import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.Reaction

/**
 * Interface for message action callbacks
 */
interface MessageActionListener {
    
    // Basic listeners
    fun onConversationOpened(conversationParams: AppBlockProvider)
    fun onSelectionCleared(conversationParams: AppBlockProvider)
    
    // Message operations
    fun onMessageSelected(message: Message) {}
    /**
     * Only onMessageSelected and onMessageForwarded have an empty default body, so implementers may
     * skip them. Every other callback in this interface has no body and must be implemented.
     */
    fun onMessageStarred(message: Message)
    fun onMessagePinned(message: Message)
    fun onMessageFlagged(message: Message)
    fun onMessageShared(message: Message)
    fun onMessageForwarded(message: Message) {}
    fun onMessageResent(conversationParams: AppBlockProvider, message: Message)
    fun onMessageSaved(message: Message)
    
    // View operations
    fun onMessageSwiped(conversationParams: AppBlockProvider, message: Message)
    /**
     * The edit callback gets the conversation context and the new text alongside the message. The
     * text-only callback onLinkClicked below gets no context.
     */
    fun onMessageEdited(conversationParams: AppBlockProvider, message: Message, newContent: String)
    fun onReactionAdded(conversationParams: AppBlockProvider, reaction: Reaction)
    fun onMessageReported(conversationParams: AppBlockProvider, message: Message)
    fun onLinkClicked(url: String)
    
    // Activity/Fragment operations
    fun startActivityForResult(intent: Intent, conversationParams: AppBlockProvider, appIntentData: AppIntentData? = null)
    fun showFragment(targetFragment: DialogFragment, conversationParams: AppBlockProvider)
    
    // Message deletion
    fun deleteMessage(conversationParams: AppBlockProvider, message: Message, forceDelete: Boolean = false)
    
    // UI operations
    fun showConfirmation(promptText: String, onUserResponse: (Boolean) -> Unit, defaultChecked: Boolean)
    
    // Menu and permissions
    fun onMenuItemSelected(menuItemId: Int): Boolean
    /**
     * grantedFlags is typed as AppBlockProvider, not an array or bit mask, so implementations read it
     * as a context value.
     */
    fun onPermissionResult(authCode: Int, grantedFlags: AppBlockProvider)
}
