/*
 * Renders a message that quotes another message in three shapes, a compact quote block plus
 * sending and receiving bubbles, and builds and handles the long-press menus for it. setAppMessage
 * stores the message through the base class and then fills sendingMenus and receivingMenus.
 * onMenuItemClicked turns the chosen item id into an analytics event, a confirmation dialog or an
 * asyncMethods callback. The bubble builders may first start a file or thumbnail download through
 * MediaUtils, then share viewInflate and loadThumb to fill text, label and icon from
 * message.quoteJson. Edit and delete actions rewrite fields of the shared message in place before
 * passing it to asyncMethods.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.backup.DialogHelper
import app.call.status.ChatHelper
import app.media.util.MediaUtils
import app.prefs.DataFormatter
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import java.io.File

class QuoteApp : BaseAppBlock() {

    /**
     * Set only by addDeleteOptionForReceivingMenu and cleared only by
     * removeDeleteOptionForReceivingMenu, so repeated add calls append the delete-for-all item to
     * receivingMenus at most once. setupMenuItems never touches it, and it never adds that item to
     * the receiving menu itself.
     */
    var hasDeleteOptionInReceivingMenu: Boolean = false

    /**
     * Ids shared by the MenuItem entries built below and the dispatch in onMenuItemClicked.
     * MENU_REACTION_ID is handled on click but no menu built in this class carries it, and
     * MENU_EMOJI_POPUP_ID is not referenced in this class.
     */
    companion object {
        const val MENU_REPLY_ID = 1001
        const val MENU_EDIT_ID = 1002
        const val MENU_DELETE_ID = 1003
        const val MENU_FORWARD_ID = 1004
        const val MENU_DELETE_FOR_ME = 1005
        const val MENU_REACTION_ID = 1006
        const val MENU_EMOJI_POPUP_ID = 1007
    }

    /**
     * Returns true for every id listed in the when, including delete-for-me and reaction, which
     * log no analytics event, and false for any other id. Each logging branch force-unwraps
     * context, so it throws if the block has no context attached.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        var isHandled = true

        when (item.id) {
            MENU_REPLY_ID -> {
                ChatHelper.logFirebaseEvent(
                    context!!.applicationContext as MyApp,
                    "",
                    (context!!.applicationContext as MyApp).getString(R.string.message_bubble_action_firebase_analytics_content_type),
                    (context!!.applicationContext as MyApp).getString(R.string.reply_bubble_firebase_analytics_item_id),
                    "",
                    "select_content"
                )

                // Reply hands this block and the message to asyncMethods.onMessageResent. The
                // message!! throws if no message was set, even when asyncMethods is null.
                asyncMethods?.onMessageResent(this, message!!)
            }
            MENU_EDIT_ID -> {
                ChatHelper.logFirebaseEvent(
                    context!!.applicationContext as MyApp,
                    "",
                    (context!!.applicationContext as MyApp).getString(R.string.message_bubble_action_firebase_analytics_content_type),
                    (context!!.applicationContext as MyApp).getString(R.string.edit_bubble_firebase_analytics_item_id),
                    "",
                    "select_content"
                )
                // A message with no quote gets a new QuoteJson that carries only the Edited type;
                // an existing quote keeps its source fields and only has its type switched.
                if (message?.quoteJson == null) {
                    message?.quoteJson = createQuoteJson(QuoteType.Edited)
                } else {
                    message?.quoteJson?.quoteType = QuoteType.Edited
                }
                message?.headerText = "Edited"
                // getResourceName yields the full resource name string rather than the numeric id,
                // so the header icon is stored as text on the message.
                message?.headerIcon =
                    context?.resources?.getResourceName(R.drawable.ic_icon_edit)
                asyncMethods?.onMessagePinned(message!!)
            }
            MENU_DELETE_ID -> {
                ChatHelper.logFirebaseEvent(
                    context!!.applicationContext as MyApp,
                    "",
                    (context!!.applicationContext as MyApp).getString(R.string.message_bubble_action_firebase_analytics_content_type),
                    (context!!.applicationContext as MyApp).getString(R.string.delete_bubble_firebase_analytics_item_id),
                    "",
                    "select_content"
                )
                // Nothing is deleted here; the delete runs only if the user confirms the dialog.
                showDeleteForAllConfirmationDialog()
            }
            MENU_FORWARD_ID -> {
                ChatHelper.logFirebaseEvent(
                    context!!.applicationContext as MyApp,
                    "",
                    (context!!.applicationContext as MyApp).getString(R.string.message_bubble_action_firebase_analytics_content_type),
                    (context!!.applicationContext as MyApp).getString(R.string.forward_bubble_firebase_analytics_item_id),
                    "",
                    "select_content"
                )
                asyncMethods?.onMessageSwiped(this, message!!)
            }
            MENU_DELETE_FOR_ME -> {
                showDeleteForMeConfirmationDialog()
            }
            MENU_REACTION_ID -> {
                // The tapped item's name travels with the message, so a reaction item's name is
                // the value the callback receives.
                asyncMethods?.onMessageEdited(this, message!!, item.name)
            }
            else ->
                isHandled = false
        }
        return isHandled
    }

    /**
     * Appends delete-for-all to the receiving menu with weight 120, the same id and weight the
     * sending menu uses. It requires a non-null context and throws otherwise.
     */
    fun addDeleteOptionForReceivingMenu() {
        if (hasDeleteOptionInReceivingMenu) return

        val deleteMsg = context!!.getString(R.string.delete_for_all)
        receivingMenus.add(
            MenuItem(
                MENU_DELETE_ID,
                deleteMsg,
                R.drawable.delete_menu_icon,
                weight = 120
            )
        )
        hasDeleteOptionInReceivingMenu = true
    }

    /**
     * Removes the delete-for-all entry from receivingMenus and clears the flag even if no entry
     * was found. If several entries share the id, the loop keeps the last index, so only that one
     * is removed.
     */
    fun removeDeleteOptionForReceivingMenu() {
        if (!hasDeleteOptionInReceivingMenu) return

        val size = receivingMenus.size
        var index = -1

        for (i in 0 until size) {
            if (receivingMenus[i].id == MENU_DELETE_ID) {
                index = i
            }
        }

        if (index != -1) {
            receivingMenus.removeAt(index)
        }
        hasDeleteOptionInReceivingMenu = false
    }

    /**
     * Fills both menus from the current message; the weights 50, 60, 70, 120 and 130 give reply,
     * forward, edit, delete for all and delete for me their relative places. Each title falls back
     * to a fixed English string when context is null. Items are appended to the lists as they
     * stand, without clearing them first.
     */
    private fun setupMenuItems() {
        var title: String

        ChatHelper.isContentMissing(message)
        message?.dispatchState.toString()
        // A message whose dispatchState is Cached gets no reply item in the sending menu; every
        // other state, and a null message, does.
        if (message?.dispatchState != DispatchState.Cached) {
            title = context?.getString(R.string.reply) ?: "Reply"
            sendingMenus.add(
                MenuItem(
                    MENU_REPLY_ID,
                    title,
                    R.drawable.reply_menu_icon,
                    weight = 50
                )
            )
        }

        // Forward and edit are offered only when ChatHelper reports the content is not missing, so
        // a message without its content can still be deleted but not forwarded or edited.
        if (!ChatHelper.isContentMissing(message)) {
            title = context?.getString(R.string.forward) ?: "Forward"
            sendingMenus.add(
                MenuItem(
                    MENU_FORWARD_ID,
                    title,
                    R.drawable.forward_menu_icon,
                    weight = 60
                )
            )
            title = context?.getString(R.string.edit) ?: "Edit"
            sendingMenus.add(
                MenuItem(
                    MENU_EDIT_ID,
                    title,
                    R.drawable.edit_menu_icon,
                    weight = 70
                )
            )
        }
        title = context?.getString(R.string.delete_for_all) ?: "Delete for all"
        sendingMenus.add(
            MenuItem(
                MENU_DELETE_ID,
                title,
                R.drawable.delete_menu_icon,
                weight = 120
            )
        )
        title = context?.getString(R.string.delete_for_me) ?: "Delete for me"
        sendingMenus.add(
            MenuItem(
                MENU_DELETE_FOR_ME,
                title,
                R.drawable.delete_menu_icon,
                weight = 130
            )
        )

        // The receiving menu always gets reply, forward only when content is present, and delete
        // for me; delete for all is added only through addDeleteOptionForReceivingMenu.
        title = context?.getString(R.string.reply) ?: "Reply"
        receivingMenus.add(
            MenuItem(
                MENU_REPLY_ID,
                title,
                R.drawable.reply_menu_icon,
                weight = 50
            )
        )
        if (!ChatHelper.isContentMissing(message)) {
            title = context?.getString(R.string.forward) ?: "Forward"
            receivingMenus.add(
                MenuItem(
                    MENU_FORWARD_ID,
                    title,
                    R.drawable.forward_menu_icon,
                    weight = 60
                )
            )
        }
        title = context?.getString(R.string.delete_for_me) ?: "Delete for me"
        receivingMenus.add(
            MenuItem(
                MENU_DELETE_FOR_ME,
                title,
                R.drawable.delete_menu_icon,
                weight = 130
            )
        )
    }

    /**
     * Removes at most one reply item and one edit item from the sending menu, in each case the
     * last one found.
     */
    fun removeReplyAndEditOptionForSendingMenu() {
        val size = sendingMenus.size

        var index = -1

        for (i in 0 until size) {
            if (sendingMenus[i].id == MENU_REPLY_ID) {
                index = i
            }
        }

        if (index != -1) {
            sendingMenus.removeAt(index)
        }

        index = -1

        // The list is re-measured here because removing the reply item shifts later entries down
        // and shortens the list, so the earlier size would run past its end.
        for (i in 0 until sendingMenus.size) {
            if (sendingMenus[i].id == MENU_EDIT_ID) {
                index = i
            }
        }

        if (index != -1) {
            sendingMenus.removeAt(index)
        }
    }

    /**
     * Only the receiving menu is affected; the sending menu keeps its reply item.
     */
    fun removeReplyOption() {
        val size = receivingMenus.size
        var index = -1

        for (i in 0 until size) {
            if (receivingMenus[i].id == MENU_REPLY_ID) {
                index = i
            }
        }

        if (index != -1) {
            receivingMenus.removeAt(index)
        }
    }




    /**
     * Builds the compact quote block from quoteJson without starting any download, and uses
     * loadThumbInQuoteBlock, which draws all placeholders into the single thumb view.
     */
    override fun getAppQuoteBlock(): View {
        val inflater = LayoutInflater.from(context)
        val layoutView = inflater.inflate(
            R.layout.layout_quoteapp_quoteblock,
            null
        )

        val replyTextView = layoutView.findViewById<TextView>(R.id.replyText)
        val thumbView = layoutView.findViewById<ImageView>(R.id.thumb)
        val contentTypeView = layoutView.findViewById<TextView>(R.id.contentType)
        val nameView = layoutView.findViewById<TextView>(R.id.name)
        val thumbContainerView = layoutView.findViewById<CardView>(R.id.thumb_container)

        val text = message?.quoteJson?.decodedSourceMessageText
        replyTextView.text = text
        nameView.text = message?.quoteJson?.sourceUserName


        // Visibility follows the raw sourceMessageText, while the shown text is the decoded one,
        // so a quote whose raw text is non-empty shows the text view even if the decoded text is
        // null.
        if (message?.quoteJson?.sourceMessageText.isNullOrEmpty()) {
            replyTextView.visibility = View.GONE
        } else {
            replyTextView.visibility = View.VISIBLE
        }

        // Text quotes get an empty, hidden label; any other type shows its toString value.
        contentTypeView.text = when(message?.quoteJson?.sourceContentType)
        {
            ContentType.Text -> ""
            else -> message?.quoteJson?.sourceContentType.toString()
        }

        if(message?.quoteJson?.sourceContentType == ContentType.Text)
        {
            contentTypeView.visibility = View.GONE
        }
        else
        {
            contentTypeView.visibility = View.VISIBLE
        }

        loadThumbInQuoteBlock(layoutView, thumbView, thumbContainerView)

        return layoutView
    }

    override fun getAppSendingQuoteBlock(): View {

        /* Start downloading if the attachment has not yet downloaded yet. */
        if (message?.quoteThumbUrl != null)
        {
            if (message?.quoteThumbUrl.toString().startsWith("https://"))
            {
                if (message?.contentAsyncStatus != null)
                {
                    if (message?.contentAsyncStatus == FileAsyncStatus.Pending)
                    {
                        MediaUtils.startFileDownload(context!!, message!!)

                        val inflater = LayoutInflater.from(context)
                        val layoutView = inflater.inflate(
                            R.layout.layout_quoteapp_sending_quoteblock,
                            null
                        )

                        return viewInflate(layoutView)
                    }
                }
            }
        }

        if (message?.contentAsyncStatus != null)
        {
            if (message?.contentAsyncStatus == FileAsyncStatus.Done)
            {
                val thumbUrl = message?.quoteThumbUrl

                if (thumbUrl != null && thumbUrl.isNotEmpty() && !File(thumbUrl).exists())
                {
                    MediaUtils.requestThumbDownload(context!!, message!!)
                }
            }
        }

        val inflater = LayoutInflater.from(context)
        val layoutView = inflater.inflate(
            R.layout.layout_quoteapp_sending_quoteblock,
            null
        )

        return viewInflate(layoutView)
    }

    /**
     * Unlike the sending bubble, a Pending status starts the file download without checking that
     * the thumb URL is remote. The Done case and the layout filling match the sending side, using
     * the receiving layout.
     */
    override fun getAppReceivingQuoteBlock(): View {
        if (message?.contentAsyncStatus != null)
        {
            if (message?.contentAsyncStatus == FileAsyncStatus.Pending)
            {
                MediaUtils.startFileDownload(context!!, message!!)

                val inflater = LayoutInflater.from(context)
                val layoutView = inflater.inflate(
                    R.layout.layout_quoteapp_receiving_quoteblock,
                    null,
                )
                return viewInflate(layoutView)
            }
        }

        if (message?.contentAsyncStatus != null)
        {
            if (message?.contentAsyncStatus == FileAsyncStatus.Done)
            {
                val thumbUrl = message?.quoteThumbUrl

                if (thumbUrl != null && thumbUrl.isNotEmpty() && !File(thumbUrl).exists())
                {
                    MediaUtils.requestThumbDownload(context!!, message!!)
                }
            }
        }

        val inflater = LayoutInflater.from(context)
        val layoutView = inflater.inflate(
            R.layout.layout_quoteapp_receiving_quoteblock,
            null,
        )

        return viewInflate(layoutView)
    }

    /**
     * Fills an inflated sending or receiving bubble; both layouts are expected to hold the same
     * six view ids.
     */
    private fun viewInflate(layoutView: View): View {

        val replyTextView = layoutView.findViewById<TextView>(R.id.replyText)
        val thumbView = layoutView.findViewById<ImageView>(R.id.thumb)
        val thumbContainerView = layoutView.findViewById<CardView>(R.id.thumb_container)
        val fileIconView = layoutView.findViewById<AppCompatImageView>(R.id.fileIconImageView)
        val contentTypeView = layoutView.findViewById<TextView>(R.id.contentType)
        val nameView = layoutView.findViewById<TextView>(R.id.name)

        val text = message?.quoteJson?.decodedSourceMessageText
        replyTextView.text = text
        nameView.text = message?.quoteJson?.sourceUserName

        if (message?.quoteJson?.sourceMessageText.isNullOrEmpty()) {
            replyTextView.visibility = View.GONE
        } else {
            replyTextView.visibility = View.VISIBLE
        }

        // File, Contact and Audio show the quoted content's stored name, or an empty label if it
        // is null; Voice shows a fixed label; Text hides the label; other types show their
        // toString value.
        contentTypeView.text = when(message?.quoteJson?.sourceContentType)
        {
            ContentType.Text -> ""
            ContentType.File -> message?.quoteJson?.sourceContentName ?: ""
            ContentType.Contact -> message?.quoteJson?.sourceContentName ?: ""
            ContentType.Audio -> message?.quoteJson?.sourceContentName ?: ""
            ContentType.Voice -> "Voice Message"
            else -> message?.quoteJson?.sourceContentType.toString()
        }

        if(message?.quoteJson?.sourceContentType == ContentType.Text)
        {
            contentTypeView.visibility = View.GONE
        }
        else
        {
            contentTypeView.visibility = View.VISIBLE
        }

        // loadThumb may override the visibility of the thumb container and the file icon depending
        // on the quoted type.
        loadThumb(layoutView, thumbView, fileIconView, thumbContainerView)

        return layoutView
    }

    /**
     * Storing the message must come first, since setupMenuItems reads it to decide which menu
     * items to add.
     */
    override fun setAppMessage(message: Message?) {
        super.setAppMessage(message)
        setupMenuItems()
    }

    /**
     * Edited, Deleted and Forwarded quotes carry only their type. Any other type takes a snapshot
     * of the current message: sender, id, raw and decoded text, and a content name. It throws if
     * message or its messageId is null.
     */
    fun createQuoteJson(quoteType: QuoteType): QuoteJson {
        return if (quoteType == QuoteType.Edited ||
            quoteType == QuoteType.Deleted ||
            quoteType == QuoteType.Forwarded) {

            QuoteJson(quoteType)

        } else {

            var contentName = ""

            if (message?.contentJson != null) {
                // For a contact the name joins contact name and number with a dot, so name "Ann"
                // and number "555" give "Ann.555"; other content uses contentJson.name. Without
                // contentJson the name stays empty.
                if (message?.contentType == ContentType.Contact)
                {
                    val contactInfo = DataFormatter.readMusicMetadata(message?.contentJson?.contentUrl)
                    contentName = "${contactInfo?.contactName}.${contactInfo?.contactNumber}"
                }
                else
                {
                    contentName = message?.contentJson?.name ?: ""
                }

            }

            QuoteJson(
                quoteType = quoteType,
                sourceContentType = message?.contentType,
                null,
                sourceUserId = message?.senderId,
                sourceUserName = message?.senderName ?: "",
                sourceMessageId = message?.messageId!!,
                sourceMessageText = message?.messageText ?: "",
                sourceContentName = contentName,
                decodedSourceMessageText = message?.decodedMessageText
            )

        }
    }

    /**
     * Does nothing when context is null; otherwise the delete-for-all request runs only from the
     * dialog's confirm callback.
     */
    private fun showDeleteForAllConfirmationDialog() {
        if (context != null) {
            val dialogHelper = DialogHelper(context!!)
            val deleteForAllConfirmationMessage: String =
                context!!.getString(R.string.delete_for_all_message_confirmation_message)
            dialogHelper.showWarningWithConfirm(deleteForAllConfirmationMessage) { onConversationDeleteForAllConfirmed() }
        }
    }

    private fun onConversationDeleteForAllConfirmed() {
        handleDeleteForAllMessageRequest()
    }


    /**
     * Same flow as the delete-for-all dialog, with its own message text and the delete-for-me
     * handler on confirm.
     */
    private fun showDeleteForMeConfirmationDialog() {
        if (context != null) {
            val dialogHelper = DialogHelper(context!!)
            val deleteForMeConfirmationMessage: String =
                context!!.getString(R.string.delete_for_me_message_confirmation_message)
            dialogHelper.showWarningWithConfirm(deleteForMeConfirmationMessage) { onConversationDeleteForMeConfirmed() }
        }
    }

    private fun onConversationDeleteForMeConfirmed() {
        handleDeleteForMeMessageRequest()
    }


    /**
     * Forwards the quoted message's id through asyncMethods.onLinkClicked and always reports the
     * click as handled. It throws if message, quoteJson or sourceMessageId is null.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        asyncMethods?.onLinkClicked(
            message!!.quoteJson!!.sourceMessageId!!
        )

        return true
    }

    /**
     * Same behaviour as the sending bubble click, with the same null requirements.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        asyncMethods?.onLinkClicked(
            message!!.quoteJson!!.sourceMessageId!!
        )

        return true
    }

    /**
     * Chooses between the photo thumbnail in its card and the separate file icon by quoted type.
     * For Text and unknown types the card is first made visible, but loadThumbFromThumbUrl hides
     * it again when no local thumb path is available.
     */
    private fun loadThumb(
        layoutView: View,
        thumbView: ImageView,
        fileIconView: ImageView,
        thumbContainerView: CardView
    ) {
        when (message?.quoteJson?.sourceContentType) {
            ContentType.Text -> {
                thumbContainerView.visibility = View.VISIBLE
                fileIconView.visibility = View.GONE
                loadThumbFromThumbUrl(layoutView, thumbView, thumbContainerView)
            }
            ContentType.Audio,
            ContentType.Voice -> {
                thumbContainerView.visibility = View.GONE
                fileIconView.visibility = View.VISIBLE
                // Voice and Audio share one branch and differ only in the icon drawable chosen
                // here.
                loadResourceWithGlide(
                    layoutView, fileIconView,
                    if (message?.quoteJson?.sourceContentType == ContentType.Voice)
                        R.drawable.ic_mic_qoute_1
                    else
                        R.drawable.ic_music
                )
            }
            ContentType.File -> {
                fileIconView.visibility = View.VISIBLE
                // File icon drawable, referenced by its resource value
                loadResourceWithGlide(layoutView, fileIconView, R.drawable.quote_file_icon)
                // A File quote shows the file icon in every case and, when a thumb URL is set, the
                // thumbnail beside it.
                if (message?.quoteThumbUrl != null) {
                    thumbContainerView.visibility = View.VISIBLE
                    loadThumbFromThumbUrl(layoutView, thumbView, thumbContainerView)
                } else {
                    thumbContainerView.visibility = View.GONE
                }
            }
            ContentType.Contact -> {
                thumbContainerView.visibility = View.GONE
                fileIconView.visibility = View.VISIBLE
                loadResourceWithGlide(
                    layoutView,
                    fileIconView,
                    R.drawable.ic_contact_receiving_place_holder
                )
            }
            else -> {
                thumbContainerView.visibility = View.VISIBLE
                fileIconView.visibility = View.GONE
                loadThumbFromThumbUrl(layoutView, thumbView, thumbContainerView)
            }
        }
    }

    private fun loadResourceWithGlide(layoutView: View, imageView: ImageView, resourceId: Int) {
        Glide.with(layoutView)
            .load(resourceId)
            .into(imageView)
    }

    /**
     * Unlike loadThumb, every placeholder drawable goes into the thumb view itself, and the
     * container's visibility changes only inside loadThumbFromThumbUrl.
     */
    private fun loadThumbInQuoteBlock(
        layoutView: View,
        thumbView: ImageView,
        thumbContainerView: CardView
    ) {

        when (message?.quoteJson?.sourceContentType) {
            ContentType.Text -> {
                loadThumbFromThumbUrl(layoutView, thumbView, thumbContainerView)
            }
            ContentType.Audio,
            ContentType.Voice -> {
                loadResourceWithGlide(
                    layoutView,
                    thumbView,
                    R.drawable.ic_voice_message_quoteblock
                )
            }
            ContentType.File -> {
                if (message?.quoteThumbUrl != null) {
                    loadThumbFromThumbUrl(layoutView, thumbView, thumbContainerView)
                } else {
                    loadResourceWithGlide(layoutView, thumbView, R.drawable.ic_file_sender)
                }
            }
            ContentType.Contact -> {
                loadResourceWithGlide(
                    layoutView,
                    thumbView,
                    R.drawable.ic_contact_sender
                )
            }
            else -> {
                loadThumbFromThumbUrl(layoutView, thumbView, thumbContainerView)
            }
        }
    }


    private fun loadThumbFromThumbUrl(
        layoutView: View,
        thumbView: ImageView,
        thumbContainerView: CardView
    ) {
        // When the URL is null, isNullOrEmpty is already true and the check stops there, so the
        // force-unwrap on startsWith is only reached with a non-null URL.
        if (message?.quoteThumbUrl.isNullOrEmpty() || message?.quoteThumbUrl?.startsWith("https://")!!) {
            thumbView.visibility = View.GONE
            thumbContainerView.visibility = View.GONE
        } else {
            thumbView.visibility = View.VISIBLE
            thumbContainerView.visibility = View.VISIBLE
            thumbView.setPadding(1, 1, 1, 1)
            Glide.with(layoutView)
                .load(Uri.fromFile(File(message!!.quoteThumbUrl!!)))
                .centerCrop()
                .into(thumbView)
        }
    }

    /**
     * Turns the message into a deleted placeholder in place: a Deleted quote, the deleted header,
     * cleared text, translation, thumbnail and content list, and type Text so later renders show
     * no media. The final flag passed to deleteMessage is true here and false for delete-for-all,
     * the only difference between the two handlers.
     */
    private fun handleDeleteForMeMessageRequest() {
        message?.quoteJson = createQuoteJson(QuoteType.Deleted)
        message?.headerText = context?.resources?.getString(R.string.del_msg)
        message?.headerIcon = context?.resources?.getResourceName(R.drawable.ic_icon_delete)
        message?.messageText = ""
        message?.translationLanguageCode = ""
        message?.translatedMessageText = ""
        message?.isTranslationFailed = false
        message?.quoteThumbUrl = null
        message?.contentJsonList = null
        message?.contentType = ContentType.Text

        asyncMethods?.deleteMessage(this, message!!, true)
    }

    /**
     * Applies the same in-place reset as delete-for-me before calling deleteMessage with false.
     * createQuoteJson runs first, but a Deleted quote reads nothing from the message, so the order
     * of these steps does not change the result.
     */
    private fun handleDeleteForAllMessageRequest() {
        message?.quoteJson = createQuoteJson(QuoteType.Deleted)
        message?.headerText = context?.resources?.getString(R.string.del_msg)
        message?.headerIcon = context?.resources?.getResourceName(R.drawable.ic_icon_delete)
        message?.messageText = ""
        message?.translationLanguageCode = ""
        message?.translatedMessageText = ""
        message?.isTranslationFailed = false
        message?.quoteThumbUrl = null
        message?.contentJsonList = null
        message?.contentType = ContentType.Text

        asyncMethods?.deleteMessage(this, message!!, false)
    }

}
