package app.chat.actions

import app.auth.BackupStore
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.Reaction

/**
 * Interface for block editor callbacks
 */
interface BlockEditorListener {
    
    // Media operations
    fun onMediaAttached(media: BackupStore, messageId: Long, caption: String?)
    fun onMediaSelected(media: BackupStore, messageId: Long, caption: String?)
    
    // Text operations
    fun onBlockTextChanged(conversationParams: ChatContext, text: String)
    fun onTextUpdated(text: CharSequence?)
    fun formatText(text: String, unused: String, applyFormatting: Boolean): String
    
    // Block management
    fun onBlockInserted(conversationParams: ChatContext)
    fun onBlockExpanded(conversationParams: ChatContext)
    fun onBlockCollapsed(conversationParams: ChatContext)
    fun onBlockDeleted(conversationParams: ChatContext)
    fun onBlockMoved(conversationParams: ChatContext)
    /**
     * onBlockPreview has an empty default body and may be left out. Every other callback here is
     * abstract.
     */
    fun onBlockPreview(message: Message) {}
    fun onBlockEdited(message: Message)
    fun onBlockShared(message: Message)
    /**
     * replyToMsg is nullable, so implementations must handle the case with no reply target.
     */
    fun onBlockAttached(targetMsg: Message, replyToMsg: ChatContext?)
    fun onBlockRemoved(message: Message)
    fun onBlockFocused(conversationParams: ChatContext)
    
    // Interactions
    fun onBlockCopied(message: Message)
    fun onBlockReacted(conversationParams: ChatContext, reaction: Reaction)
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray)
    /**
     * cancelled defaults to false, so callers that report only success get a non-cancelled close.
     */
    fun onCloseEditorBlock(conversationParams: ChatContext, success: Boolean, cancelled: Boolean = false)
}
