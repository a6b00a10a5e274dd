/*
 * Lets a user attach a document to a message and shows document messages in a conversation. The
 * dock button opens the system file picker. The picked URI comes back through setAppIntentData to
 * parseGalleryData, which fills the message's content JSON and queues the message for sending. The
 * editor, sending and receiving blocks read that JSON and the message's FileAsyncStatus. Sending
 * and receiving share one layout, in which the progress indicator shows while a transfer is
 * unfinished. Clicking a finished message opens the file in an external viewer, and clicking a
 * cancelled one hands it back to the host to transfer again.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.ccp.comm.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message

import app.backup.FileHelper
import app.backup.DataHelper
import androidx.core.graphics.drawable.toBitmap
import app.media.util.MediaUtils
import app.ui.theme.ThemedResources

import java.io.File
import java.text.DecimalFormat

class DocumentApp: ProgressIndicatingApp() {
    init {
        id = 15
        contentType = ContentType.Document
    }

    /**
     * Caps the thumbnail width at THUMB_SIZE and keeps the drawable's aspect ratio. For example, a
     * 600x400 drawable gives 300x200, and a 48x48 one stays 48x48.
     */
    private fun createThumb(drawableId: Int): Bitmap? {
        val drawable = ThemedResources.getDrawable(context!!, drawableId)
        val thumb = drawable?.let { it.toBitmap() }
        if (thumb == null) return null

        val targetWidth = THUMB_SIZE.coerceAtMost(thumb.width)
        val targetHeight = (thumb.height.toFloat() / thumb.width.toFloat() * targetWidth).toInt()
        return ThumbnailUtils.extractThumbnail(thumb, targetWidth, targetHeight)
    }

    /**
     * Picks the largest unit whose value is strictly above 1, with two decimals. For example,
     * 3,145,728 bytes gives "3.00 MB" and 1,536 bytes gives "1.50 KB". Exactly 1,048,576 bytes is
     * not above 1 MB, so it gives "1024.00 KB".
     */
    private fun getFileSize(size: Long): String {
        val size = size.toDouble()
        val sizeMB = size / 1024 / 1024
        val sizeGB = sizeMB / 1024
        val sizeTB = sizeGB / 1024
        val df = DecimalFormat("0.00")

        return if (sizeTB > 1) {
            df.format(sizeTB) + " TB"
        } else if (sizeGB > 1) {
            df.format(sizeGB) + " GB"
        } else if (sizeMB > 1) {
            df.format(sizeMB) + " MB"
        } else if (size > 1024) {
            df.format(size / 1024) + " KB"
        } else {
            df.format(size) + " Bytes"
        }
    }

    /**
     * Only the first URI is used, and an empty list leaves the message unchanged.
     */
    private fun parseGalleryData(uriList: List<Uri>) {
        val uri = uriList.firstOrNull()
        if (uri != null) {
            val contentType = context!!.contentResolver.getType(uri)
            message?.contentType = this.contentType
            val json = ContentJson().apply {
                name = DataHelper.getDisplayName(context!!.contentResolver, uri)
                type = contentType
                // The size comes from the descriptor's statSize and falls back to 0 when no
                // descriptor is returned.
                val fileDescriptor = context!!.contentResolver.openFileDescriptor(uri, "r")
                if (fileDescriptor != null) {
                    size = fileDescriptor.statSize
                    fileDescriptor.close()
                } else {
                    size = 0
                }
                contentUrl = uri.toString()

                val fileHelper = FileHelper(context!!)
                // The thumbnail is always the generic file icon, not a rendering of the document
                // itself.
                val thumb = createThumb(R.drawable.file_white_16)
                if (thumb != null) {
                    thumbUrl = fileHelper.saveThumbnail(thumb)
                }
            }
            message?.setContentJson(json)
            // Pending plus Cached queues the picked file for the upload service, as the other apps do.
            message?.contentAsyncStatus = FileAsyncStatus.Pending
            message?.dispatchState = DispatchState.Cached
        }
    }

    override fun getAppBottomDock(): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_imageapp_appdock, null)

        view.findViewById<ImageView>(R.id.attachmentTypeIcon).setImageResource(R.drawable.file_attachment)
        view.findViewById<TextView>(R.id.attachmentTypeTitle).text = context?.getString(R.string.document)

        return view
    }

    /**
     * The close button calls onConversationOpened with this app, and the size line stays empty
     * when the JSON has no size.
     */
    override fun getAppEditorBlock(): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_documentapp_editorblock, null)

        val name = view.findViewById<TextView>(R.id.name)
        val fileSize = view.findViewById<TextView>(R.id.tvFileSize)
        val close = view.findViewById<ImageView>(R.id.btnClose)

        close.setOnClickListener {
            asyncMethods?.onConversationOpened(this)
        }

        name.text = message?.contentJson?.name

        val size = message?.contentJson?.size

        if (size != null) {
            fileSize.text = getFileSize(size)
        }

        return view
    }

    /**
     * Receiving reuses the sending layout, and a Pending attachment starts downloading each time
     * the block is built.
     */
    override fun getAppReceivingBlock(): View? {
        // If the status is Pending then try downloading the attachment.
        if (message?.contentAsyncStatus == FileAsyncStatus.Pending) {
            MediaUtils.startFileDownload(context!!, message!!)
        }

        return getAppSendingBlock()
    }

    override fun getAppSendingBlock(): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_documentapp_sending_block, null)
        view.findViewById<TextView>(R.id.name).text = message?.contentJson?.name

        // Kept in the inherited progressView field instead of a local variable.
        progressView = view.findViewById<CircularProgressIndicator>(R.id.progressView)
        val errorView = view.findViewById<View>(R.id.errorView)
        val divider = view.findViewById<View>(R.id.divider)

        // Done and Cancelled hide the progress indicator with INVISIBLE, so it keeps its space,
        // and only Cancelled shows the error view. Any other status shows progress.
        when {
            (message?.contentAsyncStatus == FileAsyncStatus.Done) or (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) -> {
                progressView?.visibility = View.INVISIBLE
                errorView.visibility = View.GONE

                if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    errorView.visibility = View.VISIBLE
                }
            }
            else -> {
                errorView.visibility = View.GONE
                progressView?.visibility = View.VISIBLE
            }
        }

        val messageText = message?.decodedMessageText
        divider.visibility = View.VISIBLE

        return view
    }

    override fun getPreviewIcon(): Int? = R.drawable.file_icon

    override fun getPreviewText(): String? = context?.getString(R.string.document)

    override fun getPreviewNotificationEmoji(): String? = "\uD83D\uDCC4"

    override fun onAppDockViewClicked(): Boolean {
        val mimeTypes = arrayOf("text/*", "application/*")
        val fileGetIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileGetIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileGetIntent.type = "*/*"
        fileGetIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        fileGetIntent.putExtra("extra_app_id", id)

        asyncMethods
            ?.apply {
                startActivityForResult(fileGetIntent, this@DocumentApp)
            }
        return true
    }

    /**
     * Acts only when both contentUrl and status are set. Done opens the file, Cancelled passes the
     * message to onMessageShared, and any other status is ignored.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        message?.contentJson?.contentUrl?.apply {
            message?.contentAsyncStatus?.apply {
                when (message?.contentAsyncStatus) {
                    FileAsyncStatus.Done -> {
                        open()
                    }
                    FileAsyncStatus.Cancelled -> {
                        asyncMethods?.onMessageShared(message!!)
                    }
                    else -> {}
                }
            }
        }

        return true
    }

    override fun onAppSendingBlockViewClicked(): Boolean {
        message?.contentJson?.contentUrl?.apply {
            message?.contentAsyncStatus?.apply {
                when (message?.contentAsyncStatus) {
                    FileAsyncStatus.Done -> {
                        open()
                    }
                    FileAsyncStatus.Cancelled -> {
                        // A sent message's cancelled download is downloaded again; a cancelled upload is sent again.
                        if (MediaUtils.isCancelledDownload(message)) asyncMethods?.onMessageShared(message!!)
                        else asyncMethods?.onMessageSaved(message!!)
                    }
                    else -> {}
                }
            }
        }

        return true
    }

    /**
     * Adds the same share entry to both the sending and receiving menus, so onMenuItemClicked
     * handles it in either direction.
     */
    override fun setAppContext(context: Context) {
        super.setAppContext(context)
        sendingMenus.add(MenuItem(MENU_SHARE_ID, context.getString(R.string.menu_share), R.drawable.share_menu_icon, 76))
        receivingMenus.add(MenuItem(MENU_SHARE_ID, context.getString(R.string.menu_share), R.drawable.share_menu_icon, 76))
    }

    /**
     * Only a URI list is handled, and the result is true for every input.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        when (appIntentData) {
            is AppIntentData.AppIntentDataUriList -> {
                parseGalleryData(appIntentData.uriList)
            }
            else -> {}
        }

        return true
    }

    override fun clearAppIntentData() {

    }

    /**
     * Share is handled here, and every other id goes to the superclass, whose result is returned.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.id) {
            MENU_SHARE_ID -> {
                share()
            }
            else -> {
                return super.onMenuItemClicked(item)
            }
        }

        return true
    }

    /**
     * contentUrl is read as a local file path here. If that file is missing, the message goes to
     * onMessageShared to be fetched again instead of being opened.
     */
    fun open() {
        message?.contentJson?.contentUrl?.let {
            val contentFilePath = File(it)

            if (!contentFilePath.exists()) {
                asyncMethods?.onMessageShared(message!!)
                return
            }

            // The authority is the package name plus ".provider". A FileProvider URI plus
            // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the file without direct file
            // access.
            val uri = FileProvider.getUriForFile(context!!, "${context!!.applicationContext.packageName}.provider", File(message?.contentJson?.contentUrl!!))
            val target = Intent()
            target.action = Intent.ACTION_VIEW
            target.setDataAndType(uri, message?.contentJson?.type ?: "application/*")
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If no app can view the type, the exception is swallowed and nothing happens.
            try {
                context!!.startActivity(target)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    private companion object {
        const val THUMB_SIZE = 300
    }
}
