/*
 * Binds one outgoing chat message into a recycled list row. It sets the bubble corners,
 * translation marker, formatted text, reply strip, an optional content block from the sending app,
 * the time and delivery-status line, sender visibility and the avatar. bind is the entry point: it
 * creates a new QuoteApp, wires listener objects into both app blocks, then hands that quoteApp to
 * the helpers that attach click handlers and the quote block, so quoteApp must be assigned before
 * they run. The fields messageTime and timeVisible are shared state: bind first chooses which
 * TextView carries the time (the row's own or one inside a media block), and bindDeliveryStatus
 * then writes to it. Taps on the row or text, and long presses on the row, the text or either
 * block, open the same context menu anchored on quoteBlockContainer.
 */
package app.chat.holders

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.backup.DataHelper
import app.call.status.ChatHelper
import app.chat.actions.MessageActionListener as AppAsyncMethods
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.BlockEditorListener
import app.factory.AppFactory
import io.noties.markwon.Markwon
import app.conversation.ThreadFlags
import app.ui.ImageLoader
import app.ui.adapter.MessageListAdapter
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.jcminarro.roundkornerlayout.CornerType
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
import profile.media.AppBlocks
import java.util.Objects

/**
 * contentLength and chatMode only gate the message-info menu entry (length at most 200, mode
 * exactly 1). threadRootId being null is part of both the canEditReply rule and the reply-prompt
 * rule, and a message whose id equals it never shows a reply strip. wonOutgoingMarker is the
 * Markwon instance handed to the text view for rendering.
 */
class SendingMessageViewHolder(
    itemView: View,
    private val contentLength: Int,
    private val imageLoader: ImageLoader,
    callback: MessageListAdapter.MessageActionListener,
    opaqueBackground: (Boolean) -> Unit,
    threadState: ThreadFlags,
    private val threadRootId: String?,
    private val chatMode: Int,
    private val wonOutgoingMarker: Markwon
) : MessageViewHolder(itemView, callback, opaqueBackground, threadState) {
    /**
     * Kept so bind can re-check isLocked and canReply when it decides whether to show the reply
     * prompt.
     */
    private val threadState: ThreadFlags
    val messageText: BubbleMessageTextView
    /**
     * A var because bind can point it at the time view inside a media block. bindDeliveryStatus
     * and bindClickListeners act on whichever view it refers to at that moment.
     */
    var messageTime: TextView
    val newLineMessageText: TextView
    val senderName: TextView
    val senderAvatar: ImageView
    val translatedIndicator: ImageView
    val messageBodyContainer: RoundKornerLinearLayout
    val quoteBlockContainer: FrameLayout
    val sendingBlockContainer: FrameLayout
    private val msgLayout: ImFlexboxLayout
    private var reactionLayout: FrameLayout
    /**
     * Reset to true on every bind. It is set false when the time moves into a media block or
     * showTime is false, and it is read only in the final msgLayout visibility check.
     * bindDeliveryStatus has its own timeVisible parameter, which shadows this field.
     */
    private var timeVisible = true
    private val quoteIcon: ImageView
    private val quoteTypeText: TextView
    private val replyCountText: TextView
    private val replyCountLayout: LinearLayout
    /**
     * When showName is true, only these three quote types keep the sender name and avatar visible.
     */
    private val quoteTypes =
        arrayListOf(QuoteType.Edited, QuoteType.Replied, QuoteType.Forwarded)
    /**
     * Replaced on every bind. The later !! uses in bind and in the listeners depend on that
     * assignment coming first.
     */
    var quoteApp: AppBlockProvider? = null
    /**
     * Fixed once in init from the thread flags. When true, every menu-opening handler calls
     * removeReplyAndEditOptionForSendingMenu on the quote app before showing the menu.
     */
    var canEditReply = false
    /**
     * Built on first use, which happens only when bind receives a non-null sendingApp. It supplies
     * that app's block view.
     */
    private val lazyHelper: AppBlocks by lazy {
        AppBlocks()
    }

    /**
     * Each view is looked up once per holder and reused across binds. Recycled rows therefore keep
     * whatever a previous bind set unless bind overwrites it.
     */
    init {
        this.threadState = threadState
        messageText = itemView.findViewById(R.id.messageText)
        messageTime = itemView.findViewById(R.id.messageTime)
        newLineMessageText = itemView.findViewById(R.id.newLineMessageText)
        senderName = itemView.findViewById(R.id.senderName)
        senderAvatar = itemView.findViewById(R.id.senderAvatar)
        translatedIndicator = itemView.findViewById(R.id.iv_translated_indicator)
        messageBodyContainer = itemView.findViewById(R.id.messageBodyContainer)
        quoteBlockContainer = itemView.findViewById(R.id.quoteBlockContainer)
        sendingBlockContainer = itemView.findViewById(R.id.sendingBlockContainer)
        msgLayout = itemView.findViewById(R.id.msg_layout)
        reactionLayout = itemView.findViewById(R.id.reactionLayout)
        quoteIcon = itemView.findViewById(R.id.ivQuoteIcon)
        quoteTypeText = itemView.findViewById(R.id.tvQuoteType)
        replyCountText = itemView.findViewById(R.id.replyCount)
        replyCountLayout = itemView.findViewById(R.id.replyCountLayout)
        // Uses the same three conditions bind checks before it shows the reply prompt.
        canEditReply = !threadState.isLocked && threadState.canReply && threadRootId == null
    }

    // Compact read count, e.g. 1.2K, 3.4M
    private fun formatCount(count: Int): String {
        // Worked values: 0 gives an empty string, 999 gives "999", 1234 gives "1.2K", 1500000
        // gives "1.5M", and anything above 999999999 uses "B". 999999 rounds to "1000.0K".
        // Negative counts fall through to the last branch, e.g. -5 gives "-0.0B". String.format
        // uses the default locale, so the decimal separator may be a comma.
        return if (count == 0) {
            ""
        } else if (count in 1..999) count.toString() else if (count in 1000..999999) String.format(
            "%.1f",
            count / 1000.0
        ) + "K" else if (count in 1000000..999999999) String.format(
            "%.1f",
            count / 1000000.0
        ) + "M" else String.format(
            "%.1f",
            count / 1000000000.0
        ) + "B"
    }

    /**
     * Builds the time line as one SpannableString: the formatted time, five spaces, then the read
     * count. One of the spaces is replaced visually by a status icon through an ImageSpan, and for
     * the Read state the count is coloured. It also shows or hides the quote-type icon and label.
     */
    private fun bindDeliveryStatus(
        timeVisible: Boolean,
        quoteType: QuoteType,
        timestamp: Long,
        dispatchState: DispatchState,
        readCount: Int = 0,
    ) {
        // The base listener is told false before the line is rebuilt, the same as at the start of
        // onMenuItemSelected.
        menuVisibilityListener?.invoke(false)

        // formatCount(0) also returns an empty string, so the count is empty both when the time is
        // hidden and when there are no reads. The span offsets below then reduce to the no-count
        // case.
        val formattedReadCount: String = if (timeVisible) formatCount(readCount) else ""
        val temp: SpannableString
        // Example: "10:42" + five spaces + "12" has length 12. With the time hidden, the text is
        // just two spaces, so the icon can still take index 0.
        temp =
            if (timeVisible) SpannableString(
                TextUtils.concat(
                    "", timeFormat.format(timestamp), "     ", formattedReadCount
                )
            ) else
                SpannableString("  ");

        var drawableShared: Drawable? = null

        var res: Int? = null
        // Cached and Pending share one icon. None leaves res null, so no status icon is drawn when
        // readCount is 0.
        when (dispatchState) {
            DispatchState.Cached, DispatchState.Pending -> res = R.drawable.ic_status_pending
            DispatchState.Transit -> res = R.drawable.ic_status_sent
            DispatchState.Delivered -> res = R.drawable.ic_status_delivered
            DispatchState.Read -> res = R.drawable.ic_status_seen
            DispatchState.None -> res = null
        }

        // With no reads, the icon follows the dispatch state. With any reads, a seen icon is used
        // instead, and only Read picks the all-seen variant.
        if (readCount == 0) {
            if (res != null) {
                drawableShared =
                    androidx.core.content.ContextCompat.getDrawable(context, res)
            }

            //format drawableShared
            if (drawableShared != null) {
                // ImageSpan sizes itself from the drawable's bounds, so the bounds are set from
                // dimension resources before the span is built.
                var height = context.resources.getDimension(R.dimen.delivery_status_icon_height)
                var width = context.resources.getDimension(R.dimen.delivery_status_icon_width)
                drawableShared.setBounds(0, 0, width.toInt(), height.toInt())

                val style: Int = ImageSpan.ALIGN_BASELINE
                // Covers the second-to-last character. For "10:42" plus five spaces (length 10),
                // that is [8,9), the fourth space, leaving one trailing space after the icon.
                temp.setSpan(
                    ImageSpan(drawableShared, style),
                    temp.length - 2,
                    temp.length - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            var drawable: Drawable? = null
            val height: Float
            val width: Float
            if (dispatchState == DispatchState.Read) {
                drawable = androidx.core.content.ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_seen_all_sending_block
                )
            } else {
                drawable =
                    androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_seen_sending_block)
            }

            //format drawable
            if (drawable != null) {
                height = context.resources.getDimension(R.dimen.ic_seen_height)
                width = context.resources.getDimension(R.dimen.ic_seen_width)
                drawable.setBounds(0, 0, width.toInt(), height.toInt())
                val style: Int = ImageSpan.ALIGN_BASELINE
                // The count length is subtracted so the icon sits just before the count. For
                // "10:42     12" (length 12, count length 2), the range is [8,9), leaving one
                // space between the icon and "12".
                temp.setSpan(
                    ImageSpan(drawable, style),
                    temp.length - 2 - formattedReadCount.length,
                    temp.length - 1 - formattedReadCount.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Colours only the count characters. When the count is empty, the range is [length,
        // length) and nothing visible changes.
        if (dispatchState == DispatchState.Read) {
            val col: Int = R.color.ic_seen_all_color
            temp.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, col)),
                temp.length - formattedReadCount.length,
                temp.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Writes to the current messageTime, which may be the time view inside a media block
        // chosen by bind.
        messageTime.setText(temp)
        messageTime.visibility = View.VISIBLE

        // Any other type, including Deleted (which bind passes for all unlisted quote types), gets
        // no icon or label.
        val quoteIconRes = when (quoteType) {
            QuoteType.Edited -> R.drawable.ic_edit_sending
            QuoteType.Replied -> R.drawable.ic_reply_sending
            QuoteType.Forwarded -> R.drawable.ic_forward_sending
            else -> null
        }

        val quoteText = when (quoteType) {
            QuoteType.Edited -> R.string.message_edited
            QuoteType.Replied -> R.string.message_replied
            QuoteType.Forwarded -> R.string.message_forwared
            else -> null
        }

        // Both when-blocks cover the same three types, so a label resource exists whenever an icon
        // does.
        if (quoteIconRes != null) {
            quoteIcon.setImageResource(quoteIconRes)
            quoteTypeText.setText(context.getString(quoteText ?: 0))
            quoteIcon.visibility = View.VISIBLE
            quoteTypeText.visibility = View.VISIBLE
        } else {
            quoteIcon.visibility = View.GONE
            quoteTypeText.visibility = View.GONE
        }
    }

    /**
     * The start margin is given in dp and converted with ChatHelper.dpToPx. bind passes 8 when the
     * name and avatar are shown and 58 when they are hidden.
     */
    private fun applySenderVisibility(nameVis: Int, avatarVis: Int, marginStartDp: Int) {
        senderName.visibility = nameVis
        senderAvatar.visibility = avatarVis
        val params = messageBodyContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = ChatHelper.dpToPx(marginStartDp)
        messageBodyContainer.layoutParams = params
    }

    /**
     * The argument order (top-left, top-right, bottom-left, bottom-right) is the order bind's four
     * corner cases rely on.
     */
    private fun setBubbleCorners(
        layout: RoundKornerLinearLayout,
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float,
    ) {
        layout.setCornerRadius(topLeft, CornerType.TOP_LEFT)
        layout.setCornerRadius(topRight, CornerType.TOP_RIGHT)
        layout.setCornerRadius(bottomLeft, CornerType.BOTTOM_LEFT)
        layout.setCornerRadius(bottomRight, CornerType.BOTTOM_RIGHT)
    }

    /**
     * Any non-empty headerIcon value shows the same drawable, looked up by resource name; the icon
     * string itself only decides whether one is shown. Otherwise the compound drawables are
     * cleared so a recycled row does not keep an old icon.
     */
    private fun bindHeader(message: Message) {
        if (message.headerIcon != null && !message.headerIcon!!.isEmpty()) {
            val icon = message.headerIcon
            if (icon != null && icon.isNotEmpty()) {
                newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(
                    androidx.core.content.ContextCompat.getDrawable(
                        context,
                        context.resources.getIdentifier(
                            "ic_icon_deleted", "drawable", context.packageName
                        )
                    ), null, null, null
                )
            } else {
                newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        newLineMessageText.text = message.headerText
    }

    private fun bindClickListeners(
        message: IMessage,
        sendingApp: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        itemView: View?,
    ) {
        // Sets a 3dp end margin on whichever time view messageTime currently refers to, so a
        // block's time view gets it too.
        val params = messageTime.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = ChatHelper.dpToPx(3)
        messageTime.layoutParams = params

        // A plain tap on the row opens the menu, exactly like a long press.
        itemView?.setOnClickListener {
            if (canEditReply) {
                (quoteApp as QuoteApp).removeReplyAndEditOptionForSendingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                message,
                sendingApp,
                quoteApp,
                context
            )
        }
        // The Boolean from showContextMenu becomes the long-click result, telling Android whether
        // the press was consumed.
        itemView?.setOnLongClickListener(OnLongClickListener {
            if (canEditReply) {
                (quoteApp as QuoteApp).removeReplyAndEditOptionForSendingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                message,
                sendingApp,
                quoteApp,
                context
            )
        })
    }

    /**
     * Item order is: base items from buildMenuItems, an optional message-info entry, then app
     * menus. Example: a 150-character text message in chat mode 1 with no sending app gets the
     * base items, the info entry and all quote-app menus. An IMessage that is not a Message gets
     * only the base items and the info entry.
     */
    override fun createMenuItems(
        message: IMessage,
        sendingApp: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        showOptions: Boolean,
    ): List<MenuItem> {
        val menuItems = buildMenuItems(message)
        // Null when there is no sending app. Null is not Call, so the info entry can still be
        // added.
        val sourceType = sendingApp?.appContentType

        if (sourceType != ContentType.Call && contentLength <= 200 && chatMode == 1) {
            val messageInfoLabel =
                itemView.context.getString(R.string.message_info)
            val item = MenuItem(
                MESSAGE_INFO_ID, messageInfoLabel, R.drawable.message_info_menu_icon, 110
            )
            menuItems.add(item)
        }

        if (message is Message) {
            val quote = message.quoteJson
            // A missing quote also counts as not deleted. Deleted messages keep only the two
            // delete entries from the quote app.
            if (quote?.quoteType != QuoteType.Deleted) {
                if (sendingApp != null) {
                    menuItems.addAll(sendingApp.appSendingMenus)
                }
                // Call blocks suppress the quote-app menus. Their own sending menus are still
                // added above.
                if (sendingApp == null || sendingApp.appContentType != ContentType.Call) {
                    menuItems.addAll(quoteApp.appSendingMenus)
                }
            } else {
                for (item in quoteApp.appSendingMenus) {
                    when (item.id) {
                        QuoteApp.MENU_DELETE_ID, QuoteApp.MENU_DELETE_FOR_ME -> {
                            menuItems.add(item)
                        }
                    }
                }
            }
        }
        return menuItems
    }

    /**
     * The container is emptied first so a recycled row never stacks blocks. A block is added only
     * when the quote JSON, its sourceContentType and the quote app's block view are all non-null.
     * A tap goes to the quote app's callback; a long press opens the context menu.
     */
    private fun bindQuoteBlock(
        message: IMessage,
        sendingApp: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        showOptions: Boolean,
        itemView: View?,
        showAvatar: Boolean,
    ) {
        quoteBlockContainer.removeAllViews()

        val quoteType = quoteApp.appMessage?.quoteJson?.sourceContentType
        if (quoteApp.appMessage?.quoteJson != null && quoteType != null) {
            val sendingBlock = quoteApp.appSendingQuoteBlock
            if (sendingBlock != null) {
                val layoutParams =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                quoteBlockContainer.addView(sendingBlock, layoutParams)
                sendingBlock.setOnClickListener {
                    quoteApp.appAsyncCallback.onAppSendingBlockViewClicked()
                }
                sendingBlock.setOnLongClickListener(OnLongClickListener {
                    if (canEditReply) {
                        (quoteApp as QuoteApp).removeReplyAndEditOptionForSendingMenu()
                    }
                    showContextMenu(
                        quoteBlockContainer,
                        message,
                        sendingApp,
                        quoteApp,
                        context
                    )
                })
            }
        }
    }

    /**
     * Calls the base handleMenuItem first. The return value is true only if that call or the
     * message-info branch consumed the item, so unknown ids yield false.
     */
    override fun onMenuItemSelected(message: IMessage, menuItem: MenuItem): Boolean {
        menuVisibilityListener?.invoke(false)
        var handled = handleMenuItem(menuItem.id, message)
        if (!handled) {
            // MESSAGE_INFO_ID is tried only after handleMenuItem declines it. It then goes to
            // callback.onMessageReply with the message id.
            if (menuItem.id == MESSAGE_INFO_ID) {
                callback?.onMessageReply(message.id)
                handled = true
            }
        }
        return handled
    }

    /**
     * Requires message to be a Message (see the cast below). Row state is rebuilt in a fixed
     * order: layout width, apps, corners, text, reply strip, content block and time, listeners,
     * reactions, sender, then overall visibility.
     */
    override fun bind(
        message: IMessage,
        showAvatar: Boolean,
        showName: Boolean,
        groupedBelow: Boolean,
        sendingApp: AppBlockProvider?,
        messageInputProcessor: BlockEditorListener,
        showTime: Boolean,
        mediaPlayer: AppMediaPlayer?,
        threadId: String?,
        threadSummary: View?,
    ) {
        // The value from ChatHelper.getDefaultBubbleSize caps the bubble's constrained width.
        // requestLayout applies the change.
        val senderAvatarPx = ChatHelper.getDefaultBubbleSize()
        val layoutParam =
            messageBodyContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.matchConstraintMaxWidth = senderAvatarPx
        messageBodyContainer.requestLayout()
        // Requires the sending app to be a BaseAppBlock. It receives the media player on every
        // bind, which may be null.
        if (sendingApp != null) {
            (sendingApp as BaseAppBlock).setAppMediaPlayer(mediaPlayer)
        }
        // This cast is a precondition: any other IMessage type fails here. Kotlin then smart-casts
        // message to Message for the rest of bind, which is what allows headerText, quoteJson and
        // the other field accesses below.
        quoteApp =
            AppFactory.createApp(QuoteApp::class, context, message as Message)
        // bubble corners
        val smallRad =
            context.resources.getDimension(R.dimen.message_bubble_radius_small)
        val bigRad = context.resources.getDimension(R.dimen.message_bubble_radius_big)
        // Corner table: no name and not grouped gives all big; name and grouped gives small
        // top-left and bottom-left; name and not grouped gives small top-left only; no name and
        // grouped gives small bottom-left only. The top-right corner is always big.
        if (!showName && !groupedBelow) {
            setBubbleCorners(messageBodyContainer, bigRad, bigRad, bigRad, bigRad)
        } else if (showName && groupedBelow) {
            setBubbleCorners(messageBodyContainer, smallRad, bigRad, smallRad, bigRad)
        } else if (showName && !groupedBelow) {
            setBubbleCorners(messageBodyContainer, smallRad, bigRad, bigRad, bigRad)
        } else {
            setBubbleCorners(messageBodyContainer, bigRad, bigRad, smallRad, bigRad)
        }
        // A failed translation takes precedence over a successful one. Only one indicator image is
        // ever shown.
        if (message.getIsTranslationFailed()) {
            translatedIndicator.setImageResource(R.drawable.translated_message_erorr_indicator)
            translatedIndicator.visibility = View.VISIBLE
        } else if (message.hasTranslatedMessage()) {
            translatedIndicator.setImageResource(R.drawable.translated_message_indicator)
            translatedIndicator.visibility = View.VISIBLE
        } else {
            translatedIndicator.visibility = View.GONE
        }
        // set up message text
        messageText.visibility = View.VISIBLE
        // True for every content type other than Text, and passed to setFormattedText together
        // with the mention colours.
        val textFormated = message.contentType != ContentType.Text
        messageText.setFormattedText(
            wonOutgoingMarker,
            message.requiredDecodedMessageText,
            textFormated,
            message.mentionedUserList,
            message.mentionColor,
            message.mentionBackGroundColor
        )
        // Text selection stays off, while links remain clickable through the movement method from
        // MyApp.
        messageText.setTextIsSelectable(false)
        messageText.setMovementMethod(MyApp.createLinkMovementMethod(context))
        // The header is bound only for deleted quotes with non-empty header text. The line's
        // visibility is decided separately near the end of bind.
        if (message.headerText != null && !message.headerText!!
                .isEmpty() && message.quoteJson?.quoteType == QuoteType.Deleted
        ) {
            bindHeader(message)
        }
        // Tapping the reply strip calls onMessageReacted with false, whichever branch below fills
        // its text.
        replyCountLayout.setOnClickListener {
            callback?.onMessageReacted(
                message, false
            )
        }
        // Starts hidden, then the first matching case wins. The thread root stays hidden; a
        // positive count shows "thread_reply" for 1 and "thread_replies" otherwise (e.g. 5); with
        // no replies, the prompt shows only when replying is allowed and the message is neither
        // deleted nor a call.
        replyCountLayout.visibility = View.GONE
        if (message.messageId == threadRootId) {
            replyCountLayout.visibility = View.GONE
        } else if (message.replyCount > 0) {
            if (message.replyCount.toString() == "1") {
                replyCountText.text = context.getString(
                    R.string.thread_reply,
                    message.replyCount.toInt()
                )
            } else {
                replyCountText.text = context.getString(
                    R.string.thread_replies,
                    message.replyCount.toInt()
                )
            }
            replyCountLayout.visibility = View.VISIBLE
        } else if (!threadState.isLocked && threadState.canReply && threadRootId == null) {
            if (message.quoteJson?.quoteType != QuoteType.Deleted && message.contentType != ContentType.Call) {
                replyCountText.text = context.getText(R.string.restriction_reply)
                replyCountLayout.visibility = View.VISIBLE
            }
        }
        // Resets the time target to the row's own view and timeVisible to true, undoing any
        // redirect into a media block made by a previous bind of this holder.
        sendingBlockContainer.removeAllViews()
        messageTime = itemView.findViewById<TextView>(R.id.messageTime)
        timeVisible = true
        sendingApp?.let {
            lazyHelper.sendingBlockFor(it)?.let { sendingBlockView ->
                if ((message.decodedMessageText.isNullOrEmpty()) && (message.replyCount < 1 || message.messageId == threadRootId)) {
                    val msgTime = itemView.findViewById<TextView>(R.id.messageTime)

                    if (message.contentType == ContentType.Giphy || message.contentType == ContentType.Image
                        || message.contentType == ContentType.Video || message.contentType == ContentType.Camera
                        || DataHelper.imageMimeTypes
                            .contains(message.contentJson?.type) || DataHelper.videoMimeTypes
                            .contains(message.contentJson?.type)
                    ) {
                        // media blocks show the time inside the block
                        msgTime.visibility = View.GONE
                        // From here on, bindDeliveryStatus writes into the block's time view and
                        // the row's time view stays hidden.
                        timeVisible = false
                        messageTime = sendingBlockView.findViewById(R.id.messageTime)
                    } else {
                        timeVisible = true
                    }

                } else {
                    // A block shown with text or replies keeps the row's time line, so the block's
                    // own time view, if it has one, is hidden.
                    val blockTime: TextView? = sendingBlockView.findViewById(R.id.messageTime)
                    if (blockTime != null) {
                        blockTime.visibility = View.GONE
                    }
                    timeVisible = true
                    messageTime = itemView.findViewById(R.id.messageTime)
                }

                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Tapping the block goes to the sending app's callback. A long press opens the
                // shared context menu.
                sendingBlockContainer.addView(sendingBlockView, layoutParams)
                sendingBlockView.setOnClickListener {
                    sendingApp.appAsyncCallback.onAppSendingBlockViewClicked()
                }
                sendingBlockView.setOnLongClickListener(OnLongClickListener {
                    if (canEditReply) {
                        (quoteApp as QuoteApp).removeReplyAndEditOptionForSendingMenu()
                    }
                    showContextMenu(
                        quoteBlockContainer,
                        message,
                        sendingApp,
                        quoteApp!!,
                        context
                    )
                })
            }
        }

        // showTime false hides only the time as counted in the msgLayout check. bindDeliveryStatus
        // below receives showTime directly.
        if (!showTime) {
            timeVisible = false
        }
        // Only Edited, Replied and Forwarded keep their type. Any other type, or no quote, is
        // passed as Deleted, which shows no quote icon or label.
        when (message.quoteJson?.quoteType) {
            QuoteType.Edited -> bindDeliveryStatus(
                showTime,
                QuoteType.Edited,
                message.timeStamp,
                message.status,
                message.readCount
            )

            QuoteType.Replied -> bindDeliveryStatus(
                showTime,
                QuoteType.Replied,
                message.timeStamp,
                message.status,
                message.readCount
            )

            QuoteType.Forwarded -> bindDeliveryStatus(
                showTime,
                QuoteType.Forwarded,
                message.timeStamp,
                message.status,
                message.readCount
            )

            else -> bindDeliveryStatus(
                showTime,
                QuoteType.Deleted,
                message.timeStamp,
                message.status,
                message.readCount
            )
        }
        // Visibility follows the length of message.text, overriding the VISIBLE set before
        // formatting. Empty text hides the view even though setFormattedText ran.
        if (message.text.length == 0) {
            messageText.visibility = View.GONE
        } else {
            messageText.visibility = View.VISIBLE
        }
        // Routes sending-app events to messageInputProcessor: selected goes to onBlockPreview,
        // forwarded to onBlockRemoved, conversation opened to onCloseEditorBlock with false, saved
        // to onBlockEdited, and shared to onBlockCopied. onMenuItemSelected always returns false,
        // and the other empty overrides ignore their events.
        sendingApp?.setAppAsyncMethods(object : AppAsyncMethods {
            override fun showConfirmation(userId: String, callBack: (Boolean) -> Unit, force: Boolean) {}

            override fun onMessageSelected(message: Message) {
                messageInputProcessor.onBlockPreview(message)
            }

            override fun onMessageForwarded(message: Message) {
                messageInputProcessor.onBlockRemoved(message)
            }

            override fun deleteMessage(iApp: AppBlockProvider, message: Message, selected: Boolean) {}

            override fun onMenuItemSelected(actionId: Int): Boolean {
                return false
            }

            override fun onMessageEdited(iApp: AppBlockProvider, message: Message, reaction: String) {
                TODO("Not yet implemented")
            }

            override fun onConversationOpened(app: AppBlockProvider) {
                messageInputProcessor.onCloseEditorBlock(app, false)
            }

            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {}

            override fun onLinkClicked(messageId: String) {}

            override fun startActivityForResult(intent: Intent, app: AppBlockProvider, data: AppIntentData?) {}

            override fun onMessagePinned(message: Message) {}

            override fun onReactionAdded(iApp: AppBlockProvider, reaction: Reaction) {
                TODO("Not yet implemented")
            }

            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {}

            override fun onMessageStarred(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {}

            override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onPermissionResult(code: Int, app: AppBlockProvider) {}

            override fun onMessageFlagged(message: Message) {}

            override fun onMessageSaved(message: Message) {
                messageInputProcessor.onBlockEdited(message)
            }

            override fun onMessageShared(message: Message) {
                messageInputProcessor.onBlockCopied(message)
            }

            override fun onMessageResent(iApp: AppBlockProvider, message: Message) {}
        })

        // Routes quote-app events: delete goes to onBlockMoved or onBlockFocused, edited to
        // onBlockTextChanged, swiped to onBlockExpanded, link clicks to callback.onMessageEdit,
        // pinned to onBlockAttached, and resent to onBlockDeleted. Several of these cast iApp to
        // QuoteApp.
        quoteApp?.setAppAsyncMethods(object : AppAsyncMethods {
            override fun showConfirmation(userId: String, callBack: (Boolean) -> Unit, force: Boolean) {}

            override fun onMessageSelected(message: Message) {}

            override fun deleteMessage(iApp: AppBlockProvider, message: Message, selected: Boolean) {
                // The selected flag alone chooses between moving and focusing the block. Both
                // calls receive the app cast to QuoteApp.
                if (selected) {
                    messageInputProcessor.onBlockMoved(iApp as QuoteApp)
                } else {
                    messageInputProcessor.onBlockFocused(iApp as QuoteApp)
                }
            }

            override fun onMenuItemSelected(actionId: Int): Boolean {
                return false
            }

            override fun onMessageEdited(iApp: AppBlockProvider, message: Message, reaction: String) {
                // The string delivered as reaction is what gets forwarded as the changed text.
                messageInputProcessor.onBlockTextChanged(iApp, reaction)
            }

            override fun onConversationOpened(app: AppBlockProvider) {}

            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {
                // the swiped app must be a QuoteApp
                Objects.toString(iApp as QuoteApp)
                // The cast on the previous line smart-casts iApp, so it is passed on as a
                // QuoteApp.
                messageInputProcessor.onBlockExpanded(iApp)
            }

            override fun onLinkClicked(messageId: String) {
                callback?.onMessageEdit(messageId)
            }

            override fun startActivityForResult(intent: Intent, app: AppBlockProvider, data: AppIntentData?) {}

            override fun onMessagePinned(message: Message) {
                // Passes the sending app captured from this bind, which may be null.
                messageInputProcessor.onBlockAttached(message, sendingApp)
            }

            override fun onReactionAdded(iApp: AppBlockProvider, reaction: Reaction) {
                TODO("Not yet implemented")
            }

            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {}

            override fun onMessageStarred(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {}

            override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onPermissionResult(code: Int, app: AppBlockProvider) {}

            override fun onMessageFlagged(message: Message) {}

            override fun onMessageSaved(message: Message) {}

            override fun onMessageShared(message: Message) {}

            override fun onMessageResent(iApp: AppBlockProvider, message: Message) {
                messageInputProcessor.onBlockDeleted(iApp as QuoteApp)
            }
        })

        // Both helper calls depend on the createApp assignment above; a null quoteApp would fail
        // at the !! here.
        bindClickListeners(
            message, sendingApp, quoteApp!!, itemView
        )

        bindQuoteBlock(
            message, sendingApp, quoteApp!!, showTime, itemView, showAvatar
        )
        // The thread summary view is hosted in reactionLayout. The layout is emptied first so a
        // recycled row shows at most one summary.
        if (threadSummary != null) {
            reactionLayout.removeAllViews()
            reactionLayout.visibility = View.VISIBLE
            val agms = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            reactionLayout.addView(threadSummary, agms)
        } else {
            reactionLayout.visibility = View.GONE
        }
        // The text view gets its own long-press and tap handlers, both opening the same menu as
        // the row.
        messageText.setOnLongClickListener(OnLongClickListener {
            if (canEditReply) {
                (quoteApp as QuoteApp).removeReplyAndEditOptionForSendingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                message,
                sendingApp,
                quoteApp!!,
                context
            )
        })

        messageText.setOnClickListener {
            if (canEditReply) {
                (quoteApp as QuoteApp).removeReplyAndEditOptionForSendingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                message,
                sendingApp,
                quoteApp!!,
                context
            )
        }

        // sender name and avatar
        if (showName) {
            // With showName true, only Edited, Replied and Forwarded quotes show the name and
            // avatar with an 8dp margin. Other types hide both and use 58dp. With showName false,
            // both are shown. Example: showName true with a Deleted quote gives hidden and 58dp.
            if (message.quoteJson?.quoteType in quoteTypes) {
                applySenderVisibility(View.VISIBLE, View.VISIBLE, 8)
            } else {
                applySenderVisibility(View.GONE, View.GONE, 58)
            }
        } else {
            applySenderVisibility(View.VISIBLE, View.VISIBLE, 8)
        }

        // The header line appears only for deleted quotes, whether or not bindHeader filled it on
        // this bind.
        if (message.quoteJson?.quoteType == QuoteType.Deleted) {
            newLineMessageText.visibility = View.VISIBLE
        } else {
            newLineMessageText.visibility = View.GONE
        }

        // The message layout is hidden only when the header, text, row time and reply strip are
        // all hidden. Example: an image with no text, its time inside the block, and no reply
        // strip.
        if (newLineMessageText.visibility == View.VISIBLE || messageText.visibility == View.VISIBLE || timeVisible || replyCountLayout.visibility == View.VISIBLE) {
            msgLayout.visibility = View.VISIBLE
        } else {
            msgLayout.visibility = View.GONE
        }

        // Loads on every bind, with the same placeholder resource passed for both drawable
        // arguments.
        imageLoader.loadImage(
            message.messageSenderAvatar,
            senderAvatar,
            R.drawable.avatar_placeholder,
            R.drawable.avatar_placeholder
        )
    }

    companion object {
        /**
         * Identifies the message-info entry added in createMenuItems and matched in
         * onMenuItemSelected when the base handler declines it.
         */
        const val MESSAGE_INFO_ID = 1248
    }
}
