/*
 * Adds contact cards as message attachments and lets users open them in a chat. The user picks a
 * contact through the system picker, after a permission check if needed. The chosen URI becomes a
 * local vCard file, and its path, name, size and MIME type are stored on the current message. The
 * sending, receiving and editor views read the name and number back from that file through
 * DataFormatter. Clicks on those views either open the system insert-contact screen or hand the
 * message to the host through asyncMethods. The code depends on the shared message, context and
 * asyncMethods state from ProgressIndicatingApp, and context must be set before most methods run
 * because they dereference it with !!.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat

import app.backup.FileHelper
import app.backup.getScreenSize
import app.backup.showShortToast
import app.media.util.MediaUtils
import app.permission.PermissionFlow
import app.prefs.DataFormatter
import app.ui.theme.ThemedResources

import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContactContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.MenuItem

import androidx.core.graphics.drawable.toBitmap

import java.io.File
import java.net.URLEncoder

import kotlin.math.roundToInt

/**
 * Attachment app for contact cards; progress display and download state handling come from
 * ProgressIndicatingApp.
 */
class ContactApp : ProgressIndicatingApp() {
    private companion object {
        const val TAG = "ContactApp"
        const val THUMB_SIZE = 300
    }

    init {
        // The same id is sent with the picker intent as "extra_app_id".
        id = 16
        contentType = ContentType.Contact
    }

    /**
     * Scales a themed drawable to a thumbnail, capping the width at THUMB_SIZE and keeping the
     * aspect ratio. For example, a 600x400 bitmap gives width 300 and height 400/600*300 = 200.
     * Returns null when the drawable cannot be loaded.
     */
    private fun createThumb(drawableId: Int): Bitmap? {
        val drawable = ThemedResources.getDrawable(context!!, drawableId)
        val bmp = if (drawable != null) drawable.toBitmap() else null
        var thumb: Bitmap? = null
        if (bmp != null) {
            val width = THUMB_SIZE.coerceAtMost(bmp.width)
            val height = (bmp.height.toFloat() / bmp.width.toFloat() * width).toInt()
            thumb = ThumbnailUtils.extractThumbnail(bmp, width, height)
        }
        return thumb
    }

    /**
     * Inflate block view
     * @param cachedView View which to use instead of inflating a new one
     * @param layout Layout to use in inflation if cachedView not given.
     * @param isSendingBlock Sending Block or receiving
     * @param isUploading Uploading
     * @return View
     */
    private fun inflateView(
        cachedView: View?,
        layout: Int,
        isSendingBlock: Boolean = true,
        isUploading: Boolean = false
    ): View {
        // Reuses a recycled block when one is given, so the rest of the method must reset every
        // label rather than assume fresh defaults.
        val view = cachedView ?: LayoutInflater.from(context).inflate(layout, null)

        val txtName = view.findViewById<TextView>(R.id.contactName)
        val imageView = view.findViewById<ImageView>(R.id.thumb)
        val txtSubLabel = view.findViewById<TextView>(R.id.contactNumber)

        // Only local paths are parsed; an http(s) URL means the card has not been downloaded yet,
        // so the labels are blanked.
        if (message?.contentJson?.contentUrl != null && !message?.contentJson?.contentUrl!!.startsWith("http")) {
            val contact = DataFormatter.readMusicMetadata(message?.contentJson?.contentUrl)
            if (contact != null) {
                txtName.text = contact.contactName
                txtSubLabel.text = contact.contactNumber
            } else {
                txtName.text = ""
                txtSubLabel.text = ""
            }
        } else {
            txtName.text = ""
            txtSubLabel.text = ""
        }


        // The name width is limited only inside MessagesActivity: with a 1080 px wide screen, 1080
        // / 1.75 = 617.14, which rounds to 617 px.
        if ((context as? MessagesActivity) != null) {
            val screen = (context as MessagesActivity).windowManager.getScreenSize()
            val width = (screen.x / 1.75).roundToInt()
            txtName.width = width
        }

        // The callback receives the progress state; the thumb is shown only when the state is
        // COMPLETED, the status is Done and the file really exists on disk.
        prepareProgressView(
            view, isUploading, isSendingBlock, true, true
        ) { s ->
            when (s) {
                ProgressIndicatingApp.ProgressingAppState.COMPLETED -> if ((message?.contentAsyncStatus == FileAsyncStatus.Done) && File(
                        message?.contentJson?.contentUrl
                    ).exists()
                ) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }

                else -> {
                    imageView.visibility = View.GONE
                }
            }
        }

        return view
    }

    private fun openContactActivity() {
        // Opens the system contact picker; the result is routed through asyncMethods, which is
        // given this app instance.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        intent.putExtra("extra_app_id", id)
        asyncMethods?.startActivityForResult(intent, this)
    }

    private fun parseContactData(uriList: List<Uri>): Boolean {
        val helper = FileHelper(context!!)
        var path: String? = null
        // Only the first URI is used; any further URIs are ignored.
        val uri = uriList.firstOrNull()
        // A URI that already ends in ".vcf" is copied under its display name, while any other URI
        // is handed to FileHelper to export a vCard.
        if (uri.toString().endsWith(".vcf")) {
            if (uri != null) {
                path = helper.copyUriToNamedFile(helper.getDisplayName(uri), uri, false)
            }
        } else {
            path = helper.exportContactVcard(uri)
        }

        // A non-null path means a file was produced; its metadata is then written into a new
        // ContactContentJson on the message.
        if (path != null) {
            val file = File(path)
            val contentUrl = file.absolutePath
            val fileName = helper.getFileName(file.absolutePath)
            message?.contentType = contentType
            val json = ContactContentJson()
            json.name = fileName
            // The file name is URL-encoded before the extension lookup, so names with spaces still
            // yield their "vcf" extension.
            json.type =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(file.name, "UTF-8")))
            val contact = DataFormatter.readMusicMetadata(contentUrl)
            json.contactName = contact?.contactName
            json.size = File(contentUrl).length()
            json.contentUrl = contentUrl
            message?.setContentJson(json)
            // Pending and Cached together make getAppSendingBlock show the block as uploading,
            // since isUploading checks for Cached.
            message?.contentAsyncStatus = FileAsyncStatus.Pending
            message?.dispatchState = DispatchState.Cached
            return true
        } else {
            // The failure toast is posted on the UI thread and only when the context is an
            // Activity; otherwise the failure only shows as the false result.
            if (context is Activity) {
                (context as Activity)!!.runOnUiThread {
                    context?.showShortToast(
                        "Could not read contact!"
                    )
                }
            }
        }

        return false
    }

    /**
     * A granted permission opens the picker right away; a denial does nothing.
     */
    override fun onRequestPermissionsResult(isGranted: Boolean) {
        if (isGranted) {
            openContactActivity()
        }
    }

    /**
     * Builds the attachment-dock entry with the contact icon and label, inflated without a parent.
     */
    override fun getAppBottomDock(): View? {
        val bottomDockView = LayoutInflater.from(context)
            .inflate(R.layout.layout_imageapp_appdock, null)

        bottomDockView.findViewById<ImageView>(R.id.attachmentTypeIcon)
            .setImageResource(R.drawable.contact_attachment)

        val txtLabel = bottomDockView.findViewById<TextView>(R.id.attachmentTypeTitle)
        txtLabel.text = context?.getString(R.string.contacts_bottom_attachment)

        return bottomDockView
    }

    /**
     * Builds the compose-area preview; its close button reports back through onConversationOpened.
     * If no contact can be read, the labels keep their layout defaults.
     */
    override fun getAppEditorBlock(): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_contactapp_editorblock, null)

        val txtName = view.findViewById<TextView>(R.id.contactName)
        val txtSubLabel = view.findViewById<TextView>(R.id.contactNumber)
        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        btnClose.setOnClickListener { asyncMethods?.onConversationOpened(this@ContactApp) }

        if (message?.contentJson?.contentUrl != null) {
            val contact = DataFormatter.readMusicMetadata(message?.contentJson?.contentUrl)
            if (contact != null) {
                txtName.text = contact.contactName
                txtSubLabel.text = contact.contactNumber
            }
        }
        return view
    }

    /**
     * Full width, wrap-content height, aligned to the start edge.
     */
    override fun getAppEditorBlockLayoutParams(): ViewGroup.LayoutParams? {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = GravityCompat.START
        return layoutParams
    }

    /**
     * Only URI-list intent data is accepted; every other kind returns false without touching the
     * message.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        if (appIntentData is AppIntentData.AppIntentDataUriList) {
            return parseContactData(appIntentData.uriList)
        }
        return false
    }

    override fun getAppSendingBlock(view: View?): View? {
        // For a remote https card, a Pending status starts the download before the block is built.
        if (message?.contentJson?.contentUrl != null && message?.contentJson?.contentUrl!!.startsWith("https://")) {
            if (message?.contentAsyncStatus != null) {
                if ((message?.contentAsyncStatus == FileAsyncStatus.Pending)) {
                    MediaUtils.startFileDownload(context!!, message!!)
                }
            }
        }

        // isUploading is true while the message is still Cached, which is the state set by
        // parseContactData.
        return inflateView(
            view,
            R.layout.layout_contactapp_sending_block,
            true,
            message?.dispatchState == DispatchState.Cached
        )
    }

    override fun getAppReceivingBlock(view: View?): View? {
        // Unlike the sending side, any Pending status starts the download here, whatever the URL
        // looks like.
        if ((message?.contentAsyncStatus != null)) {
            if ((message?.contentAsyncStatus == FileAsyncStatus.Pending)) {
                MediaUtils.startFileDownload(context!!, message!!)
            }
        }

        return inflateView(view, R.layout.layout_contactapp_receiving_block, false, false)
    }

    override fun getPreviewIcon(): Int? {
        return R.drawable.contact_attachment
    }

    override fun getPreviewText(): String? {
        // Uses the stored contact name when one exists and falls back to the generic contact
        // string otherwise.
        return if ((message?.contentJson as ContactContentJson?)?.contactName != null) {
            (message?.contentJson as ContactContentJson?)?.contactName
        } else {
            context?.getString(R.string.contact)
        }
    }

    override fun getPreviewNotificationEmoji(): String? {
        return "\uD83D\uDC64"
    }

    override fun onAppDockViewClicked(): Boolean {
        // When onMenuItemSelected reports the contact permission as available, the picker opens
        // directly; otherwise the host is asked to run the permission flow. The click is always
        // consumed.
        if (asyncMethods?.onMenuItemSelected(PermissionFlow.REQUEST_CONTACT_ATTACH)!!) {
            openContactActivity()
        } else {
            asyncMethods?.onPermissionResult(PermissionFlow.REQUEST_CONTACT_ATTACH, this)
        }
        return true
    }

    /**
     * A downloaded card goes to the insert-contact screen; a cancelled one is passed to
     * onMessageShared. Other statuses ignore the click.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl != null) {
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                    addContact()
                } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    asyncMethods?.onMessageShared(message!!)
                }
            }
        }
        return true
    }

    /**
     * The isCancelledDownload check comes before the plain Cancelled check, so cancelled downloads
     * go to onMessageShared and only the other cancelled cases reach onMessageSaved.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl != null) {
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                    addContact()
                } else if (MediaUtils.isCancelledDownload(message)) {
                    asyncMethods?.onMessageShared(message!!)
                } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    asyncMethods?.onMessageSaved(message!!)
                }
            }
        }
        return true
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        // Only the share item is handled here; every other id is delegated to the base class.
        return if (item.id == MENU_SHARE_ID) {
            share()
            true
        } else {
            super.onMenuItemClicked(item)
        }
    }

    /**
     * Pre-fills the system insert-contact screen with the name and number read from the stored
     * vCard. A missing file is handed to onMessageShared instead, and an unreadable file returns
     * without any feedback.
     */
    fun addContact() {
        try {
            if (message?.contentJson?.contentUrl != null) {
                if (!File(
                            message!!.contentJson!!.contentUrl!!
                        ).exists()
                ) {
                    asyncMethods?.onMessageShared(message!!)
                    return
                }

                val contact = DataFormatter.readMusicMetadata(message?.contentJson?.contentUrl)
                    ?: return
                val contactName = contact.contactName
                val contactNumber = contact.contactNumber
                val contactIntent = Intent(ContactsContract.Intents.Insert.ACTION)
                contactIntent.type = ContactsContract.RawContacts.CONTENT_TYPE
                contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactName)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber)
                context?.startActivity(contactIntent)
            }
        } catch (e: Exception) {
            // Failures while adding the contact are ignored
        }
    }

    /**
     * Opens the stored vCard in an external viewer through a FileProvider URI with a temporary
     * read grant; it shows a toast if the file is gone.
     */
    fun open() {
        if (message?.contentJson?.contentUrl != null) {
            val file = File(
                    message!!.contentJson!!.contentUrl!!
            )
            if (!file.exists()) {
                context?.showShortToast("Something went wrong! Please try again")
                return
            }

            // The authority is the package name plus ".provider" and must match the provider
            // declared by the app.
            val contentUri = FileProvider.getUriForFile(
                    context!!,
                context!!.applicationContext.packageName + ".provider", File(
                    message!!.contentJson!!.contentUrl!!
                )
            )
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(contentUri, "text/x-vcard")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            context!!.startActivity(intent)
        }
    }

    /**
     * After the base context is set, a share entry is appended to both the sending and the
     * receiving menu so that onMenuItemClicked can receive MENU_SHARE_ID.
     */
    override fun setAppContext(context: Context) {
        super.setAppContext(context)
        sendingMenus.add(
            MenuItem(
                MENU_SHARE_ID,
                context.getString(R.string.menu_share),
                R.drawable.share_menu_icon,
                76
            )
        )

        receivingMenus.add(
            MenuItem(
                MENU_SHARE_ID,
                context.getString(R.string.menu_share),
                R.drawable.share_menu_icon,
                76
            )
        )
    }
}
