/*
 * Handles video attachments in a chat: picking videos from the gallery, turning each pick into
 * cached content records with duration, size, dimensions and a saved thumbnail, and drawing the
 * sending, receiving and editor bubbles for them. A gallery pick returns a URI list through
 * setAppIntentData, which fills a copy of the current message and then copies it back. The editor
 * block then shows one preview per record and sets each record's compression-skip flag. The bubble
 * builders start a full or thumbnail download depending on the auto-backup setting, and clicks
 * open, share or save the video depending on the message's async status.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.google.android.material.card.MaterialCardView
import com.joooonho.SelectableRoundedImageView
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.activities.gallery.MediaWithThumbActivity
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.views.VideoViewerActivity

import app.backup.DataHelper
import app.backup.FileHelper
import app.backup.showShortToast
import app.call.status.ChatHelper
import app.media.util.MediaUtils
import app.prefs.DateUtils
import time.TimeSource
import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import java.io.File
import java.net.URLEncoder
import java.util.Date

/**
 * Video block app; the id and content type set in init identify this app, and onAppDockViewClicked
 * passes the id with the picker intent.
 */
class VideoApp : ProgressIndicatingApp() {
    init {
        this.id = 11
        this.contentType = ContentType.Video
    }

    /**
     * Returns null when the source cannot be read, has no frame, or any step throws; the retriever
     * is released in finally on every path, including the early return.
     */
    private fun createThumb(contentUri: Uri): Bitmap? {
        val videoRetriever = MediaMetadataRetriever()
        try {
            videoRetriever.setDataSource(this.context, contentUri)
            // The time is in microseconds, so this asks for the frame nearest 1 ms, the start of
            // the video.
            val frame = videoRetriever.getFrameAtTime(1000)
            if (frame != null) {
                // Caps the width at THUMB_SIZE and keeps the aspect ratio: a 1920x1080 frame gives
                // 300 by 1080/1920*300 = 168 (truncated), while a 200x100 frame stays 200x100.
                val width = THUMB_SIZE.coerceAtMost(frame.width)
                val height = (frame.height.toFloat() / frame.width.toFloat() * width).toInt()
                val thumb = ThumbnailUtils.extractThumbnail(frame, width, height)
                return thumb
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            videoRetriever.release()
        }
        return null
    }


    /**
     * Reuses cachedView when one is given, so list rows are rebound rather than inflated again.
     * The four corner values and the colour differ between sending and receiving callers;
     * uploading is passed on to prepareProgressView.
     */
    private fun inflateView(
        cachedView: View?,
        leftTop: Float,
        rightTop: Float,
        leftBottom: Float,
        rightBottom: Float,
        backgroundColor: Int,
        uploading: Boolean = false,
        outgoing: Boolean
    ): View {
        val view = cachedView ?: LayoutInflater.from(context).inflate(
            R.layout.layout_videoapp_sendingblock,
            null
        )

        val image: SelectableRoundedImageView = view.findViewById(R.id.imageView)
        val videoCard: MaterialCardView = view.findViewById(R.id.videoCard)
        view.findViewById<View>(R.id.errorView)
        // Outgoing bubbles get the primary colour as the card stroke, incoming ones the receiving
        // bubble colour.
        videoCard.strokeColor =
            if (outgoing) ContextCompat.getColor(view.context, R.color.colorPrimary) else ContextCompat.getColor(
                view.context,
                R.color.color_receiving_block_bubble
            )

        imageRoundCorner(
            context, image, leftTop, rightTop,
            leftBottom, rightBottom, 3.0f, backgroundColor,
            ImageView.ScaleType.CENTER_CROP
        )

        // Remote contentUrl values starting with "https" are replaced by the thumbnail path. A
        // local file or content URI is used as it stands; if contentUrl is null, thumbUrl is used.
        val contentUrl = message?.contentJson?.contentUrl?.takeUnless { it.startsWith("https") }
            ?: message?.contentJson?.thumbUrl

        if (contentUrl != null) {
            val contentUri: Uri? = when {
                contentUrl.startsWith("content://") -> Uri.parse(contentUrl)
                contentUrl.startsWith("http") -> null
                else -> Uri.fromFile(File(contentUrl))
            }
            contentUri?.toString()
            if (contentUri != null) {
                // Sizes the image from the video's own dimensions when ChatHelper can read them,
                // otherwise falls back to the default bubble size.
                val videoSize = ChatHelper.getVideoSize(context!!, contentUrl)
                if (null != videoSize) {
                    ChatHelper.setSizedView(image, videoSize)
                } else {
                    ChatHelper.setBubbleSize(image)
                }
                // Loads the message's first thumbnail URL, not contentUri itself; contentUri only
                // decides whether sizing and loading happen.
                Glide.with(view)
                    .load(message?.messageThumbUrls?.get(0))
                    .centerCrop()
                    .thumbnail(1.0f)
                    .into(image)
            } else {
                ChatHelper.setBubbleSize(image)
            }
        } else {
            // Clears any bitmap left over from a reused cachedView so a previous message's picture
            // does not show.
            ChatHelper.setBubbleSize(image)
            image.setImageBitmap(null)
        }

        prepareProgressView(
            view,
            uploading,
            outgoing,
            false,
            false,
            true,
            {

            }
        )
        return view
    }

    /**
     * Needs a non-null contentUrl and a file that exists on disk; a missing file is passed to
     * onMessageShared instead of being opened.
     */
    private fun open(message: Message?) {
        val contentUrl = message?.contentJson?.contentUrl
        if (contentUrl == null) {
            context?.also { showShortToast(context = it, message = "Something went wrong! Please try again") }
            return
        }
        val file = File(message?.contentJson?.contentUrl ?: "")

        if (!file.exists()) {
            asyncMethods?.onMessageShared(message!!)
            return
        }

        val mimeTypes = DataHelper.documentMimeTypes()
        // Types in the document MIME list open in an external viewer through a FileProvider URI
        // with read permission granted. All other types open in MediaWithThumbActivity with the
        // whole message as an extra.
        if (mimeTypes.contains(message?.contentJson?.type)) {
            val fileIntent = Intent(Intent.ACTION_VIEW).apply {
                val fileUri = FileProvider.getUriForFile(context!!, "com.ccp.comm.provider", file.absoluteFile)
                setDataAndType(fileUri, "video/*")
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            context?.startActivity(fileIntent)
        } else {
            val intent = Intent(context, MediaWithThumbActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("messageObject", message)
            }
            context?.startActivity(intent)
        }
    }

    override fun getAppEditorBlock(): View? = generateEditorBlock(context, message, this)

    override fun getAppReceivingBlock(view: View?): View? {
        // Reads the auto-backup preference from the application object; this cast requires context
        // to be set and its application to be MyApp.
        val shouldAutoDownload = (context?.applicationContext as MyApp)
            .persistenceStorage
            .autoBackupEnabled

        // A pending incoming video starts a full download when auto-backup is on, and otherwise
        // only asks for its thumbnail. Both branches return the same receiving bubble, with a
        // square bottom-left corner.
        return if (message?.contentAsyncStatus == FileAsyncStatus.Pending) {
            if (shouldAutoDownload) {
                MediaUtils.startFileDownload(context!!, message!!)
                inflateView(view,leftTop = 16f,
                    rightTop = 16f,
                    leftBottom = 0f,
                    rightBottom = 16f,
                    backgroundColor = R.color.color_receiving_block_bubble,
                    outgoing = false)
            } else
            {
                MediaUtils.requestThumbDownload(context!!, message!!)
                inflateView(view,leftTop = 16f,
                    rightTop = 16f,
                    leftBottom = 0f,
                    rightBottom = 16f,
                    backgroundColor = R.color.color_receiving_block_bubble,
                    outgoing = false)
            }
        } else{
            // A finished download whose thumbnail file is gone asks for the thumbnail again, so
            // the bubble can show a picture on a later bind.
            if (message?.contentAsyncStatus == FileAsyncStatus.Done){
                val fileUri = message?.contentJson?.thumbUrl
                if (fileUri != null) {
                    val fileUriPathExists = File(fileUri).exists()
                    if (!fileUriPathExists) MediaUtils.requestThumbDownload(context!!, message!!)
                }
            }
            inflateView(view,leftTop = 16f,
                rightTop = 16f,
                leftBottom = 0f,
                rightBottom = 16f,
                backgroundColor = R.color.color_receiving_block_bubble,
                outgoing = false)
        }

    }

    override fun getAppSendingBlock(view: View?): View? {
        val shouldAutoDownload = (context?.applicationContext as MyApp)
            .persistenceStorage
            .autoBackupEnabled

        val contentUrl = message?.contentJson?.contentUrl
        // Only an outgoing message whose content is still a remote https URL and whose status is
        // Pending triggers a download here, full or thumbnail-only by the same auto-backup rule as
        // the receiving block.
        return if (contentUrl != null && contentUrl.startsWith("https://") && message?.contentAsyncStatus == FileAsyncStatus.Pending) {
            if (shouldAutoDownload) {
                MediaUtils.startFileDownload(context!!, message!!)
                inflateView(
                    view,
                    leftTop = 16f,
                    rightTop = 16f,
                    leftBottom = 16f,
                    rightBottom = 0f,
                    backgroundColor = R.color.colorAccent,
                    uploading = message?.dispatchState == DispatchState.Cached,
                    outgoing = true
                )
            } else {
                MediaUtils.requestThumbDownload(context!!, message!!)
                inflateView(
                    view,
                    leftTop = 16f,
                    rightTop = 16f,
                    leftBottom = 16f,
                    rightBottom = 0f,
                    backgroundColor = R.color.colorAccent,
                    uploading = message?.dispatchState == DispatchState.Cached,
                    outgoing = true
                )
            }
        } else {

            if (message?.contentAsyncStatus == FileAsyncStatus.Done){
                val fileUri = message?.contentJson?.thumbUrl
                if (fileUri != null) {
                    val fileUriPathExists = File(fileUri).exists()
                    if (!fileUriPathExists) MediaUtils.requestThumbDownload(context!!, message!!)
                }
            }
            inflateView(
                view,
                leftTop = 16f,
                rightTop = 16f,
                leftBottom = 16f,
                rightBottom = 0f,
                backgroundColor = R.color.colorAccent,
                uploading = message?.dispatchState == DispatchState.Cached,
                outgoing = true
            )
        }
    }

    override fun clearAppIntentData() {
        // Drops the picked records so the next pick or editor block starts empty.
        message?.contentJsonList = null
    }

    override fun getAppBottomDock(): View? {
        val dockView: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_imageapp_appdock, null)
        (dockView.findViewById<View>(R.id.attachmentTypeIcon) as ImageView).setImageResource(R.drawable.video_attachment)
        (dockView.findViewById<View>(R.id.attachmentTypeTitle) as TextView).text =
            context?.getString(R.string.video)
        return dockView
    }

    override fun onAppDockViewClicked(): Boolean {
        // Returns true even when no async host is attached, so the click counts as handled without
        // opening the picker.
        val methods = asyncMethods ?: return true

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "video/*"
        // Allows several videos at once; the extra carries this app's id with the request.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra("extra_app_id", this.id)
        methods.startActivityForResult(intent, this)
        return true
    }

    /**
     * Only acts when contentUrl is set. A Done download opens the video, a Cancelled one is handed
     * to onMessageShared, and any other status does nothing.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        val contentUrl = message?.contentJson?.contentUrl
        contentUrl?.also {
            if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                open(message)
            } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                this.asyncMethods?.onMessageShared(message!!)
            }
        }
        return true
    }

    override fun onAppSendingBlockViewClicked(): Boolean {
        val contentUrl = message?.contentJson?.contentUrl
        contentUrl?.also {
            // Order matters: Done opens first, and MediaUtils.isCancelledDownload is checked
            // before the plain Cancelled status. A cancelled download therefore goes to
            // onMessageShared, and any other Cancelled message goes to onMessageSaved.
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                    open(message)
                } else if (MediaUtils.isCancelledDownload(message)) {
                    this.asyncMethods?.onMessageShared(message!!)
                } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    this.asyncMethods?.onMessageSaved(message!!)
                }
            }
        }
        return true
    }

    /**
     * After the base setup, adds Share and Save entries to both the sending and receiving menus.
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
        sendingMenus.add(
            MenuItem(
                MENU_SAVE_ID,
                context.getString(R.string.save),
                R.drawable.save_menu_icon,
                75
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
        receivingMenus.add(
            MenuItem(
                MENU_SAVE_ID,
                context.getString(R.string.save),
                R.drawable.save_menu_icon,
                75
            )
        )
    }

    /**
     * Share runs share(), Save hands the message to onMessageSelected when one is set, and any
     * other id goes to the base class.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.id) {
            MENU_SHARE_ID -> {
                share()
            }
            MENU_SAVE_ID -> {
                if (message != null) {
                    asyncMethods?.onMessageSelected(message!!)
                }
            }
            else -> return super.onMenuItemClicked(item)
        }
        return true
    }

    /**
     * Only a URI list from the picker is handled; any other intent data returns false and leaves
     * the message untouched.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean =
        when (appIntentData) {
            is AppIntentData.AppIntentDataUriList -> parseGalleryData(appIntentData.uriList)
            else -> false
        }

    /**
     * Builds one content record from a picked URI and appends it to tempMessage, but only when the
     * copy to cache succeeds; otherwise tempMessage gets nothing for this URI.
     */
    private fun parseGalleryData(contentUri: Uri, tempMessage: Message?) {
        val contentJson = ContentJson()
        val fileMimeType = context!!.contentResolver.getType(contentUri)
        contentJson.name = DataHelper.getDisplayName(context!!.contentResolver, contentUri)
        contentJson.type = fileMimeType
        // Size comes from the file descriptor's statSize and falls back to 0 when no descriptor is
        // returned. The descriptor is closed right after reading it.
        context!!.contentResolver.openFileDescriptor(contentUri, "r")
            .also {
                contentJson.size = if (it != null) {
                    val size = it.statSize
                    it.close()
                    size
                } else {
                    0
                }
            }
        val fileHelper = FileHelper(context!!)
        val fileUrl = fileHelper.copyUriToCache(contentUri)
        if (fileUrl != null) {
            tempMessage?.contentType = contentType
            // The record points at the cached copy, so later reads do not depend on the picker URI
            // staying readable.
            contentJson.contentUrl = fileUrl

            val imageDimension = ChatHelper.getImageDimensionFromPath(fileUrl)
            if (imageDimension != null) {
                contentJson.width = imageDimension.width.toDouble()
                contentJson.height = imageDimension.height.toDouble()
            }

            contentJson.duration = getDurationInSec(context, fileUrl)
            // The thumbnail is taken from the original URI; a null thumbnail just leaves thumbUrl
            // unset.
            val thumb = createThumb(contentUri)

            if (thumb != null) {
                val thumbUrl = fileHelper.saveThumbnail(thumb)
                contentJson.thumbUrl = thumbUrl
            }

            tempMessage?.addContentJson(contentJson)
        }
    }

    /**
     * Builds a record for a file already on disk and appends it to tempMessage. The MIME type
     * comes from the extension alone, so a file without a known extension gets a null type.
     */
    private fun parseGalleryData(file: File, tempMessage: Message?) {
        val fileHelper = FileHelper(context!!)
        val path = file.absolutePath
        // The path is URL-encoded before the extension lookup because that lookup parses its
        // argument as a URL.
        val encodedPath = URLEncoder.encode(path, "UTF-8")
        val extension = MimeTypeMap.getFileExtensionFromUrl(encodedPath)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val contentJson = ContentJson()
        contentJson.name = file.name
        contentJson.type = mimeType
        contentJson.size = file.length()
        contentJson.duration = getDurationInSec(context, file.absolutePath)
        tempMessage?.contentType = contentType
        contentJson.contentUrl = file.absolutePath
        val fileUri = Uri.fromFile(file)
        val imageDimension = ChatHelper.getImageDimensionFromPath(file.absolutePath)
        if (imageDimension != null) {
            contentJson.width = imageDimension.width.toDouble()
            contentJson.height = imageDimension.height.toDouble()
        }
        val thumb = createThumb(fileUri)
        if (thumb != null) {
            val thumbUrl = fileHelper.saveThumbnail(thumb)
            contentJson.thumbUrl = thumbUrl
        }

        tempMessage?.addContentJson(contentJson)
    }



    /**
     * Clears the current list first, then fills a copy of the message. The copy is merged back
     * only after every URI is processed, so earlier records do not reach the message if a later
     * download fails.
     */
    private suspend fun parseGalleryData(uriList: List<Uri?>): Boolean {
        message?.contentJsonList = null
        val tempMessage = message?.copy()

        uriList.forEach {
            // Gives coroutine cancellation a chance to stop the work between URIs.
            yield()
            if (it == null) return@forEach

            val uriString = it.toString()

            // The direct path is taken unless the URI contains both the photos content provider
            // authority and "mediakey"; only those URIs go through the download path with a
            // progress dialog.
            if (!uriString.contains("com.google.android.apps.photos.contentprovider") || !it.toString().contains("mediakey")) {
                parseGalleryData(it, tempMessage)
            } else {
                // The dialog must be created and shown on the main thread, so this step switches
                // dispatcher.
                val progressDialog = withContext(Dispatchers.Main) {
                    ProgressDialog(context!!).apply {
                        setMessage("Downloading...")
                        show()
                    }
                }

                val fileUrl = try {
                    FileHelper(context!!).copyUriToCache(it)
                } finally {
                    // Runs under NonCancellable so the dialog is dismissed even when the copy
                    // throws or the coroutine is cancelled.
                    withContext(NonCancellable + Dispatchers.Main) { progressDialog.dismiss() }
                }

                if (fileUrl != null) {
                    parseGalleryData(File(fileUrl), tempMessage)
                } else {
                    // A failed download ends the whole pick with false, and the message keeps the
                    // list cleared above.
                    return false
                }
            }
            // Marks the copy as pending content in the cached dispatch state, so the sending
            // bubble shows it as uploading.
            tempMessage?.contentAsyncStatus = FileAsyncStatus.Pending
            tempMessage?.dispatchState = DispatchState.Cached
        }

        if (tempMessage != null) {
            message?.copyMessage(tempMessage)
        }
        // Returns true for any non-empty list, even one made only of null entries.
        return uriList.isNotEmpty()
    }

    override fun getPreviewIcon(): Int? {
        return R.drawable.video_attachment
    }

    override fun getPreviewText(): String? {
        val contentJson = message?.contentJson
        // The stored duration is whole seconds, so it is scaled back to milliseconds for
        // formatting; with no content record the plain label is returned.
        val duration = contentJson?.duration?.let { ChatHelper.formatElapsedTime(it * 1000) }
        return if (duration != null) "${context?.getString(R.string.video)} ($duration)"
        else context?.getString(R.string.video)
    }

    override fun getPreviewNotificationEmoji(): String? {
        return "\uD83C\uDFA5"
    }

    companion object {
        private const val TAG = "VideoApp"
        /**
         * Maximum thumbnail width in pixels, used by createThumb.
         */
        const val THUMB_SIZE = 300
        const val MENU_SAVE_ID = 250

        /**
         * Sets skipCompression on every record of the message; a null or empty list is left as is.
         */
        private fun changeCompressionSkipState(message: Message?, skip: Boolean) {
            if (!message?.contentJsonList.isNullOrEmpty()) {
                message?.contentJsonList?.forEach {
                    it.skipCompression = skip
                }
            }
        }




        /**
         * Adds one preview per record that has a contentUrl. If any record passes
         * DataHelper.pdfSize with 100, the compression choice is forced and hidden.
         */
        fun generateEditorBlock(
            context: Context?,
            message: Message?,
            app: BaseAppBlock
        ): View? {
            val editorView: View =
                LayoutInflater.from(context).inflate(R.layout.layout_videoapp_editorblock, null)
            val previewContainer: LinearLayout =
                editorView.findViewById(R.id.previewContainer)

            var showCompressionBlock = false

            if (!message?.contentJsonList.isNullOrEmpty()) {

                message!!.contentJsonList!!.forEach {
                    val contentUrl: String? = it.contentUrl
                    if (contentUrl != null) {
                        previewContainer.addView(
                            generateEditorBlockItemView(
                                context,
                                contentUrl,
                                it.thumbUrl,
                                message,
                                editorView,
                                it.duration,
                                app
                            )
                        )

                    }

                    if (DataHelper.pdfSize(it.size, 100)) {
                        showCompressionBlock = true
                    }
                }
            }
            val compressionCheckbox: CheckBox = editorView.findViewById(R.id.checkbox)
            val originalVideoTitle: TextView = editorView.findViewById(R.id.tvActualSize)

            originalVideoTitle.setOnClickListener {
                compressionCheckbox.isChecked = !compressionCheckbox.isChecked
            }

            // In the forced case the checkbox is checked and disabled, its group is hidden, and
            // every record is marked to skip compression.
            if (showCompressionBlock) {
                compressionCheckbox.apply {
                    isChecked = true
                    isEnabled = false
                }

                editorView.findViewById<Group>(R.id.checkboxLayout).visibility = View.GONE

                changeCompressionSkipState(message, skip = true)
            } else {
                compressionCheckbox.apply {
                    isEnabled = true
                }

                // Otherwise each toggle, including a tap on the size title, writes the checkbox
                // state to all records.
                compressionCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    changeCompressionSkipState(message, isChecked)
                }
            }

            previewContainer.invalidate()

            return editorView
        }

        /**
         * Builds one editor preview with duration, thumbnail, close and open actions. The closures
         * capture message and contentUrl, so they act on that message's current list when clicked.
         */
        fun generateEditorBlockItemView(
            context: Context?,
            contentUrl: String,
            thumbUrl: String?,
            message: Message,
            parentView: View,
            videoDuration: Long,
            app: BaseAppBlock
        ): View {
            val editorBlockItemView: View =
                LayoutInflater.from(context).inflate(R.layout.layout_videoapp_editor_preview_item, null)
            val contentUri =
                if (contentUrl.startsWith("content://")) Uri.parse(contentUrl) else Uri.fromFile(
                    File(contentUrl)
                )


            val image: SelectableRoundedImageView =
                editorBlockItemView.findViewById(R.id.preview)
            val selectedVideoDuration: TextView = editorBlockItemView.findViewById(R.id.tvDuration)

            val closeButton: ImageView = editorBlockItemView.findViewById(R.id.btnClose)

            // videoDuration is in seconds; multiplying by 1000 gives the milliseconds the
            // formatter takes, e.g. 95 becomes 95000.
            selectedVideoDuration.text =  ChatHelper.formatElapsedTime(videoDuration * 1000)

            // Prefers the record's own thumbnail and falls back to the message's first thumbnail
            // URL; a failed load shows the video icon.
            val thumb = if (thumbUrl != null) thumbUrl else message.messageThumbUrls?.get(0)
            Glide.with(parentView)
                .load(thumb)
                .error(R.drawable.video_attachment)
                .centerCrop()
                .thumbnail(0.25f)
                .into(
                    imageRoundCorner(
                        context, image, 10f, 10f,
                        10f, 10f, 0.0f, R.color.colorAccent, ImageView.ScaleType.CENTER_CROP
                    )
                )

            closeButton.setOnClickListener {
                (editorBlockItemView.parent as ViewGroup).removeView(editorBlockItemView)
                // Removes every record with this contentUrl. When none remain,
                // onConversationOpened is called with this app.
                message.contentJsonList = message.contentJsonList?.filter { it.contentUrl != contentUrl }
                if(message.contentJsonList.isNullOrEmpty()) app.appAsyncMethods?.onConversationOpened(app)
            }

            image.setOnClickListener {
                if (context != null) {
                    DateUtils.getRelativeDateTime(context, Date(TimeSource.currentTimeMillis()), true)
                    // Opens the full-screen viewer with both the local path and the message.
                    val intent = Intent(context, VideoViewerActivity::class.java)
                    intent.putExtra("path", contentUrl)
                    intent.putExtra("messageObject", message)
                    context.startActivity(intent)
                }
            }
            return editorBlockItemView
        }

        /**
         * Returns whole seconds by integer division of the millisecond metadata, e.g. 95500 ms
         * gives 95. A null URL, unreadable source or missing duration returns 0. The retriever is
         * released in finally, even on the early return.
         */
        fun getDurationInSec(context: Context?, contentUrl: String?): Long {
            var duration: Long = 0
            val retriever = MediaMetadataRetriever()
            try {
                contentUrl?.let {
                    val contentUri =
                        if (contentUrl.startsWith("content://")) Uri.parse(contentUrl) else Uri.fromFile(
                            File(contentUrl)
                        )
                    retriever.setDataSource(context, contentUri)
                    duration = java.lang.Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                    duration /= 1000
                    return duration

                }

            }
            catch (e: Exception) {
                e.printStackTrace()
            } finally {
                retriever.release()
            }

            return duration
        }

        /**
         * Sets the scale type and turns off oval drawing, then returns the same view so it can be
         * passed straight to Glide's into.
         */
        private fun imageRoundCorner(
            context: Context?, imageView: SelectableRoundedImageView,
            leftTop: Float, rightTop: Float, leftBottom: Float, rightBottom: Float,
            border: Float, borderColor: Int, scaleType: ImageView.ScaleType?
        ): SelectableRoundedImageView {
            imageView.scaleType = scaleType
            imageView.setOval(false)
            return imageView
        }
    }
}
