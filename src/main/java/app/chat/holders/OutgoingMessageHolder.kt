/*
 * Binds one outgoing chat message into a reused list row: it caps and rounds the bubble, renders
 * formatted text, a translation marker, a deleted-message header, a reply count, reactions, and
 * the time with a delivery-status icon. bind is the entry point. It creates a QuoteApp for the
 * message, asks the lazy AppBlocks helper for a content-specific sending block, and decides
 * whether the time shows in the bubble or inside that block by re-pointing messageTime. The
 * content provider and the QuoteApp both get listeners that forward their events to the supplied
 * BlockEditorListener. Taps open a context menu whose entries come from createMenuItems and whose
 * selections go through onMenuItemSelected.
 */
package app.chat.holders

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.backup.DataHelper
import app.call.status.ChatHelper
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.BlockEditorListener
import app.chat.actions.MessageActionListener
import app.conversation.ConversationViewModel
import app.factory.AppFactory
import com.jcminarro.roundkornerlayout.CornerType as CornerPosition
import app.ui.adapter.MessageListAdapter
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.customlayout.BubbleMessageTextView
import com.selmetro.signalmessenger.ui.customlayout.ImFlexboxLayout
import com.selmetro.signalmessenger.ui.framework.apps.QuoteApp
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import io.noties.markwon.Markwon
import profile.media.AppBlocks

/**
 * currentMessageId names the message whose reply counter is never shown in this row.
 * markWonOutgoing is the formatter handed to messageText for rendering the body.
 */
class OutgoingMessageHolder(
    itemView: View,
    callback: MessageListAdapter.MessageActionListener,
    opaqueBackground: (Boolean) -> Unit,
    threadChecker: ConversationViewModel.ConversationFlags,
    private val currentMessageId: String?,
    private val markWonOutgoing: Markwon
) : MessageViewHolder(
    itemView, callback, opaqueBackground, threadChecker
) {

    val messageText: BubbleMessageTextView =
        itemView.findViewById<BubbleMessageTextView>(R.id.messageText)
    /**
     * Kept as a var because bind re-points it at the sending block's own time view for media-only
     * messages. bindTimeAndStatus and bindSendingBlockListeners then write to whichever view it
     * currently holds.
     */
    var messageTime: TextView = itemView.findViewById(R.id.messageTime)
    val newLineMessageText: TextView =
        itemView.findViewById<TextView>(R.id.newLineMessageText)
    val translatedIndicator: ImageView = itemView.findViewById<ImageView>(R.id.iv_translated_indicator)
    val messageBodyContainer: RoundKornerLinearLayout = itemView.findViewById<RoundKornerLinearLayout>(R.id.messageBodyContainer)

    /**
     * Holds the QuoteApp that bind rebuilds for each message. Menus, long clicks and the quote
     * block all read it after it is set.
     */
    var app: AppBlockProvider? = null
    val quoteBlockContainer: FrameLayout =
        itemView.findViewById<FrameLayout>(R.id.quoteBlockContainer)
    val sendingBlockContainer: FrameLayout =
        itemView.findViewById<FrameLayout>(R.id.sendingBlockContainer)
    private val messageLayout = itemView.findViewById<ImFlexboxLayout>(R.id.msg_layout)

    private val quoteIcon = itemView.findViewById<ImageView>(R.id.ivQuoteIcon)
    private val quoteTypeText = itemView.findViewById<TextView>(R.id.tvQuoteType)
    private var reactionContainer =
        itemView.findViewById<FrameLayout>(R.id.reactionLayout)

    /**
     * True when the time is drawn in the text bubble. The final check in bind uses it to decide
     * whether messageLayout must stay visible even with no text.
     */
    private var timeInsideBubble = true
    private val replyCountText = itemView.findViewById<TextView>(R.id.replyCount)
    private val replyCountLayout =
        itemView.findViewById<LinearLayout>(R.id.replyCountLayout)

    /**
     * Writes the time text and status icon into the current messageTime view, then shows or hides
     * the quote-type icon and label. With showMessageTime false, the text is two spaces holding
     * only the status icon.
     */
    private fun bindTimeAndStatus(
        showMessageTime: Boolean, quoteType: QuoteType, timeStamp: Long,
        status: DispatchState,
    ) {
        var time: SpannableString
        if (showMessageTime) {
            // The four trailing spaces give the status icon a slot. For "12:30    " (length 9),
            // the span below covers index 7, the second-to-last space.
            time = SpannableString("${timeFormat.format(timeStamp)}    ")
        } else time = SpannableString("  ")
        // Pending and Cached share one icon. None leaves the span step out, so only the time text
        // shows.
        val cachedRes: Int? = when (status) {
            DispatchState.Pending, DispatchState.Cached -> R.drawable.ic_status_pending
            DispatchState.Transit -> R.drawable.ic_status_sent
            DispatchState.Delivered -> R.drawable.ic_status_delivered
            DispatchState.Read -> R.drawable.ic_status_seen
            DispatchState.None -> null
        }
        if (cachedRes != null) {
            val mStatusIcon = ContextCompat.getDrawable(
                context,
                cachedRes!!
            )
            if (mStatusIcon != null) {
                val iconDefaultHeight =
                    context.resources.getDimension(R.dimen.delivery_status_icon_height)
                // Bounds come from the width and height dimensions rather than the drawable's
                // intrinsic size, so every status icon lines up at one fixed size.
                mStatusIcon!!.setBounds(
                    0,
                    0,
                    context.resources.getDimension(R.dimen.delivery_status_icon_width).toInt(),
                    iconDefaultHeight.toInt()
                )
                // The range length-2 to length-1 replaces exactly one space character. For the
                // two-space string used when time is hidden, that is index 0.
                time.setSpan(
                    ImageSpan(mStatusIcon, ImageSpan.ALIGN_BASELINE),
                    time.length - 2,
                    time.length - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        messageTime.setText(time)
        messageTime.visibility = View.VISIBLE

        // Only Replied, Edited and Forwarded get an icon and label. Any other type, including the
        // Deleted value bind passes as a catch-all, hides both views.
        val sendingIcon: Int?
        val quoteTypeStr: Int?
        when (quoteType) {
            QuoteType.Replied -> {
                sendingIcon = R.drawable.ic_reply_sending
                quoteTypeStr = R.string.message_replied
            }

            QuoteType.Edited -> {
                sendingIcon = R.drawable.ic_edit_sending
                quoteTypeStr = R.string.message_edited
            }

            QuoteType.Forwarded -> {
                sendingIcon = R.drawable.ic_forward_sending
                quoteTypeStr = R.string.message_forwared
            }

            else -> {
                sendingIcon = null
                quoteTypeStr = null
            }
        }
        if (sendingIcon != null) {
            quoteIcon.setImageResource(sendingIcon)
            quoteTypeText.text = context.getString(quoteTypeStr ?: 0)
            quoteIcon.visibility = View.VISIBLE
            quoteTypeText.visibility = View.VISIBLE
        } else {
            quoteIcon.visibility = View.GONE
            quoteTypeText.visibility = View.GONE
        }
    }

    /**
     * Sets the four bubble corners one by one; bind chooses the radii from the group flags.
     */
    private fun applyBubbleCorners(
        container: RoundKornerLinearLayout,
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float
    ) {
        container.setCornerRadius(topLeft, CornerPosition.TOP_LEFT)
        container.setCornerRadius(topRight, CornerPosition.TOP_RIGHT)
        container.setCornerRadius(bottomLeft, CornerPosition.BOTTOM_LEFT)
        container.setCornerRadius(bottomRight, CornerPosition.BOTTOM_RIGHT)
    }

    /**
     * Shows the header line used for deleted messages. A compound icon is added only when
     * headerIcon is non-empty, and the drawable is looked up by resource name, not taken from
     * headerIcon's value.
     */
    private fun bindHeader(message: Message) {
        if (message.headerIcon != null && message.headerIcon?.isNotEmpty()!!) {
            newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    context.resources.getIdentifier("ic_icon_deleted","drawable",context.packageName)
                ), null, null, null
            )
        } else {
            newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        newLineMessageText.text = message.headerText
        newLineMessageText.visibility = View.VISIBLE
    }

    /**
     * Gives the current messageTime view a 3dp end margin and makes taps and long presses on the
     * given view open the context menu. bind calls this after choosing messageTime, so the margin
     * lands on the view actually in use.
     */
    private fun bindSendingBlockListeners(
        message: IMessage,
        appBlock: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        view: View?,
    ) {
        var params = messageTime.layoutParams
        var marginParams = params as ViewGroup.MarginLayoutParams
        marginParams.marginEnd = ChatHelper.dpToPx(3)
        messageTime.layoutParams = marginParams

        view?.setOnClickListener {
            showContextMenu(quoteBlockContainer, message, appBlock, quoteApp, context)
        }
        view?.setOnLongClickListener {
            showContextMenu(quoteBlockContainer, message, appBlock, quoteApp, context)
        }
    }

    private fun bindQuoteBlock(
        message: IMessage,
        appBlock: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        showMessageTime: Boolean,
        view: View?,
        selectedState: Boolean,
    ) {
        // Cleared on every call so a reused row never keeps the previous message's quote block.
        quoteBlockContainer.removeAllViews()
        // A quote block is attached only when the quote data and its source content type are both
        // present.
        if (quoteApp.appMessage?.quoteJson != null &&
            quoteApp.appMessage?.quoteJson?.sourceContentType != null
        ) {
            quoteApp.appSendingQuoteBlock?.let { quoteBlock ->
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                quoteBlockContainer.addView(quoteBlock, params)
                // A tap goes to the quote app's own callback, while a long press opens the shared
                // context menu.
                quoteBlock.setOnClickListener {
                    quoteApp.appAsyncCallback.onAppSendingBlockViewClicked()
                }
                quoteBlock.setOnLongClickListener {
                    showContextMenu(quoteBlockContainer, message, appBlock, quoteApp, context)
                }
            }
        }
    }

    /**
     * Builds the menu from the base items and adds message info unless the content is a call. A
     * null appBlock has no content type, so it still gets message info.
     */
    override fun createMenuItems(
        iMessage: IMessage,
        appBlock: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        openFromInputDialog: Boolean,

        ): MutableList<MenuItem> {
        val menus = buildMenuItems(iMessage)
        if (appBlock?.appContentType != ContentType.Call) {
            menus.add(
                MenuItem(
                    MESSAGE_INFO_MENU_ID,
                    itemView.context.getString(R.string.message_info),
                    R.drawable.message_info_menu_icon,
                    110
                )
            )
        }
        // For a non-deleted message, the provider's menus come first, followed by the quote app's
        // menus unless the content is a call. A deleted message gets only the two delete entries
        // from the quote app's menus.
        if (iMessage is Message) {
            if (iMessage.quoteJson?.quoteType != QuoteType.Deleted) {
                if (appBlock != null) {
                    menus.addAll(appBlock.appSendingMenus)
                }
                if (appBlock == null || appBlock.appContentType != ContentType.Call) {
                    menus.addAll(quoteApp.appSendingMenus)
                }
            } else {
                var deletedMessageMenus = quoteApp.appSendingMenus
                for (menu in deletedMessageMenus) {
                    if (menu.id == QuoteApp.MENU_DELETE_ID) {
                        menus.add(menu)
                    }
                    if (menu.id == QuoteApp.MENU_DELETE_FOR_ME) {
                        menus.add(menu)
                    }
                }
            }
        }
        return menus
    }


    /**
     * Closes the menu first, then lets the shared handler try the id. Only when that returns false
     * is the message-info id handled here; any other id yields false.
     */
    override fun onMenuItemSelected(iMessage: IMessage, menu: MenuItem): Boolean {
        menuVisibilityListener?.invoke(false)
        if (handleMenuItem(menu.id, iMessage)) {
            return true
        }
        if (menu.id == MESSAGE_INFO_MENU_ID) {
            // The message-info entry is routed through the callback's onMessageReply with the
            // message id.
            callback?.onMessageReply(iMessage.id)
            return true
        }
        return false
    }

    override fun bind(
        iMessage: IMessage,
        selectedState: Boolean,
        isTopGroupMessage: Boolean,
        isBottomGroupMessage: Boolean,
        appBlockProvider: AppBlockProvider?,
        messageInputProcessor: BlockEditorListener,
        timeVisible: Boolean,
        mp: AppMediaPlayer?,
        conversationId: String?,
        reactionView: View?,
    ) {
        // Caps the bubble at the default bubble width on every bind, because the layout params are
        // shared by the reused view.
        val mParams = messageBodyContainer.layoutParams as ConstraintLayout.LayoutParams
        mParams.matchConstraintMaxWidth = ChatHelper.getDefaultBubbleSize()
        messageBodyContainer.requestLayout()

        // Assumes any provider passed in is a BaseAppBlock, so the media player can be attached
        // before the block is built.
        appBlockProvider?.let { (it as BaseAppBlock).setAppMediaPlayer(mp) }
        app = AppFactory.createApp(QuoteApp::class, context, iMessage as Message)
        val cornerSize = context.resources.getDimension(R.dimen.message_bubble_radius_small)
        val bigCornerRadius = context.resources.getDimension(R.dimen.message_bubble_radius_big)
        // Corner table with big radius B and small radius s, in the order top-left, top-right,
        // bottom-left, bottom-right. Both flags give B,s,B,s. Top only gives B,s,B,B. Bottom only
        // gives B,B,B,s. Neither gives B,B,B,B. The left corners always stay big.
        when {
            isTopGroupMessage || isBottomGroupMessage -> {
                if (isTopGroupMessage && isBottomGroupMessage) {

                    applyBubbleCorners(
                        messageBodyContainer,
                        bigCornerRadius,
                        cornerSize,
                        bigCornerRadius,
                        cornerSize
                    );
                } else if (isTopGroupMessage) {
                    applyBubbleCorners(
                        messageBodyContainer,
                        bigCornerRadius,
                        cornerSize,
                        bigCornerRadius,
                        bigCornerRadius
                    )
                } else {
                    applyBubbleCorners(
                        messageBodyContainer,
                        bigCornerRadius,
                        bigCornerRadius,
                        bigCornerRadius,
                        cornerSize
                    )
                }
            }

            else -> {
                applyBubbleCorners(
                    messageBodyContainer,
                    bigCornerRadius,
                    bigCornerRadius,
                    bigCornerRadius,
                    bigCornerRadius
                )
            }

        }

        // A failed translation takes precedence over a successful one. If neither applies, the
        // marker is hidden.
        if (iMessage!!.isTranslationFailed) {
            translatedIndicator.setImageResource(R.drawable.translated_message_erorr_indicator)
            translatedIndicator.visibility = View.VISIBLE
        } else if (iMessage!!.hasTranslatedMessage()) {
            translatedIndicator.setImageResource(R.drawable.translated_message_indicator)
            translatedIndicator.visibility = View.VISIBLE
        } else translatedIndicator.visibility = View.GONE

        messageText.visibility = View.VISIBLE
        var msg = iMessage as Message
        // The body is rendered from the decoded text, with mention highlighting. The boolean
        // passed tells the view whether the content type is anything other than plain text.
        messageText.setFormattedText(
            markWonOutgoing,
            iMessage!!.requiredDecodedMessageText,
            msg.contentType != ContentType.Text,
            msg.mentionedUserList,
            msg.mentionColor,
            msg.mentionBackGroundColor
        )
        // Text selection is turned off so taps and long presses reach the context-menu listeners
        // set later in bind, while links stay clickable.
        messageText.setTextIsSelectable(false)
        messageText.movementMethod = MyApp.createLinkMovementMethod(this.context!!)

        // The header is bound only for a Deleted quote with non-empty header text. Later in bind
        // the header's visibility is again tied to the Deleted type alone.
        if (msg.headerText != null && msg.headerText?.isNotEmpty()!!
            && msg?.quoteJson?.quoteType == QuoteType.Deleted
        ) {
            bindHeader(msg)
        }
        this.replyCountLayout.setOnClickListener {
            callback?.onMessageReacted(msg, false)
        }
        // Hidden first so a reused row starts clean. The row for currentMessageId never shows it,
        // and any other row shows it only for a positive count.
        replyCountLayout.visibility = View.GONE
        if (msg.messageId == currentMessageId) {
            replyCountLayout.visibility = View.GONE
        } else if (msg.replyCount > 0) {
            // A count of exactly 1 uses the singular string; for example, 3 uses the plural string
            // with the number 3.
            if (msg.replyCount.toString() == "1") {
                replyCountText.text =
                    context.getString(R.string.thread_reply, msg.replyCount.toInt())
            } else {
                replyCountText.text =
                    context.getString(R.string.thread_replies, msg.replyCount.toInt())
            }
            replyCountLayout.visibility = View.VISIBLE
        }

        // Every bind clears the old sending block and points messageTime back at the bubble's time
        // view. Without this, a row reused after a media message would keep writing the time into
        // a detached block.
        sendingBlockContainer.removeAllViews()
        messageTime = itemView.findViewById(R.id.messageTime)
        timeInsideBubble = true
        appBlockProvider?.let { provider ->
            helper.sendingBlockFor(provider)?.let { sendingBlock ->
                // Without text or visible replies, media blocks show the time themselves
                if (msg.decodedMessageText.isNullOrEmpty() &&
                    (msg.replyCount < 1 || msg.messageId == currentMessageId)
                ) {
                    // A media-only message means Giphy, image, video or camera content, or a
                    // content mime type found in DataHelper's image or video lists. For it, the
                    // bubble's time is hidden and messageTime is re-pointed to the block's time
                    // view.
                    if (msg.contentType == ContentType.Giphy || msg.contentType == ContentType.Image ||
                        msg.contentType == ContentType.Video || msg.contentType == ContentType.Camera || DataHelper.imageMimeTypes()
                            .contains(iMessage.contentJson?.type)
                        || DataHelper.videoMimeTypes()
                            .contains(iMessage.contentJson?.type)
                    ) {
                        itemView.findViewById<TextView>(R.id.messageTime).visibility = View.GONE
                        timeInsideBubble = false
                        messageTime = sendingBlock.findViewById(R.id.messageTime)
                    } else {
                        timeInsideBubble = true
                    }
                } else {
                    // When text or a visible reply count is present, the block's own time is
                    // hidden and the time stays in the bubble.
                    sendingBlock.findViewById<TextView>(R.id.messageTime)?.visibility = View.GONE
                    timeInsideBubble = true
                    messageTime = itemView.findViewById<TextView>(R.id.messageTime)
                }

                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                sendingBlockContainer.addView(sendingBlock, params)
                // A tap on the block goes to the provider's callback, and a long press opens the
                // context menu with the quote app.
                sendingBlock.setOnClickListener {
                    provider.appAsyncCallback.onAppSendingBlockViewClicked()
                }
                sendingBlock.setOnLongClickListener {
                    return@setOnLongClickListener app?.let { _app ->
                        showContextMenu(
                            quoteBlockContainer,
                            iMessage,
                            appBlockProvider,
                            _app,
                            context
                        )
                    }!!
                }
            }

        }
        // Both branches map Replied, Edited and Forwarded through unchanged. Any other type, or no
        // quote, is passed as Deleted so bindTimeAndStatus hides the quote-type label.
        if (timeVisible) {
            when (msg?.quoteJson?.quoteType) {
                QuoteType.Replied -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Replied,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }

                QuoteType.Edited -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Edited,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }

                QuoteType.Forwarded -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Forwarded,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }

                else -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Deleted,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }
            }
        } else {
            // With the time hidden, the status icon still renders, but the bubble no longer counts
            // as showing the time for the final visibility check.
            timeInsideBubble = false
            when (msg?.quoteJson?.quoteType) {
                QuoteType.Replied -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Replied,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }

                QuoteType.Edited -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Edited,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }

                QuoteType.Forwarded -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Forwarded,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }

                else -> {
                    bindTimeAndStatus(
                        timeVisible,
                        QuoteType.Deleted,
                        iMessage.timeStamp,
                        iMessage.status
                    )
                }
            }
        }

        // This check uses the raw text and can hide the body shown earlier in bind, for example on
        // a media message with an empty caption.
        if (iMessage.text.isEmpty()) {
            messageText.visibility = View.GONE
        } else messageText.visibility = View.VISIBLE

        // Events from the content provider are forwarded to the block editor. Selection goes to
        // onBlockPreview, forwarding to onBlockRemoved, saving to onBlockEdited, sharing to
        // onBlockCopied, and opening a conversation to onCloseEditorBlock with false. The other
        // callbacks are not routed to the editor.
        appBlockProvider?.setAppAsyncMethods(object : MessageActionListener {
            override fun onReactionAdded(
                iApp: AppBlockProvider,
                reaction: Reaction,
            ) {
                TODO("Not yet implemented")
            }

            override fun onMessagePinned(message: Message) {

            }

            override fun onMessageFlagged(message: Message) {
            }

            override fun onMessageStarred(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSelected(message: Message) {
                messageInputProcessor.onBlockPreview(message)
            }

            override fun onMessageResent(iApp: AppBlockProvider, message: Message) {
            }

            override fun onMessageForwarded(message: Message) {
                messageInputProcessor.onBlockRemoved(message)
            }

            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSaved(message: Message) {
                messageInputProcessor.onBlockEdited(message)
            }

            override fun onMessageShared(message: Message) {
                messageInputProcessor.onBlockCopied(message)
            }

            override fun startActivityForResult(
                intent: Intent,
                app: AppBlockProvider,
                data: AppIntentData?,
            ) {
            }

            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {
            }

            override fun deleteMessage(
                iApp: AppBlockProvider,
                message: Message,
                bothSides: Boolean,
            ) {
            }

            override fun onMessageEdited(
                iApp: AppBlockProvider,
                message: Message,
                reaction: String,
            ) {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {
            }

            override fun onPermissionResult(requestCode: Int, app: AppBlockProvider) {}
            override fun onLinkClicked(messageId: String) {}
            override fun onConversationOpened(app: AppBlockProvider) {
                messageInputProcessor.onCloseEditorBlock(app, false)
            }

            override fun showConfirmation(
                userId: String,
                callBack: (Boolean) -> Unit,
                b: Boolean,
            ) {
                TODO("Not yet implemented")
            }

            override fun onMenuItemSelected(menuItemId: Int): Boolean {
                return false
            }
        })
        // Events from the quote app are forwarded to the block editor or the adapter callback.
        // Several handlers cast iApp to QuoteApp, so they expect the quote app itself as the
        // source.
        app?.setAppAsyncMethods(
            object : MessageActionListener {
                override fun onReactionAdded(
                    iApp: AppBlockProvider,
                    reaction: Reaction,
                ) {
                    TODO("Not yet implemented")
                }

                override fun onMessagePinned(message: Message) {
                    // Pinning hands the editor both the message and the content provider from this
                    // bind.
                    messageInputProcessor.onBlockAttached(message, appBlockProvider)
                }

                override fun onMessageFlagged(message: Message) {
                }

                override fun onMessageStarred(message: Message) {
                    TODO("Not yet implemented")
                }

                override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                    TODO("Not yet implemented")
                }

                override fun onMessageSelected(message: Message) {
                }

                override fun onMessageResent(iApp: AppBlockProvider, message: Message) {
                    "" + iApp
                    messageInputProcessor.onBlockDeleted(iApp as QuoteApp)
                }

                override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {
                    messageInputProcessor.onBlockExpanded(iApp as QuoteApp)
                }

                override fun onMessageSaved(message: Message) {
                }

                override fun onMessageShared(message: Message) {
                }

                override fun startActivityForResult(
                    intent: Intent,
                    app: AppBlockProvider,
                    data: AppIntentData?,
                ) {
                }

                override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {
                }

                override fun deleteMessage(
                    iApp: AppBlockProvider,
                    message: Message,
                    bothSides: Boolean,
                ) {
                    // bothSides chooses between the two editor calls: true goes to onBlockMoved,
                    // and false goes to onBlockFocused.
                    if (bothSides) messageInputProcessor.onBlockMoved(iApp as QuoteApp)
                    else messageInputProcessor.onBlockFocused(iApp as QuoteApp)
                }

                override fun onMessageEdited(
                    iApp: AppBlockProvider,
                    message: Message,
                    reaction: String,
                ) {
                    // The String argument named reaction is passed to the editor as the block's
                    // new text.
                    messageInputProcessor.onBlockTextChanged(iApp, reaction)
                }

                override fun onSelectionCleared(app: AppBlockProvider) {
                }

                override fun onPermissionResult(requestCode: Int, app: AppBlockProvider) {}
                // A link click is forwarded to the adapter callback as an edit request for that
                // message id.
                override fun onLinkClicked(messageId: String) {
                    callback?.onMessageEdit(messageId)
                }

                override fun onConversationOpened(app: AppBlockProvider) {}
                override fun showConfirmation(
                    userId: String,
                    callBack: (Boolean) -> Unit,
                    forGroup: Boolean,
                ) {
                    TODO("Not yet implemented")
                }

                override fun onMenuItemSelected(menuItemId: Int): Boolean {
                    return false
                }
            })
        // These calls must run after app is created and after messageTime is chosen above, because
        // they use both.
        bindSendingBlockListeners(iMessage, appBlockProvider, app!!, itemView)
        bindQuoteBlock(iMessage, appBlockProvider, app!!, timeVisible, itemView, selectedState)
        // The reaction container is emptied before the supplied view is added, so reused rows
        // never stack reactions. With no reaction view, the container is hidden.
        if (reactionView != null) {
            reactionContainer.removeAllViews()
            reactionContainer.visibility = View.VISIBLE
            reactionContainer.addView(
                reactionView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        } else {
            reactionContainer.visibility = View.GONE
        }
        // Both a tap and a long press on the body open the same context menu, anchored at the
        // quote block container.
        messageText.setOnClickListener {
            showContextMenu(quoteBlockContainer, iMessage, appBlockProvider, app!!, context)
        }
        messageText.setOnLongClickListener {
            return@setOnLongClickListener app?.let {
                showContextMenu(
                    quoteBlockContainer,
                    iMessage,
                    appBlockProvider,
                    it,
                    context
                )
            }!!
        }
        // Sets the header's visibility on every bind, so a reused row never keeps a header that
        // bindHeader showed for an earlier deleted message.
        if (msg.quoteJson?.quoteType == QuoteType.Deleted) {
            newLineMessageText.visibility = View.VISIBLE
        } else {
            newLineMessageText.visibility = View.GONE
        }


        // The text area collapses only when nothing inside it is visible. For example, an image
        // with no text, replies or header has its time in the sending block, so timeInsideBubble
        // is false and messageLayout is hidden.
        if (newLineMessageText.visibility == View.VISIBLE
            || messageText.visibility == View.VISIBLE
            || timeInsideBubble || replyCountLayout.visibility == View.VISIBLE
        ) {
            messageLayout.visibility = View.VISIBLE
        } else {
            messageLayout.visibility = View.GONE
        }

    }

    /**
     * Created on first use and kept for the holder's lifetime. When sendingBlockFor returns null
     * for a provider, no sending block is shown.
     */
    val helper by lazy {
        AppBlocks()
    }

    companion object {
        /**
         * Menu id that createMenuItems adds for message info and onMenuItemSelected matches
         * against.
         */
        const val MESSAGE_INFO_MENU_ID = 1248
    }
}
