/*
 * Supplies default behaviour for a chat app block: the host passes in the context, message, menus,
 * media player and async listener, and most view, preview, notification and click queries get null
 * or false, so subclasses override only what they support. The block is also its own action
 * listener through getAppAsyncCallback, and those callbacks do nothing here. share() turns the
 * current message's content file into a system share chooser, so setAppContext and setAppMessage
 * must have run first.
 */
package com.selmetro.signalmessenger.ui.framework.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.FileProvider

import app.backup.showShortToast
import app.chat.actions.AppActionListener
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.MessageActionListener

import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.NotificationBlock

import java.io.File

abstract class BaseAppBlock : AppBlockProvider, AppActionListener {

    /**
     * These keys and request codes are shared with callers; nothing in this class reads
     * MENU_SHARE_ID.
     */
    companion object {
        const val EXTRA_APP_ID = "extra_app_id"
        const val EXTRA_REQUEST_CODE_FOR_ACTIVITY_RESULT =
            "extra_request_code_for_activity_result"
        public const val REQUEST_CODE_APP_DOCK_USE_NEW_INTENT = 125
        public const val REQUEST_CODE_APP_DOCK_USE_OLD_INTENT = 126
        public const val REQUEST_CODE_APP_UPDATE_INTENT = 1365

        const val MENU_SHARE_ID = 1345
    }

    /**
     * Stays null until the host calls setAppAsyncMethods.
     */
    var asyncMethods: MessageActionListener? = null
    override fun getAppAsyncMethods(): MessageActionListener? {
        return asyncMethods
    }

    override fun setAppAsyncMethods(asyncMethods: MessageActionListener) {
        asyncMethods.toString()
        this.asyncMethods = asyncMethods
    }

    /**
     * share() force-unwraps this, so calling it before setAppContext throws inside its try block;
     * the catch then finds a null context, shows no toast, and only prints the stack trace.
     */
    var context: Context? = null
    override fun setAppContext(context: Context) {
        this.context = context
    }

    /**
     * A subclass must assign this before getAppContentType is called, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentType: ContentType
    override fun getAppContentType(): ContentType {
        return contentType
    }

    /**
     * Stays 0 unless a subclass assigns it.
     */
    var id = 0
    override fun getAppId(): Int {
        return id
    }

    var shortcut: String? = null
    override fun getAppShortcut(): String? {
        return null
    }

    var sendingBlock: View? = null
    override fun getAppSendingBlock(): View? {
        return null
    }

    override fun getAppSendingBlock(view: View?): View? {
        return null
    }

    var receivingBlock: View? = null
    override fun getAppReceivingBlock(): View? {
        return null
    }

    override fun getAppReceivingBlock(view: View?): View? {
        return null
    }

    var editorBlock: View? = null
    override fun getAppEditorBlock(): View? {
        return null
    }

    /**
     * Wraps the editor block in both dimensions and aligns it to the start edge; the gravity takes
     * effect only inside a LinearLayout parent.
     */
    override fun getAppEditorBlockLayoutParams(): ViewGroup.LayoutParams? {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.START
        return layoutParams
    }

    override fun getAppBottomDock(): View? {
        return null
    }

    var message: Message? = null
    override fun getAppMessage(): Message? {
        return message
    }

    override fun setAppMessage(message: Message?) {
        this.message = message
    }

    /**
     * The getter returns this same list instance, so items a caller adds or removes change the
     * block's own menus.
     */
    var sendingMenus: MutableList<MenuItem> = ArrayList()
    override fun getAppSendingMenus(): MutableList<MenuItem> {
        return sendingMenus
    }

    /**
     * Like sendingMenus, this list is shared by reference with callers.
     */
    var receivingMenus: MutableList<MenuItem> = ArrayList()
    override fun getAppReceivingMenus(): MutableList<MenuItem> {
        return receivingMenus
    }

    var mediaPlayer: AppMediaPlayer? = null
    override fun setAppMediaPlayer(mediaPlayer: AppMediaPlayer?) {
        this.mediaPlayer = mediaPlayer
    }

    var dialogBlock: Dialog? = null
    override fun getAppDialogBlock(): Dialog? {
        return null
    }

    override fun getAppInfoBlock(): View? {
        return null
    }

    override fun getAppQuoteBlock(): View? {
        return null
    }

    override fun getAppReactionBlock(): View? {
        return null
    }

    override fun getAppSendingQuoteBlock(): View? {
        return null;
    }

    override fun getAppReceivingQuoteBlock(): View? {
        return null;
    }

    override fun getPreviewIcon(): Int? {
        return null
    }

    override fun getPreviewNotificationEmoji(): String? {
        return null
    }

    override fun getPreviewText(): String? {
        return null
    }

    var notificationBlock: NotificationBlock? = null
    override fun getAppNotificationBlock(): NotificationBlock? {
        return null
    }

    /**
     * This default ignores the data and returns false without suspending.
     */
    override suspend fun setAppIntentData(data: AppIntentData): Boolean {
        return false
    }

    override fun clearAppIntentData() {
    }

    override fun notifyMenuVisibility(visible: Boolean) {
    }

    override fun onAppDockViewClicked(): Boolean {
        return false
    }

    override fun onAppSendingBlockViewClicked(): Boolean {
        return false
    }

    override fun onAppReceivingBlockViewClicked(): Boolean {
        return false
    }

    /**
     * Returning this routes completion, failure and progress events to this block's own handlers,
     * which are empty unless overridden.
     */
    override fun getAppAsyncCallback(): AppActionListener {
        return this
    }

    override fun onCompleted() {
    }

    override fun onFailure(errorCode: Int, errorMsg: String) {
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(isAllPermissionsGranted: Boolean) {
    }

    /**
     * Ignores the uri and always returns a new, empty ContentJson.
     */
    override fun getContentJsonForKeyboard(uri: Uri?): ContentJson {
        return ContentJson();
    }

    /**
     * Shares the current message's content file through the system share sheet, or does nothing
     * when the message has no content path.
     */
    fun share()
    {
        try {
            if (message?.contentJson?.contentUrl != null) {
                // The authority is the package name plus ".provider". getUriForFile throws when no
                // matching FileProvider covers the file's path, and the catch below handles that.
                val uri = FileProvider.getUriForFile(
                    context!!,
                    context!!.applicationContext
                        .packageName.toString() + ".provider", File(message?.contentJson?.contentUrl!!)
                )

                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // The MIME type comes from the message content; a null value leaves the intent
                // untyped.
                shareIntent.type = message?.contentJson?.type
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message?.contentJson?.name)
                // This grants the chosen receiver read access to the content URI, which it could
                // not open otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The chooser lets the user pick the target app and is titled with the open_with
                // string.
                context?.startActivity(
                    Intent.createChooser(shareIntent, context?.getString(R.string.open_with))
                );
            }
        }
        catch (e: Exception) {
            // On any failure, a generic error toast is shown only when a context is available, and
            // the stack trace is printed.
            context?.let {
                showShortToast(it, it.getString(R.string.something_went_wrong))
            }
            e.printStackTrace()
        }
    }
}
