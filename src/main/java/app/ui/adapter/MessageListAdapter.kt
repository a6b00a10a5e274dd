/*
 * Shows a conversation's messages in a RecyclerView. Lists handed to submitList are diffed off the
 * main thread by an AsyncListDiffer, and every position lookup reads the differ's committed list.
 * Each row's holder class is picked by view type, then bound with an app block chosen by content
 * type and an optional reaction block. All holders report user actions through one shared listener
 * that forwards them to AdapterCallback, except the two marker toggles, which flip a flag on the
 * BackupStore and redraw every row. App blocks made during binding are remembered by message id so
 * that updateProgress can later push progress into the matching block.
 */
package app.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.framework.apps.ProgressIndicatingApp
import com.selmetro.signalmessenger.ui.framework.apps.ReactionApp
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction

import app.chat.holders.MessageViewHolder
import app.chat.holders.SendingMessageViewHolder
import app.chat.holders.OutgoingMessageHolder
import app.chat.holders.NewMessagesViewHolder
import app.chat.holders.QuoteMessageViewHolder
import app.chat.holders.InfoBlockViewHolder

import app.conversation.ThreadFlags

import app.auth.BackupStore
import app.call.status.ChatHelper
import app.chat.actions.MessageActionListener as AppAsyncMethods
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.AppProvider
import app.chat.actions.BlockEditorListener
import app.factory.AppFactory
import app.ui.ImageLoader

import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

/**
 * The adapter's only item source is messageDiffer. isGroup, layoutMode and maxGroupSize are fixed
 * at construction and shape every outgoing holder this adapter creates, and the two Markwon
 * instances are split between incoming and outgoing holders.
 */
class MessageListAdapter(
    private val context: Context,
    private val isGroup: Boolean,
    private val threadChecker: ThreadFlags,
    private val layoutMode: Int,
    private val threadId: Long,
    private val storage: BackupStore,
    private val appManager: AppProvider,
    private val messageInputProcessor: BlockEditorListener,
    private val mentionUsers: List<User>,
    private val onAdapterCallback: AdapterCallback,
    private val eventListener: UserApprovalCallback,
    private var chatConfig: AppMediaPlayer?,
    private var opaqueBackground: (Boolean) -> Unit,
    private var highlightText: String? = "",
    private var ownUserId: String? = null,
    private var maxGroupSize: Int = 1,
    private var markWonIncoming: Markwon,
    private var markWonOutgoing: Markwon
) :

    RecyclerView.Adapter<MessageViewHolder>() {
    var pendingPosition: Int? = null
    private val diffCallback: DiffUtil.ItemCallback<IMessage> = MessageDiffCallback()
    /**
     * Positions always index the last list whose diff has been applied, not the list most recently
     * passed to submitList. The list listener tells the host through onListUpdated each time a new
     * list is committed.
     */
    private val messageDiffer = AsyncListDiffer<IMessage>(this, diffCallback)
        .apply { addListListener { _, _ -> onAdapterCallback.onListUpdated() } }
    /**
     * Filled in onBindViewHolder by message id, with null stored when no app matched. The adapter
     * only adds or replaces entries, so a rebind of the same message swaps in the newly created
     * block and later progress updates go to it.
     */
    private val appsByMessageId = HashMap<String?, AppBlockProvider?>()
    /**
     * -1 means no row is highlighted. A bind at the matching position starts the flash, and the
     * delayed runnable posted there resets this to -1.
     */
    var highlightedPosition = -1
    /**
     * Handler() attaches to the Looper of the constructing thread, so the adapter must be built on
     * the main thread for the delayed highlight fade to run on the UI thread.
     */
    private val uiHandler = Handler()
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * One instance is shared by every holder created in onCreateViewHolder. Apart from the two
     * marker toggles, each method forwards its arguments unchanged to the same-named
     * AdapterCallback method.
     */
    private val adapterListener = object :
        MessageActionListener {
        override fun onMessageTapped(messageId: String) {
            onAdapterCallback.onMessageTapped(messageId)
        }

        // The flag is stored on storage rather than in the adapter, and notifyDataSetChanged
        // rebinds every visible row so each holder can read the new value. This is heavier than a
        // targeted notify.
        override fun hideWonMarkers() {
            storage.isCompressBackup = false
            notifyDataSetChanged()
        }

        override fun showWonMarkers() {
            storage.isCompressBackup = true
            notifyDataSetChanged()
        }

        override fun onMessageClicked(message: Message) {
            onAdapterCallback.onMessageClicked(message)
        }

        override fun onMessageReply(messageId: String) {
            onAdapterCallback.onMessageReply(messageId)
        }

        override fun onMessageForward(messageId: String) {
            onAdapterCallback.onMessageForward(messageId)
        }

        override fun onUserClicked(userId: String) {
            onAdapterCallback.onUserClicked(userId)
        }

        override fun onMessageEdit(messageId: String) {
            onAdapterCallback.onMessageEdit(messageId)
        }

        override fun onEditCancelled() {
            onAdapterCallback.onEditCancelled()
        }

        override fun onMessageCopy(messageId: String) {
            onAdapterCallback.onMessageCopy(messageId)
        }

        override fun onMessageDeleted(messageId: String) {
            onAdapterCallback.onMessageDeleted(messageId)
        }

        override fun onMessageResend(messageId: String) {
            onAdapterCallback.onMessageResend(messageId)
        }

        override fun onMessageReacted(message: Message, isReacted: Boolean) {
            onAdapterCallback.onMessageReacted(message, isReacted)
        }
    }
    /**
     * Shared with incoming and group-outgoing holders. Glide.with(context) ties each request to
     * the adapter's context.
     */
    private val imageLoader = object : ImageLoader {
        override fun loadImage(url: String?, view: ImageView, placeholderRes: Int, errorRes: Int) {
            var options = RequestOptions()
            options = options.centerCrop().placeholder(placeholderRes)
            options = options.error(errorRes)
            // The placeholder shows while loading and the error drawable replaces it on failure.
            // DiskCacheStrategy.RESOURCE caches the decoded and transformed result rather than the
            // source data.
            Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(options).into(view)
        }

        fun buildAuthorizedUrl(url: String?): GlideUrl? {
            val downloadUrl: GlideUrl?
            if (url == null || url.isEmpty()) {
                downloadUrl = null
            } else {
                downloadUrl = GlideUrl(
                    "https://api.downloads.example/boing/" + url,
                    LazyHeaders.Builder().addHeader("Authorization", "Bearer ${storage.backupToken}").build()
                )
            }
            return downloadUrl
        }
    }

    /**
     * Progress reaches a block only if its message was bound at least once, the stored block is
     * non-null and it is a ProgressIndicatingApp. Otherwise the call does nothing.
     * isCompressionTask is set before the percentage so the block reports the new value in the
     * matching mode.
     */
    fun updateProgress(messageId: String, progress: Float, isCompressing: Boolean = false) {
        if (appsByMessageId.keys.contains(messageId)) {
            val app = appsByMessageId[messageId]
            if (app != null && app is ProgressIndicatingApp) {
                app.apply {
                    this.isCompressionTask = isCompressing
                    this.updateProgressPercentage(progress)
                }
            }

        }

    }
    /**
     * Margins are reset on every bind because a recycled view may still carry the 16dp gap from an
     * earlier row. Info rows keep whatever margins their layout gives them. For rows from senders
     * [A, A, B], row 1 gets 2dp top and row 2 gets 16dp top. If row 1 were an Info row, row 2
     * would stay at 2dp.
     */
    private fun applyItemMargins(holder: MessageViewHolder, position: Int) {
        val isInfoMessage = messageDiffer.currentList[position].type == MessageType.Info
        if (!isInfoMessage) {
            // RecyclerView.LayoutParams extends MarginLayoutParams, so the cast holds for views
            // attached by this adapter.
            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = ChatHelper.dpToPx(2)
            params.bottomMargin = ChatHelper.dpToPx(1)
            if (position > 0) {
                if (messageDiffer.currentList[position].sender != messageDiffer.currentList[position - 1].sender && messageDiffer.currentList[position - 1].type != MessageType.Info) {
                    params.topMargin = ChatHelper.dpToPx(16)
                }
            }
            holder.itemView.layoutParams = params
        }
    }

    override fun getItemCount(): Int {
        return messageDiffer.currentList.size
    }

    /**
     * The when is exhaustive over MessageType. onCreateViewHolder maps each constant back to a
     * layout and holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (messageDiffer.currentList[position].type) {
            MessageType.Incoming -> TYPE_INCOMING
            MessageType.NewMessage -> TYPE_NEW_MESSAGE
            MessageType.Info -> TYPE_INFO
            MessageType.Outgoing -> TYPE_OUTGOING
            MessageType.Reply -> TYPE_REPLY
        }
    }

    /**
     * Reads the committed list, so the result can lag behind a list that is still being diffed.
     */
    fun getMessageAt(position: Int): IMessage {
        return if (position in 0 until messageDiffer.currentList.size) {
            messageDiffer.currentList[position]
        } else {
            // Out-of-range positions fall back to the first message
            messageDiffer.currentList[0]
        }
    }

    /**
     * A linear scan of the committed list. It returns -1 when no message has that id.
     */
    fun indexOfMessage(messageId: String): Int {
        return messageDiffer.currentList.indexOfFirst { iMessage: IMessage -> iMessage.id == messageId }
    }

    /**
     * The diff runs asynchronously, so itemCount and positions change only once onListUpdated
     * fires. AsyncListDiffer ignores a list that is the same instance as the current one, so
     * changes must arrive as a new list object.
     */
    fun submitList(messages: List<IMessage>) {
        messageDiffer.submitList(messages)
    }

    /**
     * View types and holders pair up as follows: incoming rows use QuoteMessageViewHolder,
     * outgoing rows use one of two holders depending on isGroup, and new-message and reply rows
     * share NewMessagesViewHolder with different layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        var holder: MessageViewHolder? = null
        when (viewType) {
            TYPE_INCOMING -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_layout_incoming_messsage_new,
                    parent,
                    false
                )
                holder = QuoteMessageViewHolder(
                    view,
                    imageLoader,
                    adapterListener,
                    threadChecker,
                    opaqueBackground,
                    ownUserId,
                    markWonIncoming
                )
            }
            TYPE_NEW_MESSAGE -> {
                val v = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_new_unread_messages,
                    parent,
                    false
                )
                holder = NewMessagesViewHolder(v)
            }
            // Because isGroup is fixed, all outgoing rows in one adapter use the same holder
            // class. Only the group variant receives imageLoader, layoutMode and maxGroupSize.
            TYPE_OUTGOING -> {
                holder = if (!isGroup) {
                    val outgoingView: View = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_layout_outgoing_message_new,
                        parent,
                        false
                    )
                    OutgoingMessageHolder(
                        outgoingView,
                        adapterListener,
                        opaqueBackground,
                        threadChecker,
                        ownUserId,
                        markWonOutgoing
                    )
                } else {
                    val outgoingGroupView = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_layout_outgoing_group_message,
                        parent,
                        false
                    )
                    SendingMessageViewHolder(
                        outgoingGroupView,
                        layoutMode,
                        imageLoader,
                        adapterListener,
                        opaqueBackground,
                        threadChecker,
                        ownUserId,
                        maxGroupSize,
                        markWonOutgoing
                    )
                }
            }

            TYPE_REPLY -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_new_reply_messages,
                    parent,
                    false
                )
                holder = NewMessagesViewHolder(itemView)
            }
            else -> {
                // TYPE_INFO reaches this branch, and so would any unexpected view type value.
                val infoView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_layout_info_message,
                    parent,
                    false
                )
                holder = InfoBlockViewHolder(infoView)
            }
        }
        // Every branch of the when assigns holder, so the non-null assertion cannot fail.
        return holder!!
    }

    /**
     * Each bind sets margins and computes the sender-grouping flags. It then picks and wires an
     * app block for the content, builds a reaction block, binds the holder and applies or clears
     * the highlight.
     */
    override fun onBindViewHolder(inHolder: MessageViewHolder, position: Int) {
        applyItemMargins(inHolder, position)
        // A row that is edited, replied or forwarded starts a new visual group even when its
        // sender repeats.
        val quoteTypes = listOf(QuoteType.Edited, QuoteType.Replied, QuoteType.Forwarded)
        val prevSameSender = position > 0 && messageDiffer.currentList[position].sender == messageDiffer.currentList[position - 1].sender
        // This is false on the last row. For rows [A text, A reply], row 0 gets false because row
        // 1's quote type is Replied, while row 1's own prevSameSender is true.
        val nextSameSender =
            position < itemCount - 1 && messageDiffer.currentList[position].sender == messageDiffer.currentList[position + 1].sender
                    && !quoteTypes.contains(messageDiffer.currentList[position + 1].quoteJsonData?.quoteType)

        val message = messageDiffer.currentList[position]
        // The current row's own quote type breaks its link to the previous row, independently of
        // nextSameSender.
        val prevSameSenderWitouthQuote =
            prevSameSender && !quoteTypes.contains(message.quoteJsonData?.quoteType)
        // The app is looked up freshly on every bind, so a recycled holder never keeps the
        // previous message's block.
        var currentApp: AppBlockProvider? = appManager.findAppForContentType(
            context,
            message.messageContentType
        )
        // This and later casts require every list item to be a Message. Any other IMessage
        // implementation throws ClassCastException during binding.
        currentApp?.let { it.setAppMessage(message as Message) }
        // A non-text message with no matching app falls back to the Unsupported block. A Text
        // message with no app keeps currentApp null.
        if (currentApp == null && message.messageContentType != ContentType.Text) {
            currentApp = appManager.findAppForContentType(context, ContentType.Unsupported)
            currentApp?.setAppMessage(message as Message)
        }
        val currentMessage = message as Message
        appsByMessageId[currentMessage.messageId] = currentApp
        // Built per bind. showConfirmation hands the approval request to eventListener, passing
        // the callback through so the user's answer returns straight to the app block.
        val asyncMethods: AppAsyncMethods = object : AppAsyncMethods {
            override fun showConfirmation(
                userId: String,
                callBack: (Boolean) -> Unit,
                requireApproval: Boolean
            ) {
                eventListener.requestUserApproval(userId, callBack, requireApproval)
            }

            override fun onLinkClicked(messageId: String) {
                TODO("Not yet implemented")
            }

            override fun onMessagePinned(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageFlagged(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageShared(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMessageSaved(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSelected(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onReactionAdded(iApp: AppBlockProvider, reaction: Reaction) {
                TODO("Not yet implemented")
            }

            override fun onMessageStarred(message: Message) {
                TODO("Not yet implemented")
            }

            override fun deleteMessage(iApp: AppBlockProvider, message: Message, isForAll: Boolean) {
                TODO("Not yet implemented")
            }

            override fun startActivityForResult(
                intent: Intent, app: AppBlockProvider, data: AppIntentData?
            ) {
            }

            override fun onPermissionResult(requestCode: Int, app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMenuItemSelected(itemId: Int): Boolean {
                TODO("Not yet implemented")
            }

            override fun onMessageEdited(
                iApp: AppBlockProvider, message: Message, reaction: String
            ) {
                TODO("Not yet implemented")
            }

            override fun onConversationOpened(app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMessageResent(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {
                TODO("Not yet implemented")
            }
        }
        // Wired after setAppMessage, so the block already holds its message before it can call
        // back.
        currentApp?.setAppAsyncMethods(asyncMethods)


        // A new ReactionApp is created on every bind, even when the message has no reactions. A
        // null result means no reaction block is shown.
        val reactionApp = AppFactory.createApp<ReactionApp>(ReactionApp::class, context, message)
        // Reactions and edits coming from the reaction block are routed to messageInputProcessor.
        // A starred message is reported as a click through adapterListener, ending at
        // onAdapterCallback.onMessageClicked.
        val reactionMethods: AppAsyncMethods = object : AppAsyncMethods {
            override fun onLinkClicked(messageId: String) {
                TODO("Not yet implemented")
            }

            override fun showConfirmation(
                userId: String,
                callBack: (Boolean) -> Unit,
                requireApproval: Boolean
            ) {
                TODO("Not yet implemented")
            }

            override fun onMessageStarred(message: Message) {
                adapterListener.onMessageClicked(message)
            }

            override fun onMessagePinned(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageFlagged(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageShared(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMessageSaved(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSelected(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onReactionAdded(
                iApp: AppBlockProvider,
                reaction: Reaction
            ) {
                // In read-only threads the reaction is dropped without any feedback.
                if (!threadChecker.isReadOnly)
                    messageInputProcessor.onBlockReacted(iApp, reaction)
            }

            override fun deleteMessage(iApp: AppBlockProvider, message: Message, isForAll: Boolean) {
                TODO("Not yet implemented")
            }

            override fun startActivityForResult(
                intent: Intent, app: AppBlockProvider, data: AppIntentData?
            ) {
                TODO("Not yet implemented")
            }

            override fun onPermissionResult(requestCode: Int, app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMenuItemSelected(itemId: Int): Boolean {
                TODO("Not yet implemented")
            }

            override fun onMessageEdited(iApp: AppBlockProvider, message: Message, reaction: String) {
                // In read-only threads the edit is dropped, so read-only state is enforced here
                // and not in the block.
                if (!threadChecker.isReadOnly)
                    messageInputProcessor.onBlockTextChanged(iApp, reaction)
            }

            override fun onConversationOpened(app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMessageResent(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {
                TODO("Not yet implemented")
            }
        }
        reactionApp?.setAppAsyncMethods(reactionMethods)
        val reactions = (message as Message).reactionList
        // reactionView is null when the reaction list is null or empty, or when the factory
        // returned no app, so the holder receives no reaction block.
        val reactionView = if (reactions != null && reactions.isNotEmpty() && reactionApp != null) reactionApp.appReactionBlock else null
        inHolder.bind(
            message,
            isGroup,
            prevSameSenderWitouthQuote,
            nextSameSender,
            currentApp,
            messageInputProcessor,
            true,
            chatConfig,
            highlightText,
            reactionView
        )
        // Flash the highlighted item, then fade back and clear the highlight
        if (highlightedPosition == position) {
            // The drawable fades from the normal background to the highlight colour in 100ms. One
            // second later the runnable clears highlightedPosition and fades back over 600ms. A
            // rebind of the same position within that second starts another flash.
            val transDrawable = TransitionDrawable(
                arrayOf<Drawable>(
                    ColorDrawable(
                        ContextCompat.getColor(
                            context,
                            R.color.foreground_color_black_transparent
                        )
                    ),
                    ColorDrawable(ContextCompat.getColor(context, R.color.search_highlight_color))
                )
            )
            transDrawable.startTransition(100)
            inHolder.itemView.background = transDrawable
            uiHandler.postDelayed({
                highlightedPosition = -1
                transDrawable.reverseTransition(600)
            }, 1000)
        } else {
            // Resetting the background here replaces any transition drawable a recycled view still
            // carries from an earlier highlight.
            inHolder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.foreground_color_black_transparent
                )
            )
        }
    }

    /**
     * Implemented by the host screen. It receives the actions forwarded by adapterListener and the
     * list-commit signal from messageDiffer.
     */
    interface AdapterCallback {
        fun onMessageTapped(messageId: String)
        fun onMessageBound(message: IMessage)
        fun onMessagePinned(message: IMessage)
        fun onListUpdated()
        fun onMessageClicked(message: Message)
        fun onMessageReply(messageId: String)
        fun onMessageForward(messageId: String)
        fun onUserClicked(userId: String)
        fun onMessageEdit(messageId: String)
        fun onEditCancelled()
        fun onMessageCopy(messageId: String)
        fun onMessageDeleted(messageId: String)
        fun onMessageResend(messageId: String)
        fun onMessageReacted(message: Message, isReacted: Boolean)
    }

    /**
     * The interface holders call into. It mirrors AdapterCallback's action methods and adds the
     * two marker toggles, which the adapter handles itself.
     */
    interface MessageActionListener {
        fun onMessageTapped(messageId: String)

        fun hideWonMarkers()
        fun showWonMarkers()

        fun onMessageClicked(message: Message)
        fun onMessageReply(messageId: String)
        fun onMessageForward(messageId: String)
        fun onUserClicked(userId: String)
        fun onMessageEdit(messageId: String)
        fun onEditCancelled()
        fun onMessageCopy(messageId: String)
        fun onMessageDeleted(messageId: String)
        fun onMessageResend(messageId: String)
        fun onMessageReacted(messsage: Message, isReacted: Boolean)
    }

    /**
     * Rows are matched by id. Contents count as equal when only fields outside this comparison
     * differ, so a change elsewhere, such as the text, is redrawn only if modifyTimeStamp or
     * another compared field also changes.
     */
    internal class MessageDiffCallback : DiffUtil.ItemCallback<IMessage>() {
        override fun areItemsTheSame(oldItem: IMessage, newItem: IMessage): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: IMessage, newItem: IMessage): Boolean {
            // prevSender and nextSender are compared so that a neighbour change, which alters
            // grouping and margins, causes a rebind.
            return oldItem.modifyTimeStamp == newItem.modifyTimeStamp
                    && oldItem.getIsTranslationFailed() == newItem.getIsTranslationFailed()
                    && oldItem.prevSender == newItem.prevSender
                    && oldItem.nextSender == newItem.nextSender
                    && oldItem.reactionList == newItem.reactionList
                    && oldItem.status==newItem.status
        }
    }

    /**
     * Called from the content app block's showConfirmation. The host must invoke callBack with the
     * approval result.
     */
    interface UserApprovalCallback {
        fun requestUserApproval(
            phoneNumber: String, callBack: (Boolean) -> Unit, requireApproval: Boolean
        )
    }

    /**
     * View type constants returned by getItemViewType. They only need to be distinct within this
     * adapter.
     */
    companion object {
        const val TYPE_INCOMING = 1
        const val TYPE_OUTGOING = 2
        const val TYPE_INFO = 3
        const val TYPE_NEW_MESSAGE = 4
        const val TYPE_REPLY = 5
    }
}
