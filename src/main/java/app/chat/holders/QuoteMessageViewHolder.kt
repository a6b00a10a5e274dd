/*
 * Binds a chat row for a message that carries a quote state (edited, replied, forwarded or
 * deleted): it sizes and rounds the bubble, shows sender details, formatted text, an optional
 * attached block, the quote block and a time and read label. Each bind creates a QuoteApp through
 * AppFactory and keeps it in `app`. The click, long-click and menu paths later cast that field to
 * QuoteApp, adjust its receiving menu from the conversation flags, and open the context menu
 * anchored on the quote container. The createMenuItems override decides which items that menu
 * lists, and onMenuItemSelected hides the menu before passing the chosen ID to handleMenuItem.
 * During bind, `messageTime` may be pointed at a TextView inside the attached block, so the time
 * label written afterwards goes to whichever view is current.
 */
package app.chat.holders

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import io.noties.markwon.Markwon
import com.jcminarro.roundkornerlayout.CornerType as CornerPosition
import app.ui.ImageLoader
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
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import profile.media.AppBlocks

/**
 * Row holder whose listeners all depend on `app` being set by bind, since they read it with a
 * non-null assertion. A message whose ID equals highlightedMessageId gets no reply-count row, and
 * that match is passed to showContextMenu as its final argument.
 */
class QuoteMessageViewHolder(
    itemView: View,
    private val imageLoader: ImageLoader,
    callback: MessageListAdapter.MessageActionListener,
    val threadChecker: ConversationViewModel.ConversationFlags,
    opaqueBackground: (Boolean) -> Unit,
    private val highlightedMessageId: String?,
    private val markWonIncoming: Markwon
) : MessageViewHolder(itemView, callback, opaqueBackground,threadChecker) {


    /**
     * Replaced on every bind with a fresh QuoteApp for the bound message, and null until the first
     * bind.
     */
    var app: AppBlockProvider? = null
    val messageText: BubbleMessageTextView = itemView.findViewById(R.id.messageText)
    /**
     * A var because bind points it either at the row's own time view or at the time view inside an
     * attached media block; bindQuoteLabel writes to whichever one it currently holds.
     */
    var messageTime: TextView = itemView.findViewById(R.id.messageTime)
    val senderName: TextView = itemView.findViewById(R.id.senderName)
    val translatedIndecator: ImageView = itemView.findViewById(R.id.iv_translated_indicator)
    val senderAvatar: ImageView = itemView.findViewById(R.id.senderAvatar)
    val newLineMessageText: TextView = itemView.findViewById(R.id.newLineMessageText)
    val receivingBlockContainer: FrameLayout =
        itemView.findViewById(R.id.receivingBlockContainer)
    val quoteBlockContainer: FrameLayout = itemView.findViewById(R.id.quoteBlockContainer)
    val messageBodyContainer: RoundKornerLinearLayout =
        itemView.findViewById(R.id.messageBodyContainer)
    private val quoteIcon = itemView.findViewById<ImageView>(R.id.ivQuoteIcon)
    private val quoteTypeText = itemView.findViewById<TextView>(R.id.tvQuoteType)
    /**
     * Quote states for which a first-in-group message still shows avatar and sender name; Deleted
     * and a missing quote state are not in the list.
     */
    private val quoteTypes = arrayListOf(QuoteType.Edited, QuoteType.Replied, QuoteType.Forwarded)
    private val messageLayout = itemView.findViewById<ImFlexboxLayout>(R.id.msg_layout)
    private var reactionLayout = itemView.findViewById<FrameLayout>(R.id.reactionLayout)
    /**
     * Reset to true at the start of each bind. It becomes false only when a text-less media block
     * shows the time itself, and it then affects the seen icon choice and whether messageLayout is
     * hidden.
     */
    private var timeHidden = true
    private val replyCountText = itemView.findViewById<TextView>(R.id.replyCount)
    private val replyCountLayout = itemView.findViewById<LinearLayout>(R.id.replyCountLayout)

    /**
     * Created on first use only; bind asks it for the receiving block view of the attached app.
     */
    private val stateHolder by lazy { AppBlocks() }

    /**
     * Evaluated once, when the holder is constructed, from the flags at that moment. True only for
     * a restricted, unmuted conversation outside a highlighted thread. It selects the middle
     * branch of every menu adjustment.
     */
    var replyEnabled = !threadChecker.muted && threadChecker.restricted && highlightedMessageId == null

    /**
     * Shortens a read count for the label, for example 0 gives an empty string, 999 gives "999",
     * 1500 gives "1.5K" and 2345678 gives "2.3M". String.format uses the default locale, so the
     * decimal separator may be a comma.
     */
    private fun formatCount(count: Int): String {
        return when {
            count == 0 -> ""
            count in 1..999 -> count.toString()
            count in 1000..999999 -> "${String.format("%.1f", count / 1000.0)}K"
            count in 1000000..999999999 -> "${String.format("%.1f", count / 1000000.0)}M"
            else -> "${String.format("%.1f", count / 1000000000.0)}B"
        }
    }

    /**
     * Builds the time text, adds a seen icon and count when readCount is non-zero, and writes it
     * to messageTime only when isThisUser is true. It then shows or hides the quote icon and label
     * for the quote type. bind passes its isShowingTimeStamp flag as isThisUser, and only from a
     * branch where that flag is true.
     */
    private fun bindQuoteLabel(
        isThisUser: Boolean,
        quoteType: QuoteType?,
        timeStemp: Long,
        readCount: Int = 0,
        iMessage: IMessage,
        timeHidden: Boolean
    ) {
        // Empty for a zero count, and appended after the icon only when the count is non-zero.
        val readCountString = formatCount(readCount)

        var resIcon: Int? = null
        var resText: Int? = null
        // Shadows the Long parameter with its formatted form from the base holder's timeFormat;
        // everything below uses the string.
        val timeStemp = timeFormat.format(timeStemp)
        val spannableText = SpannableStringBuilder(timeStemp)
        if (readCount != 0) {
            // Text messages get the receiving icon. A text-less, non-deleted message whose time
            // sits inside its media block (timeHidden false) gets the sending icon. All other
            // cases fall back to the receiving icon.
            val drawable = if (iMessage.text.isNotEmpty()) {
                ContextCompat.getDrawable(context, R.drawable.ic_seen_receiving_block)
            } else if (iMessage.quoteJsonData?.quoteType != QuoteType.Deleted && !timeHidden) {
                ContextCompat.getDrawable(context, R.drawable.ic_seen_sending_block)
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_seen_receiving_block)
            }
            if (drawable != null) {
                // Scales the drawable to the dimension resources, because an ImageSpan draws at
                // the drawable's bounds and not its intrinsic size.
                val targetHeight = context.resources.getDimension(R.dimen.ic_seen_height)
                val targetWidth = context.resources.getDimension(R.dimen.ic_seen_width)
                drawable.setBounds(0, 0, targetWidth.toInt(), targetHeight.toInt())
                // Pads with five spaces and lets the icon replace the fourth one. For "10:30" the
                // text becomes 10 characters long and the span covers [8, 9), so three spaces come
                // before the icon and one comes after it.
                spannableText.append("     ")
                val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                spannableText.setSpan(
                    imageSpan,
                    spannableText.length - 2,
                    spannableText.length - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The count is appended even when the drawable could not be loaded, giving "10:30
            // 12" without an icon.
            spannableText.append(readCountString)
        }

        // When isThisUser is false, the time is hidden here, but the quote branch below can make
        // it visible again.
        if (isThisUser) {
            messageTime.text = spannableText
            messageTime.visibility = View.VISIBLE
        } else {
            messageTime.visibility = View.GONE
        }

        // Each listed quote state picks an icon and label string. Deleted or null forces the time
        // visible and hides the quote label.
        when (quoteType) {
            QuoteType.Edited -> {
                resIcon = R.drawable.ic_edit_sending
                resText = R.string.message_edited
            }

            QuoteType.Forwarded -> {
                resIcon = R.drawable.ic_forward_sending
                resText = R.string.message_forwared

            }

            QuoteType.Replied -> {
                resIcon = R.drawable.ic_reply_sending
                resText = R.string.message_replied

            }

            else -> {
                messageTime.visibility = View.VISIBLE
                quoteIcon.visibility = View.GONE
                quoteTypeText.visibility = View.GONE
            }
        }

        if (resIcon != null) {
            quoteIcon.setImageResource(resIcon)
            // resText is always set together with resIcon in the branches above, so the zero
            // fallback is not reached there.
            quoteTypeText.text = context.getString(resText ?: 0)
            quoteIcon.visibility = View.VISIBLE
            quoteTypeText.visibility = View.VISIBLE
        } else {
            quoteIcon.visibility = View.GONE
            quoteTypeText.visibility = View.GONE
        }
    }

    /**
     * Applies four independent radii to the bubble in clockwise order, starting at the top left.
     */
    private fun setCornerRadii(
        view: RoundKornerLinearLayout,
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float
    ) {
        view.setCornerRadius(topLeft, CornerPosition.TOP_LEFT)
        view.setCornerRadius(topRight, CornerPosition.TOP_RIGHT)
        view.setCornerRadius(bottomLeft, CornerPosition.BOTTOM_LEFT)
        view.setCornerRadius(bottomRight, CornerPosition.BOTTOM_RIGHT)
    }

    /**
     * Any non-empty headerIcon shows the same deleted drawable, looked up by resource name at
     * runtime. Clearing the drawables otherwise stops a recycled row from keeping an icon from an
     * earlier message.
     */
    private fun bindHeaderText(iMessage: Message) {
        if (iMessage.headerIcon != null && iMessage.headerIcon?.isNotEmpty() == true) {
            newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    context.resources.getIdentifier("ic_icon_deleted", "drawable", context.packageName)
                ), null, null, null
            )
        } else {
            newLineMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        newLineMessageText.text = iMessage.headerText
    }

    /**
     * Makes a tap and a long press on baseTextApp open the same context menu. bind passes the
     * whole row view here. Both adjust the QuoteApp's receiving menu first: a muted conversation
     * adds the delete option, a reply-enabled one removes the reply option, and any other case
     * removes the delete option.
     */
    private fun attachClickListeners(
        iMessage: IMessage,
        iApp: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        isShowingTimeStamp: Boolean,
        baseTextApp: View?
    ) {
        // The cast requires quoteApp to be a QuoteApp, otherwise the tap throws
        // ClassCastException.
        baseTextApp?.setOnClickListener {
            if(threadChecker.muted){
                (quoteApp as QuoteApp).addDeleteOptionForReceivingMenu()
            }
            else if(replyEnabled){
                (quoteApp as QuoteApp).removeReplyOption()
            }
            else{
                (quoteApp as QuoteApp).removeDeleteOptionForReceivingMenu()
            }
            // The menu is anchored on the quote container whichever view was tapped.
            showContextMenu(
                quoteBlockContainer,
                iMessage,
                iApp,
                quoteApp,
                context,
                highlightedMessageId == iMessage.id
            )
        }
        // The lambda's last expression, the result of showContextMenu, becomes the long-click
        // return value that tells Android whether the press was consumed.
        baseTextApp?.setOnLongClickListener {
            if(threadChecker.muted){
                (quoteApp as QuoteApp).addDeleteOptionForReceivingMenu()
            }
            else if(replyEnabled){
                (quoteApp as QuoteApp).removeReplyOption()
            }
            else{
                (quoteApp as QuoteApp).removeDeleteOptionForReceivingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                iMessage,
                iApp,
                quoteApp,
                context,
                highlightedMessageId == iMessage.id
            )
        }
    }

    /**
     * Lists the context menu for a Message; any other IMessage gets an empty list. A deleted quote
     * offers only the two delete entries from the QuoteApp menus. Otherwise the list is the base
     * items, then mark-as-unread, then the attached app's items, then the QuoteApp items.
     */
    override fun createMenuItems(
        iMessage: IMessage,
        iApp: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        isReceivingMessage: Boolean
    ): List<MenuItem> {
        if (iMessage is Message) {
            // For deleted messages, every other menu entry is dropped, including those of an
            // attached app.
            return if (iMessage.quoteJson?.quoteType == QuoteType.Deleted) {
                val menuItemList = arrayListOf<MenuItem>()
                quoteApp.appReceivingMenus.forEach {
                    if (it.id == QuoteApp.MENU_DELETE_ID || it.id == QuoteApp.MENU_DELETE_FOR_ME) {
                        menuItemList.add(it)
                    }
                }
                menuItemList
            } else {
                val menuItemList = buildMenuItems(iMessage)
                // Mark-as-unread is added only when isReceivingMessage is false and the content is
                // neither a call nor a system message.
                if (!isReceivingMessage && !(iMessage.contentType == ContentType.Call || iMessage.contentType == ContentType.SystemMessage)) {
                    menuItemList.add(
                        MenuItem(
                            15008,
                            itemView.context.getString(R.string.mark_as_unread),
                            R.drawable.mark_as_unread, 90

                        )
                    )
                }
                if (iApp != null) {
                    menuItemList.addAll(iApp.appReceivingMenus)
                }
                // Call apps keep only their own items. For example, a call block with two menu
                // items contributes those two and no QuoteApp entries.
                if (!(iApp != null && iApp.appContentType == ContentType.Call)) {
                    menuItemList.addAll(quoteApp.appReceivingMenus)
                }

                menuItemList
            }
        }
        return arrayListOf()
    }


    /**
     * Rebuilds the quote preview above the message. The container is cleared first so a recycled
     * row does not stack old previews. A preview is added only when the message has quote data
     * with a source content type and the app supplies a view.
     */
    private fun attachQuoteBlock(
        iMessage: IMessage,
        iApp: AppBlockProvider?,
        quoteApp: AppBlockProvider,
        isShowingTimeStamp: Boolean,
        baseTextApp: View?
    ) {
        quoteBlockContainer.removeAllViews()

        // Reads the message held by the app, not the iMessage argument.
        if (quoteApp.appMessage?.quoteJson != null) {
            val quoteType = quoteApp.appMessage?.quoteJson?.sourceContentType
            if (quoteType != null) {
                val appBlockView = quoteApp.appReceivingQuoteBlock
                if (appBlockView != null) {
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Full width and content height, so the preview spans the bubble.
                    quoteBlockContainer.addView(appBlockView, params)
                    // Forward clicks on the quote block to the app
                    appBlockView.setOnClickListener {
                        // A tap on the preview goes to the app's own callback and not to the
                        // context menu.
                        quoteApp.appAsyncCallback.onAppReceivingBlockViewClicked()
                    }
                    // A long press applies the same menu adjustment and context menu as the
                    // message text.
                    appBlockView.setOnLongClickListener {
                        if(threadChecker.muted){
                            (quoteApp as QuoteApp).addDeleteOptionForReceivingMenu()
                        }
                        else if(replyEnabled){
                            (quoteApp as QuoteApp).removeReplyOption()
                        }
                        else{
                            (quoteApp as QuoteApp).removeDeleteOptionForReceivingMenu()
                        }
                        showContextMenu(
                            quoteBlockContainer,
                            iMessage,
                            iApp,
                            quoteApp,
                            context,
                            highlightedMessageId == iMessage.id
                        )
                    }
                }
            }
        }
    }

    /**
     * Hides the menu through the base listener before handling the item, so it closes even when
     * handleMenuItem returns false.
     */
    override fun onMenuItemSelected(iMessage: IMessage, menuItem: MenuItem): Boolean {
        menuVisibilityListener?.invoke(false)
        // The result tells the caller whether the selection was consumed.
        return handleMenuItem(menuItem.id, iMessage)
    }

    /**
     * Resets every view the row reuses and fills it for one message. It creates the QuoteApp, sets
     * corners, the translation mark, avatar and margin, text, the reply row and the attached
     * block. It then writes the time label, installs callback objects, attaches listeners, the
     * quote block and the reaction view, and finally decides whether the inner message layout is
     * shown.
     */
    override fun bind(
        iMessage: IMessage,
        isThisUser: Boolean,
        isFirstInGroup: Boolean,
        isLastInGroup: Boolean,
        iApp: AppBlockProvider?,
        messageInputProcessor: BlockEditorListener,
        isShowingTimeStamp: Boolean,
        baseMediaPlayer: AppMediaPlayer?,
        username: String?,
        menuItemView: View?
    ) {
        (messageBodyContainer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth = ChatHelper.getDefaultBubbleSize()
        // The max width was changed on the existing LayoutParams object, so a layout pass must be
        // requested for it to apply.
        messageBodyContainer.requestLayout()
        (iApp as BaseAppBlock?)?.setAppMediaPlayer(baseMediaPlayer)
        // Fails with ClassCastException if the item is not a Message; every later use of iMessage
        // relies on this cast.
        app = AppFactory.createApp(QuoteApp::class, context, iMessage as Message)
        if (iMessage.headerText != null &&
            iMessage.headerText?.isNotEmpty() == true &&
            iMessage.quoteJson?.quoteType == QuoteType.Deleted
        ) {
            bindHeaderText(iMessage)
        }
        val smallCornerRadius = context.resources.getDimension(R.dimen.message_bubble_radius_small)
        val bigCornerRadius = context.resources.getDimension(R.dimen.message_bubble_radius_big)

        // Middle messages get four big corners, and only the left side ever gets small corners. A
        // single message gets small top-left and bottom-left corners, the first of a group gets
        // small top-left only, and the last gets small bottom-left only.
        if (!isFirstInGroup && !isLastInGroup) {
            setCornerRadii(
                messageBodyContainer, bigCornerRadius, bigCornerRadius, bigCornerRadius, bigCornerRadius
            )
        } else if (isFirstInGroup && isLastInGroup) {
            setCornerRadii(
                messageBodyContainer, smallCornerRadius, bigCornerRadius, smallCornerRadius, bigCornerRadius
            )
        } else if (isFirstInGroup && !isLastInGroup) {
            setCornerRadii(
                messageBodyContainer, smallCornerRadius, bigCornerRadius, bigCornerRadius, bigCornerRadius
            )
        } else {
            setCornerRadii(
                messageBodyContainer, bigCornerRadius, bigCornerRadius, smallCornerRadius, bigCornerRadius
            )
        }
        // showing translated indicator
        if (iMessage.isTranslationFailed) {
            // A failed translation takes precedence over an existing translation when choosing the
            // indicator.
            translatedIndecator.setImageResource(R.drawable.translated_message_erorr_indicator)
            translatedIndecator.visibility = View.VISIBLE
        } else if (iMessage.hasTranslatedMessage()) {
            translatedIndecator.setImageResource(R.drawable.translated_message_indicator)
            translatedIndecator.visibility = View.VISIBLE
        } else {
            translatedIndecator.visibility = View.GONE
        }

        // When isThisUser is false, name and avatar are hidden and the bubble is offset by 20dp.
        // Otherwise the avatar and name show, with an 8dp margin, unless this is the first message
        // of a group with no edited, replied or forwarded state. In that case both are hidden and
        // a 58dp margin leaves room where the avatar would be.
        if (!isThisUser) {
            senderName.visibility = View.GONE
            senderAvatar.visibility = View.GONE
            val parent = messageBodyContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are set on the LayoutParams and assigned back so the view lays out again.
            parent.marginStart = ChatHelper.dpToPx(20)
            messageBodyContainer.layoutParams = parent
        } else {
            if (!isFirstInGroup ||
                quoteTypes.contains(iMessage.quoteJson?.quoteType)
            ) {
                val parent = messageBodyContainer.layoutParams as ViewGroup.MarginLayoutParams
                parent.marginStart = ChatHelper.dpToPx(8)
                senderAvatar.visibility = View.VISIBLE
                senderName.visibility = View.VISIBLE
                messageBodyContainer.layoutParams = parent
            } else {
                senderName.visibility = View.GONE
                senderAvatar.visibility = View.GONE
                val parent = messageBodyContainer.layoutParams as ViewGroup.MarginLayoutParams
                parent.marginStart = ChatHelper.dpToPx(58)
                messageBodyContainer.layoutParams = parent
            }
        }
        // The avatar loads even when it is hidden, with the placeholder used while loading and on
        // error.
        imageLoader.loadImage(
            iMessage.messageSenderAvatar,
            senderAvatar,
            R.drawable.avatar_placeholder,
            R.drawable.avatar_placeholder
        )

        // A tap on the avatar reports the sender ID through the adapter callback, which may be
        // null.
        senderAvatar.setOnClickListener { callback?.onUserClicked(iMessage.senderId) }
        messageText.visibility = View.VISIBLE
        messageText.text = iMessage.requiredDecodedMessageText
        // The plain text set just above is replaced by the formatted version. The third argument
        // is true for every content type other than Text.
        messageText.setFormattedText(
            markWonIncoming,
            iMessage.requiredDecodedMessageText,
            (iMessage.contentType != ContentType.Text),
            iMessage.mentionedUserList,
            iMessage.mentionColor,
            iMessage.mentionBackGroundColor
        )
        // Selection is turned off so that taps and long presses reach the listeners set further
        // down.
        messageText.setTextIsSelectable(false)
        messageText.movementMethod = MyApp.createMovementMethod( context)
        messageTime.text = timeFormat.format(iMessage.timeStamp)
        senderName.text = iMessage.messageSenderName
        // Clears any block added by an earlier bind of this recycled row.
        receivingBlockContainer.removeAllViews()
        // Points the field back at the row's own time view, undoing an earlier bind that pointed
        // it into an attached block.
        messageTime = itemView.findViewById(R.id.messageTime)

        replyCountLayout.setOnClickListener { callback?.onMessageReacted(iMessage, false) }
        // Hidden by default. It is shown only for messages with replies, or with the restriction
        // notice, and never for the highlighted message.
        replyCountLayout.visibility = View.GONE
        if (iMessage.messageId == highlightedMessageId) {
            replyCountLayout.visibility = View.GONE
        } else if (iMessage.replyCount > 0L) {
            // Matches a count of exactly one and picks the singular string, so 1 gives
            // thread_reply and 3 gives thread_replies.
            if (iMessage.replyCount.toString() == "1") {
                replyCountText.text = context.getString(R.string.thread_reply, iMessage.replyCount.toInt())
            } else {
                replyCountText.text = context.getString(R.string.thread_replies, iMessage.replyCount.toInt())
            }
            replyCountLayout.visibility = View.VISIBLE

        }
        else if(!threadChecker.muted && threadChecker.restricted && highlightedMessageId ==null && iMessage.quoteJson?.quoteType != QuoteType.Deleted){
            // Call messages do not get the restriction notice even when the conversation
            // conditions hold.
            if (iMessage.contentType != ContentType.Call) {
                replyCountText.text =
                    context.getText(R.string.restriction_reply)
                replyCountLayout.visibility = View.VISIBLE

            }
        }

        // Default: the time stays in the row and not inside a block.
        timeHidden = true
        if (iApp != null) {
            val receivingBlockView = stateHolder.receivingBlockFor(iApp)
            if (receivingBlockView != null) {
                // The block may show the time only when the message has no decoded text and either
                // has no replies or is the highlighted one.
                if (iMessage.decodedMessageText.isNullOrEmpty() &&
                    (iMessage.replyCount < 1L || iMessage.messageId == highlightedMessageId)
                ) {
                    // Media without text shows its time inside the receiving block
                    val shouldHideMessageTime =
                        iMessage.contentType != ContentType.Giphy &&
                                iMessage.contentType != ContentType.Image &&
                                iMessage.contentType != ContentType.Video &&
                                iMessage.contentType != ContentType.Camera &&
                                !DataHelper.imageMimeTypes().contains(iMessage.contentJson?.type) &&
                                !DataHelper.videoMimeTypes().contains(iMessage.contentJson?.type)

                    // For non-media blocks the row keeps its own time view and timeHidden stays
                    // true.
                    if (shouldHideMessageTime) {
                        timeHidden = true
                    } else {

                        // Hides the row's time and redirects messageTime, so the label written
                        // later appears inside the media block.
                        itemView.findViewById<TextView>(R.id.messageTime)?.visibility = View.GONE
                        timeHidden = false
                        messageTime =
                            receivingBlockView.findViewById(R.id.messageTime)
                    }
                } else {
                    // With text or replies present, the block's own time is hidden and the row's
                    // time view is used.
                    receivingBlockView.findViewById<TextView>(R.id.messageTime)?.visibility =
                        View.GONE
                    timeHidden = true
                    messageTime = itemView.findViewById<TextView>(R.id.messageTime)
                }
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Full width and content height inside the receiving container.
                receivingBlockContainer.addView(receivingBlockView, params)
                // Forward the click to the BaseApp
                receivingBlockView.setOnClickListener {
                    iApp.appAsyncCallback.onAppReceivingBlockViewClicked()
                }
                // The long press adjusts and passes the holder's QuoteApp, not the attached app,
                // along with the attached app itself.
                receivingBlockView.setOnLongClickListener {
                    if(threadChecker.muted){
                        (app as QuoteApp).addDeleteOptionForReceivingMenu()
                    }
                    else if(replyEnabled){
                        (app as QuoteApp).removeReplyOption()
                    }
                    else{
                        (app as QuoteApp).removeDeleteOptionForReceivingMenu()
                    }
                    showContextMenu(
                        quoteBlockContainer,
                        iMessage,
                        iApp,
                        app!!,
                        context,
                        iMessage.messageId == highlightedMessageId
                    )
                }
            }
        }
        // Read counts are shown only when isThisUser is true; otherwise zero is passed, so no seen
        // icon is drawn.
        val readCount = if (isThisUser) iMessage.readCount else 0
        // Every quote state other than Edited, Forwarded or Replied, including a missing one, is
        // labelled as Deleted, which forces the time visible and hides the quote label.
        if (isShowingTimeStamp) {
            when (iMessage.quoteJson?.quoteType) {
                QuoteType.Edited -> bindQuoteLabel(
                    isShowingTimeStamp,
                    QuoteType.Edited,
                    iMessage.timeStamp,
                    readCount,
                    iMessage,
                    timeHidden
                )

                QuoteType.Forwarded -> bindQuoteLabel(
                    isShowingTimeStamp,
                    QuoteType.Forwarded,
                    iMessage.timeStamp,
                    readCount,
                    iMessage,
                    timeHidden
                )

                QuoteType.Replied -> bindQuoteLabel(
                    isShowingTimeStamp,
                    QuoteType.Replied,
                    iMessage.timeStamp,
                    readCount,
                    iMessage,
                    timeHidden
                )

                else -> bindQuoteLabel(
                    isShowingTimeStamp,
                    QuoteType.Deleted,
                    iMessage.timeStamp,
                    readCount,
                    iMessage,
                    timeHidden
                )
            }
        }

        // Visibility follows the raw text field, not the decoded text that was displayed.
        if (iMessage.text.isEmpty()){
            messageText.visibility = View.GONE
        }else{
            messageText.visibility = View.VISIBLE
        }

        // Connects the attached app's actions to the editor listener. Selection maps to
        // onBlockPreview, sharing to onBlockCopied, forwarding to onBlockRemoved, opening to
        // onCloseEditorBlock with false, and reporting to onBlockCollapsed, which requires the app
        // to be a QuoteApp.
        if (iApp != null) {
            iApp.setAppAsyncMethods(object : MessageActionListener {
                override fun startActivityForResult(intent: Intent, app: AppBlockProvider, data: AppIntentData?) {
                }
                override fun onPermissionResult(requestCode: Int, app: AppBlockProvider) {
                    TODO("Not yet implemented")
                }
                override fun onMenuItemSelected(menuItemId: Int): Boolean { TODO("Not yet implemented") }
                override fun onMessageSelected(message: Message) { messageInputProcessor.onBlockPreview(message) }

                override fun deleteMessage(iApp: AppBlockProvider, message: Message, ensurePrompt: Boolean) {}
                override fun onMessageShared(message: Message) {
                    messageInputProcessor.onBlockCopied(message)
                }

                override fun onMessageSaved(message: Message) { TODO("Not yet implemented") }

                override fun onLinkClicked(messageId: String) { TODO("Not yet implemented") }

                override fun onMessageResent(iApp: AppBlockProvider, message: Message) { TODO("Not yet implemented") }

                override fun onReactionAdded(iApp: AppBlockProvider, reaction: Reaction) { TODO("Not yet implemented") }
                override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) { TODO("Not yet implemented") }
                override fun onMessageEdited(iApp: AppBlockProvider, message: Message, reaction: String) { TODO("Not yet implemented") }
                override fun onMessagePinned(message: Message) { TODO("Not yet implemented") }
                override fun onMessageFlagged(message: Message) { TODO("Not yet implemented") }
                override fun onMessageStarred(message: Message) { TODO("Not yet implemented") }

                override fun onMessageForwarded(message: Message) { messageInputProcessor.onBlockRemoved(message) }

                override fun onConversationOpened(app: AppBlockProvider) {
                    messageInputProcessor.onCloseEditorBlock(app,false)
                }

                override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                    messageInputProcessor.onBlockCollapsed(iApp as QuoteApp)
                }
                override fun onSelectionCleared(app: AppBlockProvider) {}
                override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {}
                override fun showConfirmation(userId: String, callBack: (Boolean) -> Unit, ensurePrompt: Boolean) {}
            })
        }
        // Connects the QuoteApp's actions. An edit sends its string to onBlockTextChanged, a swipe
        // maps to onBlockExpanded, delete maps to onBlockMoved with a prompt or onBlockFocused
        // without, resend maps to onBlockDeleted, and a link click is reported as an edit of that
        // message ID.
        app?.setAppAsyncMethods(object : MessageActionListener {
            override fun startActivityForResult(intent: Intent, app: AppBlockProvider, data: AppIntentData?) {
            }
            override fun onPermissionResult(requestCode: Int, app: AppBlockProvider) {
            }
            override fun onReactionAdded(iApp: AppBlockProvider, reaction: Reaction) { TODO("Not yet implemented") }
            override fun onMessageEdited(iApp: AppBlockProvider, message: Message, reaction: String) {
                messageInputProcessor.onBlockTextChanged(iApp, reaction)
            }
            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) { messageInputProcessor.onBlockExpanded(iApp as QuoteApp) }

            override fun deleteMessage(iApp: AppBlockProvider, message: Message, ensurePrompt: Boolean) {
                if (ensurePrompt) { messageInputProcessor.onBlockMoved(iApp as QuoteApp) }
                else { messageInputProcessor.onBlockFocused(iApp as QuoteApp) }
            }
            // Returning false leaves menu handling to this holder's onMenuItemSelected.
            override fun onMenuItemSelected(menuItemId: Int) = false
            override fun onMessageSelected(message: Message) {}
            override fun onMessageResent(iApp: AppBlockProvider, message: Message) { messageInputProcessor.onBlockDeleted(iApp as QuoteApp)}
            override fun onLinkClicked(messageId: String) { callback?.onMessageEdit(messageId) }
            override fun onMessageShared(message: Message) {}
            override fun onMessageSaved(message: Message) {}
            override fun onConversationOpened(app: AppBlockProvider) {}

            override fun onMessagePinned(message: Message) { TODO("Not yet implemented") }
            override fun onMessageFlagged(message: Message) {}
            override fun onMessageStarred(message: Message) {}
            override fun onMessageReported(iApp: AppBlockProvider, message: Message) { TODO("Not yet implemented") }

            override fun showConfirmation(userId: String, callBack: (Boolean) -> Unit, ensurePrompt: Boolean){
                TODO("Not yet implemented")
            }
            override fun onSelectionCleared(app: AppBlockProvider) {}
            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {}
        })

        // The whole row is the click target, so a tap anywhere on it opens the context menu.
        attachClickListeners(iMessage, iApp, app!!, isShowingTimeStamp, itemView)

        // Runs after `app` and its callbacks are set, since the preview listeners use both.
        attachQuoteBlock(iMessage, iApp, app!!, isShowingTimeStamp, itemView)
        // The row's reaction container is cleared and refilled only when a view is supplied, and
        // hidden otherwise.
        if (menuItemView != null) {
            reactionLayout.removeAllViews()
            reactionLayout.visibility = View.VISIBLE
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // ViewGroup.addView throws IllegalStateException if menuItemView already has a parent,
            // so the caller must pass a detached view.
            reactionLayout.addView(menuItemView,params)
        } else {
            reactionLayout.visibility = View.GONE
        }

        // Forward the click to the BaseApp
        messageText.setOnClickListener {
            // A tap and a long press on the text repeat the row's menu logic, because a listener
            // on the TextView consumes events before they reach the row.
            if(threadChecker.muted){
                (app as QuoteApp).addDeleteOptionForReceivingMenu()
            }
            else if(replyEnabled){
                (app as QuoteApp).removeReplyOption()
            }
            else{
                (app as QuoteApp).removeDeleteOptionForReceivingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                iMessage,
                iApp,
                app!!,
                context,
                iMessage.messageId == highlightedMessageId
            )
        }
        // Forward the click to the BaseApp
        messageText.setOnLongClickListener {
            if(threadChecker.muted){
                (app as QuoteApp).addDeleteOptionForReceivingMenu()
            }
            else if(replyEnabled){
                (app as QuoteApp).removeReplyOption()
            }
            else{
                (app as QuoteApp).removeDeleteOptionForReceivingMenu()
            }
            showContextMenu(
                quoteBlockContainer,
                iMessage,
                iApp,
                app!!,
                context,
                iMessage.messageId == highlightedMessageId
            )
        }

        // The header line appears only for deleted quotes.
        if ((iMessage).quoteJson?.quoteType == QuoteType.Deleted) {
            newLineMessageText.visibility = View.VISIBLE
        } else {
            newLineMessageText.visibility = View.GONE
        }

        // The inner layout is hidden only when header, text and reply row are all hidden and the
        // time is shown inside a media block. For example, an image with no text, no replies and
        // no deleted state shows just the block with its time.
        if (newLineMessageText.visibility !=View.VISIBLE && messageText.visibility !=View.VISIBLE && !timeHidden && replyCountLayout.visibility !=View.VISIBLE){
            messageLayout.visibility =View.GONE
        }else{
            messageLayout.visibility =View.VISIBLE
        }
    }
}
