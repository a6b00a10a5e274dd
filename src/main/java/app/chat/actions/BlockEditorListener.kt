/*
 * Declares the callbacks that an editor reports through, carrying media, text, AppBlockProvider,
 * Message or Reaction arguments. onBlockPreview is the only member with a default, empty body, so
 * implementers must write every other one.
 */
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
    /**
     * caption is nullable, so implementations must handle media that has no caption.
     */
    fun onMediaSelected(media: BackupStore, messageId: Long, caption: String?)
    
    // Text operations
    fun onBlockTextChanged(conversationParams: AppBlockProvider, text: String)
    /**
     * text may be null, so implementations must not assume any content.
     */
    fun onTextUpdated(text: CharSequence?)
    /**
     * Returns the resulting string instead of changing anything in place, so callers must use the
     * return value.
     */
    fun formatText(text: String, unused: String, applyFormatting: Boolean): String
    
    // Block management
    fun onBlockInserted(conversationParams: AppBlockProvider)
    fun onBlockExpanded(conversationParams: AppBlockProvider)
    fun onBlockCollapsed(conversationParams: AppBlockProvider)
    fun onBlockDeleted(conversationParams: AppBlockProvider)
    fun onBlockMoved(conversationParams: AppBlockProvider)
    fun onBlockPreview(message: Message) {}
    fun onBlockEdited(message: Message)
    fun onBlockShared(message: Message)
    fun onBlockAttached(targetMsg: Message, replyToMsg: AppBlockProvider?)
    fun onBlockRemoved(message: Message)
    fun onBlockFocused(conversationParams: AppBlockProvider)
    
    // Interactions
    fun onBlockCopied(message: Message)
    fun onBlockReacted(conversationParams: AppBlockProvider, reaction: Reaction)
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray)
    /**
     * cancelled defaults to false, so callers may pass only the success flag.
     */
    fun onCloseEditorBlock(conversationParams: AppBlockProvider, success: Boolean, cancelled: Boolean = false)
}
