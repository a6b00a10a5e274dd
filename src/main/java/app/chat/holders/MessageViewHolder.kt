/*
 * Base RecyclerView holder for chat message rows that builds, shows and dispatches a message's
 * context menu. Subclasses supply bind, createMenuItems and onMenuItemSelected. showContextMenu
 * asks createMenuItems for entries, and displayMenu opens a ReactionPopup whose clicks go first to
 * onMenuItemSelected and then to the quote and app block providers. handleMenuItem turns the
 * built-in ids into clipboard actions or listener calls. Menu visibility is reported to
 * menuVisibilityListener and both providers when the menu opens and again after a click, and the
 * row flashes a highlight through a main-thread handler.
 */
package app.chat.holders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.BlockEditorListener
import app.chat.actions.MenuItemListener
import app.chat.input.ReactionPopup
import app.conversation.ConversationViewModel
import app.media.util.MediaUtils
import app.ui.adapter.MessageListAdapter
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.WebLinkContentJson
import java.text.DateFormat

/**
 * All three constructor listeners are optional and every use below is null-safe, so a holder built
 * without them still shows menus but forwards nothing to them.
 */
abstract class MessageViewHolder(
    itemView: View,
    open val callback: MessageListAdapter.MessageActionListener? = null,
    val menuVisibilityListener: ((Boolean) -> Unit)? = null,
    val quoteCallback: ConversationViewModel.ConversationFlags? = null,
) : RecyclerView.ViewHolder(itemView)
{

    abstract fun bind(
        item: IMessage,
        showAvatar: Boolean,
        showTimestamp: Boolean,
        showName: Boolean,
        appBlockProvider: AppBlockProvider?,
        blockEditorListener: BlockEditorListener,
        isBackgroundResumed: Boolean,
        appMediaPlayerCallback: AppMediaPlayer?,
        currentUserId: String?,
        messageText: View?
    )

    /**
     * Bound to the main looper so the delayed reverse of the highlight runs on the UI thread.
     */
    protected val handler = Handler(Looper.getMainLooper())

    val context: Context = itemView.context

    /**
     * Follows the device locale and its 12 or 24 hour setting, as read from this view's context.
     */
    val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)

    abstract fun createMenuItems(
        item: IMessage,
        appBlockProvider: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        isBackgroundResumed: Boolean
    ): List<MenuItem>
    abstract fun onMenuItemSelected(item: IMessage, menuItem: MenuItem): Boolean

    /**
     * Returns a fresh mutable list so subclasses can append their own entries.
     */
    protected fun buildMenuItems(iMessage: IMessage): MutableList<MenuItem> {
        // Non-Message items and messages whose quote is marked Deleted get no built-in entries at
        // all.
        if (iMessage !is Message || iMessage.quoteJson?.quoteType == QuoteType.Deleted) return arrayListOf()
        val menuItems = mutableListOf<MenuItem>()
        // Reply in thread is left out for calls, system messages and messages still in the Cached
        // dispatch state.
        if (iMessage.contentType != ContentType.Call && iMessage.contentType != ContentType.SystemMessage && iMessage.dispatchState != DispatchState.Cached) {
            menuItems.add(MenuItem(replyInThreadMenuId, itemView.context.getString(R.string.reply_in_thread), R.drawable.reply_in_thread_menu_icon, 55))
        }
        if (iMessage.text.isNotEmpty())
            menuItems.add(MenuItem(copyMenuId, itemView.context.getString(R.string.copy_item), R.drawable.copy_menu_icon, 20))
        // The content is checked with is before the cast, and the link entry appears only when the
        // URL is neither null nor empty.
        if (iMessage.messageContentType == ContentType.WebLink && iMessage.contentJson is WebLinkContentJson && !(iMessage.contentJson as WebLinkContentJson).url.isNullOrEmpty())
            menuItems.add(MenuItem(copyLinkMenuId, itemView.context.getString(R.string.copy_link), R.drawable.copy_link_menu_icon, 30))
        // Translated messages offer report and show-original; otherwise any message with text
        // offers translate, so translate and show-original never appear together.
        if (iMessage.hasTranslatedMessage()) {
            menuItems.add(MenuItem(reportBadTranslationMenuId, itemView.context.getString(R.string.bad_translation_item), R.drawable.report_bad_translation_menu_icon, 100))
            // The last argument here works out to 100 - 20 = 80.
            menuItems.add(MenuItem(showOriginalMenuId, itemView.context.getString(R.string.show_original_item), R.drawable.show_original_text_menu_icon, 100 - (18 + 2)))
        } else if (iMessage.text.isNotEmpty())
            menuItems.add(MenuItem(translateMenuId, itemView.context.getString(R.string.translate_item), R.drawable.translate_this_message_menu_icon, 100 - (18 + 2)))
        if (iMessage.text.isNotEmpty())
            menuItems.add(MenuItem(setTranslationLanguageMenuId, itemView.context.getString(R.string.set_translation_language), R.drawable.set_translator_language_menu_icon, 90))

        return menuItems
    }

    /**
     * Returns true for each id it recognises, even when callback is null and nothing is forwarded,
     * and false for anything else so the caller can try other handlers.
     */
    fun handleMenuItem(itemId: Int, iMessage: IMessage): Boolean {
        when (itemId) {
            copyMenuId -> {
                // A null decoded text skips the copy, but the copied toast below is still shown.
                val plainMessageText = iMessage.requiredDecodedMessageText
                if (plainMessageText != null)
                    MediaUtils.copyToClipboard(context, plainMessageText.toString())
                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
                return true
            }
            copyLinkMenuId -> {
                // A message without web-link content gives a null URL here, so nothing is copied,
                // though the toast still appears.
                val messageText = (iMessage.contentJson as? WebLinkContentJson)?.url
                if (messageText != null)
                    MediaUtils.copyToClipboard(context, messageText)
                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
                return true
            }
            translateMenuId -> {
                // The remaining ids pass only the message id to the listener; reply in thread
                // instead passes the whole message and therefore needs it to be a Message.
                callback?.onMessageCopy(iMessage.id)
                return true
            }
            showOriginalMenuId -> {
                callback?.onMessageResend(iMessage.id)
                return true
            }
            reportBadTranslationMenuId -> {
                callback?.onMessageDeleted(iMessage.id)
                return true
            }
            setTranslationLanguageMenuId -> {
                callback?.onMessageForward(iMessage.id)
                return true
            }
            replyInThreadMenuId -> {
                callback?.onMessageReacted(iMessage as Message, true)
                return true
            }
            extraMenuId -> {
                callback?.onMessageTapped(iMessage.id)
                return true
            }
            else -> return false
        }
    }

    /**
     * Fades the view's background from transparent to the highlight colour over 100 ms, holds it,
     * then fades back out.
     */
    protected fun flashHighlight(view: View) {
        // Setup the first color and the transition
        val colorTransparent = ColorDrawable(Color.parseColor("#00000000"))  // Transparent

        // Target highlight color from the resources
        val colorTarget = ColorDrawable(ContextCompat.getColor(context, R.color.search_highlight_color))

        // Create the TransitionDrawable with the transparent color and the target color
        val crossfader = TransitionDrawable(arrayOf(colorTransparent, colorTarget))

        // Start the transition to the target color
        crossfader.startTransition(100)
        // The crossfader replaces the view's background.
        view.background = crossfader

        // Reverse the transition after 1 second
        handler.postDelayed({
            // Posted 1000 ms after the start, so the 100 ms fade-in has finished before the 600 ms
            // fade-out begins.
            reverseCrossfade(crossfader)
        }, 1000)
    }

    private fun reverseCrossfade(crossfader: TransitionDrawable) {
        // Reverse the transition with a duration of 600 ms
        crossfader.reverseTransition(600)
    }

    /**
     * Returns false when createMenuItems yields nothing, so no popup, listener call or highlight
     * happens in that case.
     */
    protected fun showContextMenu(
        anchorView: View,
        iMessage: IMessage,
        appBlockProvider: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        context: Context,
        isBackgroundResumed: Boolean = false
    ): Boolean {
        val menuItems = createMenuItems(iMessage, appBlockProvider, quoteApp, isBackgroundResumed)
        if (menuItems.isEmpty())
            return false
        // Any edit in progress is cancelled before the popup appears.
        callback?.onEditCancelled()
        displayMenu(
            anchorView,
            menuItems,
            iMessage,
            appBlockProvider,
            quoteApp,
            context
        )
        // The whole row flashes, not just the anchor view.
        flashHighlight(itemView)
        return true
    }

    /**
     * iMessage is cast to Message here, so any message that reaches this point must be one.
     */
    private fun displayMenu(
        anchor: View,
        builtInMenuItems: List<MenuItem>,
        iMessage: IMessage,
        appBlockProvider: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        context: Context
    ) {
        // Reported before the popup is built; the matching false is sent only from the click
        // handler.
        menuVisibilityListener?.invoke(true)

        // withSpace is false when the quote is deleted, the message is Cached or the conversation
        // is pinned; a null quoteCallback counts as not pinned.
        val withSpace = ((iMessage as Message).quoteJson?.quoteType != QuoteType.Deleted) && (iMessage.status != DispatchState.Cached) && quoteCallback?.pinned != true
        val reactionPopup = ReactionPopup(context, anchor, builtInMenuItems, withSpace, object : MenuItemListener {
            override fun onMenuItemClicked(item: MenuItem) {
                // Handlers are tried in order: the holder, then quoteApp, then appBlockProvider,
                // each only if the previous one returned false.
                if (!onMenuItemSelected(iMessage, item))
                    if (!quoteApp.getAppAsyncCallback().onMenuItemClicked(item)) {
                        appBlockProvider?.getAppAsyncCallback()?.onMenuItemClicked(item)
                    }
                // Both providers and the listener are told the menu closed after every click,
                // whichever handler took it.
                appBlockProvider?.notifyMenuVisibility(false)
                quoteApp.notifyMenuVisibility(false)
                menuVisibilityListener?.invoke(false)
            }
        })
        reactionPopup.show()
        // The providers are told the menu is visible only after show() has been called.
        appBlockProvider?.notifyMenuVisibility(true)
        quoteApp.notifyMenuVisibility(true)
    }

    companion object{
        /**
         * Private ids shared by buildMenuItems and handleMenuItem; subclasses cannot reference
         * them directly.
         */
        private const val copyMenuId = 15001
        private const val translateMenuId = 15002
        private const val reportBadTranslationMenuId = 15003
        private const val copyLinkMenuId = 15004
        private const val showOriginalMenuId = 15005
        private const val setTranslationLanguageMenuId = 15006
        private const val replyInThreadMenuId = 15007
        private const val extraMenuId = 15008
    }

}
