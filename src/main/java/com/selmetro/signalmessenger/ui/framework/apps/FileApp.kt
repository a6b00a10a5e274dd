/*
 * Builds everything the chat shows for a file attachment: the attachment-dock button, the editor
 * preview of picked files, and the sent and received bubbles, with a different layout for image,
 * video, audio and any other document type. The bubble getters first start a full or
 * thumbnail-only download through MediaUtils, depending on the stored auto-download flag, and then
 * inflate the layout that matches the MIME type. Picked URIs arrive through setAppIntentData and
 * go to the list overload of parseGalleryData. That overload fills ContentJson entries on a copy
 * of the inherited message and copies it back afterwards. Click handlers open finished files in a
 * viewer activity or through an ACTION_VIEW intent, or pass unfinished messages back to
 * asyncMethods.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import app.chat.actions.AppMediaPlayer
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.FileProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.call.status.ChatHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ccp.comm.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.joooonho.SelectableRoundedImageView
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.panacea.PwaPanaceaActivity
import com.selmetro.signalmessenger.ui.activities.ImageViewerActivity
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.FileExtensions
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import com.selmetro.signalmessenger.ui.views.VideoViewerActivity
import app.prefs.DateUtils
import model.ThumbnailCandidate
import app.backup.DataHelper
import app.backup.FileHelper
import helpers.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.media.util.MediaUtils
import app.chat.input.PlayPauseController
import thumbnail.loader.ThumbnailManager
import java.io.File
import java.net.URLEncoder
import java.util.Date
import java.util.Locale

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class FileApp : ProgressIndicatingApp() {

    /**
     * Holds the view from the last getAppEditorBlock call; each call replaces it with a freshly
     * generated block.
     */
    var editorBlockView: View? = null

    /**
     * The id set here is the value onAppDockViewClicked puts into the picker intent as
     * "extra_app_id".
     */
    init {
        id = 16
        contentType = ContentType.File
    }

    /**
     * Dropping the list discards every file picked for the editor, so the next generateEditorBlock
     * builds an empty preview container.
     */
    override fun clearAppIntentData() {
        message?.contentJsonList = null
    }

    /**
     * Reuses the image app's dock layout and only swaps its icon and title. It is inflated without
     * a parent, so the caller attaches it.
     */
    override fun getAppBottomDock(): View? {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_imageapp_appdock, null)
        val imgIcon = view.findViewById<View>(R.id.attachmentTypeIcon) as ImageView
        imgIcon.setImageResource(R.drawable.file_attachment)
        val txtTitle = view.findViewById<View>(R.id.attachmentTypeTitle) as TextView
        txtTitle.text = context?.getString(R.string.files)
        return view
    }

    /**
     * The block is regenerated from the current message and media player on every call, so it
     * always reflects the present contentJsonList.
     */
    override fun getAppEditorBlock(): View? {
        editorBlockView = generateEditorBlock(context, message, this, mediaPlayer)
        return editorBlockView
    }

    private fun getImageTypeEditorBlock(): View? {
        return ImageApp.generateEditorBlock(context, message, this)
    }

    /**
     * Download side effects run before any view is built. A Pending message starts a full download
     * or a thumbnail-only one. A Done message whose thumbUrl is set but whose file is gone asks
     * for the thumbnail again. Any other status starts nothing. The layout is then chosen by the
     * message's MIME type.
     */
    override fun getAppReceivingBlock(view: View?): View? {
        //auto load for receiving messages

        val ctx = context
        val appContext = ctx?.applicationContext
        val storage = (appContext as MyApp)
            .persistenceStorage
        // The autoBackupEnabled flag is what decides between a full download and a thumbnail-only
        // download for incoming files.
        val autoDownloadEnabled = storage.autoBackupEnabled

        if (message?.contentAsyncStatus == FileAsyncStatus.Pending) {
            if (autoDownloadEnabled) {
                //If autoDownload enabled, we start the full download
                MediaUtils.startFileDownload(context!!, message!!)
            } else {
                //Otherwise we start thumb-only download
                MediaUtils.requestThumbDownload(context!!, message!!)
            }
        } else if (message?.contentAsyncStatus != null) {
            // Only Done is handled here. A Cancelled or in-progress status falls through without
            // starting any request.
            if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                //already completed but the thumb is missing, so we download the thumb again
                if (message?.contentJson?.thumbUrl != null && !(File(
                        message?.contentJson?.thumbUrl
                    ).exists())
                )
                    MediaUtils.requestThumbDownload(context!!, message!!)
            }
        }

        // Branches are tested in order and the first match wins. A type found in none of the three
        // lists, including a null type, gets the document layout.
        return when {
            DataHelper.imageMimeTypes.contains(message?.contentJson?.type) -> {
                getImageTypeSendingBlock(
                    R.layout.layout_imageapp_receivingblock,
                    isUploading = false
                )
            }

            // Incoming videos pass 0 as the bottom-left value, while the sending side passes 0 as
            // bottom-right. Otherwise both directions use the same builder.
            DataHelper.videoMimeTypes.contains(message?.contentJson?.type) -> {
                getVideoTypeSendingBlock(
                    topLeft = 16f,
                    topRight = 16f,
                    bottomLeft = 0f,
                    bottomRight = 16f,
                    isUploading = false
                )
            }

            DataHelper.audioMimeTypes.contains(message?.contentJson?.type) -> {
                getAudioTypeReceivingBlock()
            }

            else -> {
                getDocumentTypeReceivingBlock(isUploading = false)
            }
        }
    }

    override fun getAppSendingBlock(view: View?): View? {

        //start thumb download only for some files on attach from other apps
        val ctx = context
        val appContext = ctx?.applicationContext
        val storage = (appContext as MyApp)
            .persistenceStorage
        val autoDownloadEnabled = storage.autoBackupEnabled
        // The value is a nullable Boolean, so it is null when contentUrl is null. The check below
        // compares it with true so that null counts as false.
        val fromOtherApps = message?.contentJson?.contentUrl?.startsWith("https://")

        if ((fromOtherApps == true) && message?.contentAsyncStatus != null
            && message?.contentAsyncStatus == FileAsyncStatus.Pending
        ) {
            if (autoDownloadEnabled) {
                //If autoDownload enabled, we start the full download
                MediaUtils.startFileDownload(context!!, message!!)
            } else {
                //Otherwise we start thumb-only download
                MediaUtils.requestThumbDownload(context!!, message!!)
            }
        } else if (message?.contentAsyncStatus != null) {
            if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                //already completed but the thumb is missing, so we download the thumb again
                if (message?.contentJson?.thumbUrl != null && !(File(
                        message?.contentJson?.thumbUrl
                    ).exists())
                )
                    MediaUtils.requestThumbDownload(context!!, message!!)
            }
        }

        // The upload state comes only from dispatchState. The list overload of parseGalleryData
        // marks newly picked messages Cached, so their bubbles first render as uploading.
        val isUploading = message?.dispatchState == DispatchState.Cached
        return when {
            DataHelper.imageMimeTypes.contains(message?.contentJson?.type) -> {
                getImageTypeSendingBlock(
                    R.layout.layout_imageapp_sendingblock,
                    isUploading = isUploading
                )
            }

            DataHelper.videoMimeTypes.contains(message?.contentJson?.type) -> {
                getVideoTypeSendingBlock(
                    topLeft = 16f,
                    topRight = 16f,
                    bottomLeft = 16f,
                    bottomRight = 0f,
                    isUploading = isUploading
                )
            }

            DataHelper.audioMimeTypes.contains(message?.contentJson?.type) -> {
                getAudioTypeSendingBlock(isUploading = isUploading)
            }

            else -> {
                getDocumentTypeSendingBlock(isUploading = isUploading)
            }
        }
    }

    /**
     * Returns one emoji per category, using the same image, video, audio and document order as the
     * bubble builders. It returns null when the message has no MIME type.
     */
    override fun getPreviewNotificationEmoji(): String? {
        if (message?.contentJson?.type != null) {
            return when {
                DataHelper.imageMimeTypes.contains(message?.contentJson?.type) -> {
                    "\uD83D\uDCF7"
                }

                DataHelper.videoMimeTypes.contains(message?.contentJson?.type) -> {
                    "\uD83C\uDFA5"
                }

                DataHelper.audioMimeTypes.contains(message?.contentJson?.type) -> {
                    "\uD83C\uDFB5"
                }

                else -> {
                    "\uD83D\uDCC4"
                }
            }
        } else {
            return null
        }
    }

    /**
     * Uses the same category order as the emoji preview, returning a drawable id per category, or
     * null when no type is set.
     */
    override fun getPreviewIcon(): Int? {
        if (message?.contentJson?.type != null) {
            return when {
                DataHelper.imageMimeTypes.contains(message?.contentJson?.type) -> {
                    R.drawable.gallery_attachment
                }

                DataHelper.videoMimeTypes.contains(message?.contentJson?.type) -> {
                    R.drawable.video_attachment
                }

                DataHelper.audioMimeTypes.contains(message?.contentJson?.type) -> {
                    R.drawable.audio_attachment
                }

                else -> {
                    R.drawable.file_attachment
                }
            }
        } else {
            return null
        }
    }

    /**
     * Video and audio previews append the formatted length. The stored duration is in seconds and
     * is multiplied by 1000 for formatElapsedTime; for example, 75 becomes 75000 ms. Documents go
     * to getProperPreviewForDocuments.
     */
    override fun getPreviewText(): String? {
        if (message?.contentJson?.type != null) {
            return when {
                DataHelper.imageMimeTypes.contains(message?.contentJson?.type) -> {
                    context?.getString(R.string.photo)
                }

                DataHelper.videoMimeTypes.contains(message?.contentJson?.type) -> {
                    val durationText = message?.contentJson?.let {
                        ChatHelper.formatElapsedTime(
                            it.duration * 1000
                        )
                    }
                    if (durationText != null) {
                        "${context?.getString(R.string.video)} ($durationText)"
                    } else {
                        context?.getString(R.string.video)
                    }
                }

                DataHelper.audioMimeTypes.contains(message?.contentJson?.type) -> {
                    val durationText = message?.contentJson?.let {
                        ChatHelper.formatElapsedTime(
                            it.duration * 1000
                        )
                    }
                    if (durationText != null) {
                        "${context?.getString(R.string.audio)} ($durationText)"
                    } else {
                        context?.getString(R.string.audio)
                    }
                }

                else -> {
                    // For documents the duration field carries the page count, which is what the
                    // Uri overload of parseGalleryData stores there from getPdfPageCount.
                    getProperPreviewForDocuments(
                        message?.contentJson?.name,
                        message?.contentJson?.type,
                        message?.contentJson?.duration
                    )
                }
            }
        } else {
            return null
        }
    }

    /**
     * Builds the document preview from the file name, or the localized "document" string when the
     * name is null. A page suffix is added only for types ending in "/pdf" with a non-null,
     * non-zero count. For example, "report.pdf", "application/pdf" and 3 give "report.pdf (3
     * pages)", a count of 1 gives "(1 page)", and a count of 0 gives just "report.pdf".
     */
    private fun getProperPreviewForDocuments(
        name: String?,
        contentType: String?,
        pageCount: Long?
    ): String? {
        val contentNameText = name ?: context?.getString(R.string.document)!!
        val text =
            if (contentType?.endsWith("/pdf") == true) if (pageCount == 1L) "page" else "pages" else null
        return if (pageCount != 0L && pageCount != null && text != null) {
            return "$contentNameText ($pageCount $text)"
        } else {
            contentNameText
        }
    }

    private fun getDuration(): String {
        val retriever = MediaMetadataRetriever()
        val contentUrl = message?.contentJson?.contentUrl
        if (contentUrl != null) {
            val media = if (contentUrl.startsWith("content://")) {
                Uri.parse(contentUrl)
            } else {
                Uri.fromFile(File(contentUrl))
            }
            retriever.setDataSource(context, media)
            val timeInMillisec =
                java.lang.Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
            retriever.release()
            return ChatHelper.formatElapsedTime(timeInMillisec)
        }
        return ""
    }

    private fun getThumbResourceForFile(): Int {
        val splitName = message?.contentJson?.name?.split(".")
        val contentJsonExtension = splitName?.last() ?: ""
        return when (contentJsonExtension) {
            FileExtensions.Pdf.type -> R.drawable.ic_filetype_pdf
            FileExtensions.Doc.type, FileExtensions.Docx.type -> R.drawable.ic_filetype_doc
            FileExtensions.Xls.type, FileExtensions.Xlsx.type -> R.drawable.ic_filetype_xls
            FileExtensions.Zip.type -> R.drawable.ic_filetype_zip
            else -> R.drawable.ic_filetype_file
        }
    }

    /**
     * Received audio bubbles never show upload progress, so isUploading is fixed to false.
     */
    private fun getAudioTypeReceivingBlock(): View? {
        return inflateAudioAppView(
            R.layout.layout_audioapp_receiving_block,
            false,
            false
        )
    }

    private fun getAudioTypeSendingBlock(isUploading: Boolean): View? {
        return inflateAudioAppView(R.layout.layout_audioapp_sending_block, isUploading, true)
    }

    /**
     * Both document wrappers share inflateDocumentBlock. They differ only in layout, icon set and
     * progress direction.
     */
    private fun getDocumentTypeReceivingBlock(isUploading: Boolean = false): View? {
        return inflateDocumentBlock(
            R.layout.layout_documentapp_receiving_block,
            isSendingBlock = false,
            isUploading = isUploading
        )
    }

    private fun getDocumentTypeSendingBlock(isUploading: Boolean = false): View? {
        return inflateDocumentBlock(
            R.layout.layout_documentapp_sending_block,
            isSendingBlock = true,
            isUploading = isUploading
        )
    }

    /**
     * The extension is the text after the last dot of the name. A name with no dot splits into one
     * part, so the whole name acts as the extension. For example, "README" gets the generic icon,
     * keeps "README" as its title (removeSuffix finds no ".README"), and shows ".readme" in the
     * size label. A null name gives an empty extension.
     */
    @SuppressLint("InflateParams")
    private fun inflateDocumentBlock(
        layoutId: Int,
        isSendingBlock: Boolean = true,
        isUploading: Boolean = false
    ): View? {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(layoutId, null)
        val name = view.findViewById<View>(R.id.name) as TextView
        val thumb = view.findViewById<ImageView>(R.id.thumb)
        val preview = view.findViewById<ImageView>(R.id.filePreview)
        val previewContainer: FrameLayout? = view.findViewById(R.id.preview_container)

        val fileName = message?.contentJson?.name
        val splitName =
            fileName?.split(".")
        val contentJsonExtension = splitName?.last() ?: ""
        val extension = contentJsonExtension

        // Icons are picked by an exact, case-sensitive match against the FileExtensions type
        // strings. The sending and receiving sets differ.
        thumb.setImageResource(
            when (contentJsonExtension) {
                FileExtensions.Pdf.type -> if (isSendingBlock) R.drawable.ic_file_pdf_sender else R.drawable.ic_file_pdf_receive
                FileExtensions.Doc.type, FileExtensions.Docx.type -> if (isSendingBlock) R.drawable.ic_file_docx_sender else R.drawable.ic_file_docx_receive
                FileExtensions.Xls.type, FileExtensions.Xlsx.type -> if (isSendingBlock) R.drawable.ic_file_xls_sender else R.drawable.ic_file_xls_receive
                FileExtensions.Zip.type -> if (isSendingBlock) R.drawable.ic_file_zip_sender else R.drawable.ic_file_zip_receive
                else -> {
                    if (isSendingBlock) R.drawable.ic_file_sender else R.drawable.ic_file_receive
                }
            }
        )

        // The image preview area appears only when a thumbnail path is set. Its container is
        // resized to the default bubble width and two thirds of it for height; for example, 300
        // becomes 300×200.
        val thumbUrl = message?.contentJson?.thumbUrl
        if (thumbUrl != null) {
            preview.visibility = View.VISIBLE
            val params = previewContainer?.layoutParams
            params?.width = ChatHelper.getDefaultBubbleSize()
            params?.height = ChatHelper.getDefaultBubbleSize() * 2 / 3
            previewContainer?.layoutParams = params
            val thumbPath = message?.contentJson?.thumbUrl
            // The listener hides the preview if the thumbnail file can't be loaded. Both callbacks
            // return false, so Glide still performs its normal handling afterwards.
            Glide.with(preview)
                .load(Uri.fromFile(File(thumbPath)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        preview.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(preview)
        }

        // Shows the name without its extension, because the extension is shown separately in the
        // size label.
        name.text = fileName?.removeSuffix(".$contentJsonExtension")

        val size = view.findViewById<View>(R.id.fileSize) as TextView
        val fileSizeReadable = ChatHelper.formatFileSize(message?.contentJson?.size)
        // The label reads "<readable size> | .<extension>", with the extension lowercased using
        // the default locale.
        size.text = "$fileSizeReadable | .${extension.lowercase(Locale.getDefault())}"

        // The type icon is visible only after the progress view reports COMPLETED, the message is
        // Done, and the local file exists. In every other state it is hidden.
        prepareProgressView(view, isUploading, isSendingBlock, true, true) { state ->
            if (state == ProgressIndicatingApp.ProgressingAppState.COMPLETED
                && message?.contentAsyncStatus == FileAsyncStatus.Done
                && File(message?.contentJson?.contentUrl).exists()
            ) {
                thumb.visibility = View.VISIBLE
            } else {
                thumb.visibility = View.GONE
            }
        }
        return view
    }

    /**
     * Used for both directions; only the corner values and the upload flag differ. The preview
     * comes from the local thumbnail file when contentUrl is null, empty or a remote http link.
     * Otherwise Glide draws a frame of the video itself and the view is sized from the video's
     * dimensions.
     */
    @SuppressLint("InflateParams")
    private fun getVideoTypeSendingBlock(
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float,
        isUploading: Boolean = false
    ): View? {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.layout_videoapp_sendingblock, null)
        val playButton = view.findViewById<ImageView>(R.id.videoPlayButton)
        val imageView = view.findViewById<View>(R.id.imageView) as SelectableRoundedImageView
        view.findViewById<View>(R.id.errorView)
        val previewView = imageRoundCorner(
            imageView,
            topLeft,
            topRight,
            bottomLeft,
            bottomRight,
            3f,
            ImageView.ScaleType.CENTER_CROP
        )
        val contentUrl = message?.contentJson?.contentUrl
        // With no local video, the bubble keeps the default size and the stored thumbnail is drawn
        // into it. If there is no thumbnail either, the image is cleared.
        if (contentUrl == null || contentUrl.isEmpty() || contentUrl.startsWith("http")) {
            val thumbUrl = message?.contentJson?.thumbUrl
            if (thumbUrl?.isNotEmpty() == true) {
                ChatHelper.setBubbleSize(previewView)
                Glide.with(view)
                    .load(Uri.fromFile(File(thumbUrl)))
                    .centerCrop()
                    .thumbnail(0.25f)
                    .into(previewView)
            } else {
                ChatHelper.setBubbleSize(previewView)
                previewView.setImageBitmap(null)
            }
        } else {
            val media = if (contentUrl.startsWith("content://")) {
                Uri.parse(contentUrl)
            } else if (contentUrl.startsWith("http")) {
                null
            } else {
                Uri.fromFile(File(contentUrl))
            }
            if (media != null) {
                // If the video's dimensions can't be read, the preview falls back to the default
                // bubble size.
                val videoSize = ChatHelper.getVideoSize(context!!, contentUrl)
                if (videoSize != null) {
                    val width = videoSize.width
                    val height = videoSize.height
                    ChatHelper.setSizedView(previewView, videoSize)
                } else {
                    ChatHelper.setBubbleSize(previewView)
                }

                Glide.with(view)
                    .load(media)
                    .centerCrop()
                    .thumbnail(0.25f)
                    .into(previewView)
            } else {
                ChatHelper.setBubbleSize(previewView)
            }
        }
        // The play overlay appears only once the transfer is Done, because playback needs the
        // local file.
        playButton.visibility =
            if (message?.contentAsyncStatus == FileAsyncStatus.Done) View.VISIBLE else View.GONE
        prepareProgressView(view, isUploading, true, false, false, true) { }
        return view
    }

    /**
     * Applies the given scale type, turns off oval mode on the view, and returns the same instance
     * so the caller can keep chaining on it.
     */
    private fun imageRoundCorner(
        imageView: SelectableRoundedImageView,
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float,
        radius: Float,
        scaleType: ImageView.ScaleType
    ): SelectableRoundedImageView {
        imageView.scaleType = scaleType
        imageView.setOval(false)
        return imageView
    }

    /**
     * Builds an audio bubble that shares the single inherited mediaPlayer with every other audio
     * bubble. A bubble controls playback only while the player's source equals this message's
     * contentUrl. This call also reassigns the inherited progressView field to this layout's
     * indicator.
     */
    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    private fun inflateAudioAppView(
        layoutId: Int,
        isUploading: Boolean,
        isSendingBlock: Boolean
    ): View? {
        val view: View = LayoutInflater.from(context).inflate(layoutId, null)

        var txtTitle = view.findViewById<View>(R.id.name) as TextView
        txtTitle.text = message?.contentJson?.name

        progressView =
            view.findViewById<View>(R.id.progressView) as CircularProgressIndicator

        val errorImage = view.findViewById<View>(R.id.errorView)
        val playPauseButton = view.findViewById<View>(R.id.playPauseButton) as ImageView

        val duration = view.findViewById<View>(R.id.duration) as TextView
        val progress = view.findViewById<View>(R.id.seekBar) as SeekBar

        // Only seeks made by the user are forwarded, and only when the player is currently on this
        // message's file. Progress updates made by code therefore don't move the player.
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    if (message?.contentJson?.contentUrl != null && message?.contentJson?.contentUrl == mediaPlayer?.source) {
                        mediaPlayer?.seekTo(progress)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // Stops the parent from intercepting touches while the seek bar is pressed, so a scrolling
        // list does not take over a drag. The event is then passed to the seek bar itself and
        // consumed.
        progress.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            v.onTouchEvent(event)
            // Return true to consume the event
            true
        }

        // The click does nothing without a player, and shows a toast if the local file is missing.
        // If this file is already playing, the click pauses it. Otherwise any other file playing
        // is paused, the source is switched, a new PlayPauseController is attached to this
        // bubble's views, and playback starts.
        playPauseButton.setOnClickListener {
            if (mediaPlayer != null) {

                val fileExists = File(message?.contentJson?.contentUrl!!).exists()
                if (!fileExists) {
                    context?.let { showShortToast(it, "Something went wrong! Please try again") }
                    return@setOnClickListener
                }

                if (mediaPlayer?.isPlaying()!!
                    && message?.contentJson?.contentUrl != null
                    && mediaPlayer?.source == message?.contentJson?.contentUrl
                ) {
                    mediaPlayer?.pause()
                    return@setOnClickListener
                }

                if (message?.contentJson?.contentUrl != null
                    && mediaPlayer?.source != message?.contentJson?.contentUrl
                ) {
                    if (mediaPlayer?.isPlaying()!!) {
                        mediaPlayer?.pause()
                    }
                    mediaPlayer?.setSource(message?.contentJson?.contentUrl!!)
                }

                mediaPlayer?.setPlaybackListener(
                    PlayPauseController(
                        mediaPlayer,
                        playPauseButton,
                        progress,
                        duration,
                        isSendingBlock
                    )
                )
                if (mediaPlayer != null)
                    mediaPlayer?.start()
            }
        }

        // When a bubble is rebuilt while the player already holds this message's file, a
        // controller is attached to the new views. The icon then shows pause or play to match the
        // player's state, and the seek bar's max and position are restored from the player.
        if (mediaPlayer != null && message?.contentJson?.contentUrl != null
            && mediaPlayer?.source == message?.contentJson?.contentUrl
        ) {
            val mediaPlayer = mediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.setPlaybackListener(
                    PlayPauseController(
                        mediaPlayer,
                        playPauseButton,
                        progress,
                        duration
                    )
                )
                if (mediaPlayer.isPlaying()!!) {
                    playPauseButton.setImageResource(
                        if (message?.messageType == MessageType.Incoming) R.drawable.ic_pause_incoming else R.drawable.ic_pause_outgoing
                    )
                    progress.max = mediaPlayer.duration!!.toInt()
                    progress.progress = mediaPlayer.currentPosition!!.toInt()
                    mediaPlayer.start()
                } else {
                    playPauseButton.setImageResource(
                        if (message?.messageType == MessageType.Incoming) R.drawable.ic_play_incoming else R.drawable.ic_play_outgoing
                    )
                }
            } else {
                playPauseButton.setImageResource(
                    if (message?.messageType == MessageType.Incoming) R.drawable.ic_play_incoming else R.drawable.ic_play_outgoing
                )
            }
        }

        // Done shows the play button. Cancelled shows the error icon and hides play. Any other
        // status shows the spinner and hides the seek bar until the transfer ends.
        if (message?.contentAsyncStatus == FileAsyncStatus.Done || message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
            progressView?.visibility = View.INVISIBLE
            errorImage.visibility = View.GONE
            if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                //for cancelled download
                errorImage.visibility = View.VISIBLE
                playPauseButton.visibility = View.GONE
            } else {
                playPauseButton.visibility = View.VISIBLE
            }
        } else {
            progressView?.visibility = View.VISIBLE
            errorImage.visibility = View.GONE
            playPauseButton.visibility = View.GONE
            progress.visibility = View.INVISIBLE
            val asyncProgress = message?.contentAsyncProgress
            if (asyncProgress != null) {
                // A progress of 0 leaves the indicator indeterminate. A positive value switches it
                // to determinate and truncates the fraction; for example, 42.7 shows 42.
                val hasProgress = asyncProgress > 0.0f
                if (hasProgress) {
                    progressView?.isIndeterminate = false
                    progressView?.setProgress(asyncProgress.toInt())
                }
            }
        }

        val audioUri =
            if (message?.contentJson?.contentUrl != null && !message?.contentJson?.contentUrl!!.startsWith(
                    "https://"
                )
            ) {
                message?.contentJson?.contentUrl
            } else {
                null
            }

        if (audioUri != null) {
            if (audioUri.startsWith("content://")) {
                val audioUri = Uri.parse(audioUri)
                duration.text = (ChatHelper.getMediaDurationText(context!!, audioUri))
                progress.max = (ChatHelper.getMediaDurationMillis(context!!, audioUri))
            } else {
                val audioUri = Uri.fromFile(File(audioUri))
                duration.text = (ChatHelper.getMediaDurationText(context!!, audioUri))
                progress.max = (ChatHelper.getMediaDurationMillis(context!!, audioUri))
            }
        } else {
            duration.text = "00:00"
        }
        // When the progress view reports COMPLETED, the play button is shown without rebuilding
        // the bubble.
        prepareProgressView(view, isUploading, isSendingBlock, true, true) { state ->
            if (state == ProgressIndicatingApp.ProgressingAppState.COMPLETED) {
                playPauseButton.visibility = View.VISIBLE
            }
        }
        return view
    }

    /**
     * Used for both directions with different layouts. The local contentUrl is preferred. The
     * stored thumbnail is used when contentUrl is null, empty or an http link. With neither, the
     * image is cleared.
     */
    @SuppressLint("InflateParams")
    private fun getImageTypeSendingBlock(@LayoutRes layout: Int, isUploading: Boolean = false): View {
        val inflater = LayoutInflater.from(context)
        val imageApp = inflater.inflate(layout, null)

        // View did inflate
        val imageView =
            imageApp.findViewById<View>(R.id.imageView) as ImageView
        imageApp.findViewById<View>(R.id.errorView)

        //set image size for landscape/portrait
        updateImageView(imageView)
        var imagePreview: String?

        val contentUrl = message?.contentJson?.contentUrl
        imagePreview =
            if (contentUrl == null || contentUrl.isEmpty() || contentUrl.startsWith("http")) {
                message?.contentJson?.thumbUrl
            } else {
                contentUrl
            }

        if (imagePreview != null) {
            val image = if (imagePreview.startsWith("content://")) {
                Uri.parse(imagePreview)
            } else {
                Uri.fromFile(File(imagePreview))
            }

            // The 1000×1000 override keeps Glide from decoding large photos at full resolution for
            // a bubble-sized view.
            Glide.with(imageView)
                .load(image)
                .override(1000, 1000)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView)
        } else {
            imageView.setImageBitmap(null)
        }

        prepareProgressView(imageApp, isUploading, true, false, false, true) { }

        return imageApp
    }

    /**
     * Width is always the default bubble size. Height stays at the bubble_file_max_height
     * dimension unless a local file is available. In that case only the image bounds are decoded,
     * and height is width × (outHeight / outWidth), capped at twice that dimension.
     */
    private fun updateImageView(imageView: View) {
        //set image size for landscape/portrait
        val size = ChatHelper.getDefaultBubbleSize()
        var newHeight =
            imageView.context.resources.getDimension(R.dimen.bubble_file_max_height)

        val options = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        val getFileUri = message?.contentJson?.contentUrl != null && !message?.contentJson?.contentUrl!!.startsWith(
            "http"
        )
        if (!getFileUri || message?.contentJson?.contentUrl!!.isEmpty()) {
            // No file provided do nothing
        } else {
            if (message?.contentJson?.contentUrl!!.startsWith("content://")) {
                val image = Uri.parse(message?.contentJson?.contentUrl)
                val pfd = context!!.contentResolver.openFileDescriptor(image, "r")
                BitmapFactory.decodeFileDescriptor(pfd?.fileDescriptor, null, options)
                pfd?.close()
            } else {
                //local asset
                BitmapFactory.decodeFile(message?.contentJson?.contentUrl, options)
            }

            val maxWidth = size
            val maxHeight =
                2 * imageView.context.resources.getDimension(R.dimen.bubble_file_max_height)
            //calculate proper width&height
            val realHeight = (options.outHeight.toFloat() / options.outWidth.toFloat()) * maxWidth
            newHeight = if (maxHeight > realHeight) {
                realHeight
            } else {
                maxHeight
            }
        }

        imageView.layoutParams.width = size
        imageView.layoutParams.height = newHeight.toInt()
    }

    /**
     * A Done file opens. A Cancelled one is handed to asyncMethods.onMessageShared. Other states
     * do nothing. True is returned in every case, so the click is always consumed.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl != null) {
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                    open()
                } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    asyncMethods?.onMessageShared(message!!)
                }
            }
        }
        return true
    }

    /**
     * MediaUtils.isCancelledDownload is checked before the plain Cancelled status. A message it
     * accepts goes to onMessageShared, and any other Cancelled message goes to onMessageSaved. The
     * result is always true.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl != null) {
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus == FileAsyncStatus.Done) {
                    open()
                } else if (MediaUtils.isCancelledDownload(message)) {
                    asyncMethods?.onMessageShared(message!!)
                } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    asyncMethods?.onMessageSaved(message!!)
                }
            }
        }
        return true
    }

    /**
     * If the local file is missing, the message goes to onMessageShared instead of being opened.
     * Videos and images open in the in-app viewers. Every other type gets a FileProvider URI whose
     * authority is the package name plus ".provider" and is passed to openFile.
     */
    fun open() {
        if (message?.contentJson?.contentUrl != null) {
            if (!File(message?.contentJson?.contentUrl!!).exists()) {
                asyncMethods?.onMessageShared(message!!)
            } else {
                if (DataHelper.videoMimeTypes.contains(message?.contentJson?.type)) {
                    openVideo(message)
                } else if (DataHelper.imageMimeTypes.contains(message?.contentJson?.type)) {
                    openImage(message?.contentJson?.contentUrl)
                } else {
                    // FileProvider.getUriForFile throws IllegalArgumentException when the file is
                    // outside the paths configured for that provider.
                    val uri = FileProvider.getUriForFile(
                        context!!,
                        context!!.applicationContext.packageName + ".provider",
                        File(message?.contentJson?.contentUrl!!)
                    )
                    openFile(uri)
                }
            }
        }
    }

    private fun openVideo(message: Message?) {
        if (message != null) {
            // A null contentUrl becomes an empty path, which fails the existence check and shows
            // the error toast.
            val contentUrl = message.contentJson?.contentUrl ?: ""

            if (!File(contentUrl).exists()) {
                context?.let { showShortToast(it, "Something went wrong! Please try again") }
                return
            }

            val onEnterFullScreen =
                Intent(context, VideoViewerActivity::class.java)
            // The viewer gets the path as a string extra and the whole message under
            // "messageObject".
            onEnterFullScreen.putExtra(
                "path",
                message.contentJson?.contentUrl ?: ""
            )

            onEnterFullScreen.putExtra("messageObject", message)
            context!!.startActivity(onEnterFullScreen)
        }
    }

    private fun openImage(imagePath: String?) {
        if (imagePath != null) {
            if (!File(imagePath).exists()) {
                context?.let { showShortToast(it, "Something went wrong! Please try again") }
                return
            }

            val imageUri =
                if (imagePath.startsWith("content://")) {
                    Uri.parse(imagePath)
                } else {
                    Uri.fromFile(File(imagePath))
                }

            // The viewer caption pairs the sender name, empty when unknown, with a relative
            // day-and-time label. A missing timestamp counts as 0.
            val timeStamp = DateUtils.getRelativeDayWithTime(
                context,
                Date(message?.timeStamp ?: 0L),
                true
            )
            val senderName: String = message?.messageSenderName ?: ""
            ImageViewerActivity.start(
                context!!,
                imageUri,
                senderName,
                timeStamp
            )
        }
    }

    /**
     * APK files are handled separately. On Android O and later the app's own install-permission
     * check decides; on older versions the global INSTALL_NON_MARKET_APPS setting must equal 1.
     * When installs aren't allowed, the matching settings screen is passed to
     * PwaPanaceaActivity.launch and the file isn't opened. Every other type goes to a chooser.
     */
    private fun openFile(fileURI: Uri?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(fileURI, message?.contentJson?.type)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val ctx = context ?: return

        val type = message?.contentJson?.type

        if (type == "application/vnd.android.package-archive") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var canInstallApk =
                    ctx.packageManager.canRequestPackageInstalls()
                if (!canInstallApk) {
                    val intent =
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    PwaPanaceaActivity.launch(ctx, intent)
                } else {
                    ctx.startActivity(intent)
                }
            } else {
                // If the secure setting can't be read, the exception is swallowed and nothing is
                // opened.
                try {
                    var isNonPlayStoreAppEnabled: Boolean =
                        Settings.Secure.getInt(
                            ctx.contentResolver,
                            Settings.Secure.INSTALL_NON_MARKET_APPS
                        ) == 1
                    if (!isNonPlayStoreAppEnabled) {
                        val intent =
                            Intent(Settings.ACTION_SECURITY_SETTINGS)
                        PwaPanaceaActivity.launch(ctx, intent)
                    } else {
                        ctx.startActivity(intent)
                    }
                } catch (e: Exception) {
                    // the install setting could not be read, the file stays unopened
                }
            }
        } else {
            // On Android 11 and later, package-visibility rules can make resolveActivity return
            // null even when a viewer exists. The else branch therefore still tries startActivity,
            // and shows the toast only if that call throws.
            if (intent.resolveActivity(ctx.packageManager) != null) {
                ctx.startActivity(Intent.createChooser(intent, "Open With"))
            } else {
                try {
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    showShortToast(
                        ctx,
                        ctx.getString(R.string.could_note_open_the_file)
                    )
                }
            }
        }
    }

    /**
     * Every call appends Share and Save entries to both the sending and the receiving menu lists.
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
     * Opens the system picker for any openable file with multiple selection allowed. The app id
     * travels in "extra_app_id" so the result can be matched back to this app.
     */
    override fun onAppDockViewClicked(): Boolean {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra("extra_app_id", id)
        asyncMethods?.startActivityForResult(intent, this)
        return true
    }

    /**
     * Share is delegated to the inherited share(). Save passes the message to onMessageSelected.
     * Any other id is left to the base class.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.id) {
            MENU_SHARE_ID -> {
                share()
                true
            }
            MENU_SAVE_ID -> {
                if (message != null) {
                    asyncMethods?.onMessageSelected(message!!)
                }
                true
            }
            else -> { super.onMenuItemClicked(item) }
        }
    }

    /**
     * A URI list is parsed and its result returned. A source/destination path launches
     * updateEditorBlock in a new main-thread scope without waiting for it, and the function
     * returns false. Any other intent data is ignored.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        when (appIntentData) {
            is AppIntentData.AppIntentDataUriList -> {
                return parseGalleryData(appIntentData.uriList)
            }
            is AppIntentData.AppIntentDataSourceDestinationPath -> {
                CoroutineScope(Dispatchers.Main).launch {
                    updateEditorBlock(appIntentData)
                }
            }
            else -> {}
        }
        return false
    }

    /**
     * Handles one content URI. MIME type, display name and size are read through the content
     * resolver, and the file is copied into the cache so later steps use a local path. If the copy
     * fails, nothing is added to tempMessage.
     */
    private fun parseGalleryData(contentUri: Uri, tempMessage: Message?) {
        val context = context!!
        val contentTypeOfMessages: String? = context.contentResolver.getType(contentUri)
        tempMessage?.contentType = (contentType)

        var contentJson = ContentJson()
        contentJson.name = DataHelper.getDisplayName(context.contentResolver, contentUri)
        contentJson.type = (contentTypeOfMessages)
        val pfd = context.contentResolver.openFileDescriptor(contentUri, "r")
        // A missing descriptor gives a size of 0. ParcelFileDescriptor.statSize itself returns -1
        // when the descriptor isn't a regular file.
        contentJson.size = ((pfd?.statSize) ?: 0)
        pfd?.close()

        val localHelper = FileHelper(context)
        val newMediaPath = localHelper.copyUriToCache(contentUri)
        // Per-type metadata is stored in the same fields the bubbles read later. Images get
        // dimensions. Videos get dimensions when readable, plus length in seconds. Audio gets
        // length in seconds. Every other type gets the PDF page count in the duration field.
        if (newMediaPath != null) {
            contentJson.contentUrl = (newMediaPath)
            val type = contentJson.type
            if (DataHelper.imageMimeTypes.contains(type)) {
                val getImageSize = ChatHelper.getImageDimension(newMediaPath)
                contentJson.width = (getImageSize.width).toDouble()
                contentJson.height = (getImageSize.height).toDouble()
            } else if (DataHelper.videoMimeTypes.contains(type)) {
                val imageSize = ChatHelper.getImageDimensionFromPath(newMediaPath)

                if (imageSize != null) {
                    contentJson.width = (imageSize.width).toDouble()
                    contentJson.height = (imageSize.height).toDouble()
                }

                contentJson.duration = (
                        VideoApp.getDurationInSec(context, contentJson.contentUrl)
                        )
            } else if (DataHelper.audioMimeTypes.contains(type)) {
                contentJson.duration = (
                        ChatHelper.getUrlDurationSeconds(context, contentJson.contentUrl)
                        )
            } else {
                contentJson.duration = (
                        ChatHelper.getPdfPageCount(contentJson.contentUrl, contentJson.type).toLong()
                        )
            }

            // Thumbnails are created from the original URI, not the cached copy, and only for
            // image, video and PDF types. The saved path becomes thumbUrl; when no bitmap is
            // produced, thumbUrl stays unset.
            val thumbType = contentJson.type
            val thumbCreatedPath: Bitmap? = if (DataHelper.imageMimeTypes.contains(thumbType)) {
                createImageThumb(contentUri)
            } else if (DataHelper.videoMimeTypes.contains(thumbType)) {
                createVideoThumb(contentUri)
            } else if (DataHelper.pdfMimeTypes.contains(thumbType)) {
                createPDFThumb(contentUri)
            } else {
                null
            }
            if (thumbCreatedPath != null)
                contentJson.thumbUrl = (localHelper.saveThumbnail(thumbCreatedPath))
            tempMessage?.addContentJson(contentJson)
        }
    }

    /**
     * The whole bitmap is decoded first. The thumbnail width is min(THUMB_SIZE, bitmap width), and
     * the height keeps the aspect ratio. For example, 1200×800 becomes 300×200, and 200×400 stays
     * 200×400. Returns null when the URI can't be decoded.
     */
    private fun createImageThumb(contentUri: Uri): Bitmap? {
        val resolver = context?.contentResolver!!
        val createdBitmap = MediaUtils.loadBitmapFromUri(resolver, contentUri)
        if (createdBitmap != null) {
            val dimensions = THUMB_SIZE.coerceAtMost(createdBitmap.width)
            val widthHeightRatio = createdBitmap.height.toFloat() / createdBitmap.width.toFloat()
            return ThumbnailUtils.extractThumbnail(
                createdBitmap,
                dimensions.toInt(),
                (dimensions * widthHeightRatio).toInt()
            )
        } else {
            return null
        }
    }

    /**
     * Wraps the URI in a ThumbnailCandidate, initializes ThumbnailManager on every call, and
     * returns whatever bitmap submitCandidate gives back, which may be null.
     */
    private fun createPDFThumb(contentUri: Uri): Bitmap? {
        val factory = ThumbnailCandidate(contentUri, context)
        val manager = ThumbnailManager
        manager.initialize()
        val request = manager.submitCandidate(factory)
        return request
    }

    /**
     * getFrameAtTime takes microseconds, so 1000L asks for the frame at 1 ms. The frame is scaled
     * the same way as in createImageThumb, and null is returned when no frame is available.
     */
    private fun createVideoThumb(contentUri: Uri): Bitmap? {
        // this object will be used to extract video data
        val extractor = MediaMetadataRetriever()

        // we set the video path
        extractor.setDataSource(context, contentUri)

        // this line will return bitmap of a frame at the start of the video
        val createdBitmap = extractor.getFrameAtTime(1000L)
        extractor.release()

        // we can scale the bitmap
        if (createdBitmap != null) {
            val dimensions = THUMB_SIZE.coerceAtMost(createdBitmap.width)
            val widthHeightRatio = createdBitmap.height.toFloat() / createdBitmap.width.toFloat()
            return ThumbnailUtils.extractThumbnail(
                createdBitmap,
                dimensions.toInt(),
                (dimensions * widthHeightRatio).toInt()
            )
        } else {
            return null
        }
    }

    /**
     * Handles a file that is already local. The MIME type comes from the file extension through
     * MimeTypeMap and is null for unknown extensions. The path is used as-is, without copying.
     * VideoApp.getDurationInSec is called for every type here, and unlike the Uri overload no page
     * count is stored.
     */
    private fun parseGalleryData(
        file: File,
        tempMessage: Message?
    ) { // after selecting image from storage

        val context = context!!
        val localHelper = FileHelper(context)
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(
                    URLEncoder.encode(
                        file.absolutePath,
                        "UTF-8"
                    )
                )
            )

        val contentJson = ContentJson()
        contentJson.name = file.name
        contentJson.type = mimeType
        contentJson.size = file.length()
        tempMessage?.contentType = (contentType)
        contentJson.contentUrl = file.absolutePath
        contentJson.duration = VideoApp.getDurationInSec(context, contentJson.contentUrl)
        val type = contentJson.type
        var thumbCreatedPath: Bitmap? = null
        if (DataHelper.imageMimeTypes.contains(type)) {
            val newMediaPath: String = file.absolutePath
            val getImageSize = ChatHelper.getImageDimension(newMediaPath)
            contentJson.width = (getImageSize.width).toDouble()
            contentJson.height = (getImageSize.height).toDouble()

            val contentUri: Uri = Uri.fromFile(file)
            thumbCreatedPath = createImageThumb(contentUri)

        } else if (DataHelper.videoMimeTypes.contains(type)) {
            val newMediaPath: String = file.absolutePath
            val imageSize = ChatHelper.getImageDimensionFromPath(newMediaPath)
            if (imageSize != null) {
                contentJson.width = (imageSize.width).toDouble()
                contentJson.height = (imageSize.height).toDouble()
            }
            val contentUri: Uri = Uri.fromFile(file)
            thumbCreatedPath = createVideoThumb(contentUri)
        } else if (DataHelper.pdfMimeTypes.contains(type)) {
            val contentUri: Uri = Uri.fromFile(file)
            thumbCreatedPath = createPDFThumb(contentUri)
        }

        if (thumbCreatedPath != null)
            contentJson.thumbUrl = (localHelper.saveThumbnail(thumbCreatedPath))

        tempMessage?.addContentJson(contentJson)
    }

    /**
     * Clears the picked list, works on a copy of the message, and copies the result back only
     * after the loop finishes, so a run that returns early leaves the message's list empty. The
     * result is true whenever the input list is non-empty, even if every entry was null or failed
     * to copy.
     */
    private suspend fun parseGalleryData(uriList: List<Uri?>): Boolean { // when sending multiple files from gallery

        message?.contentJsonList = null
        var tempMessage = message?.copy()
        for (uri in uriList) {
            // Gives cancellation of the calling coroutine a chance to stop between files, and lets
            // other coroutines run during long batches.
            yield()
            if (uri != null) {
                // Google Photos "mediakey" URIs are copied into the cache before parsing
                if (uri.toString()
                        .contains("com.google.android.apps.photos.contentprovider")
                    && uri.toString().contains("mediakey")
                ) {
                    // show a blocking progress while the file is copied
                    var loadingDialog: ProgressDialog? = null
                    // The dialog is shown and dismissed on the main thread. The copy in between
                    // runs on the caller's dispatcher.
                    withContext(Dispatchers.Main) {
                        loadingDialog = ProgressDialog.show(context, null, null, true)
                    }
                    val newMediaPath = FileHelper(context!!).copyUriToCache(uri)
                    withContext(Dispatchers.Main) {
                        loadingDialog?.dismiss()
                    }
                    if (newMediaPath != null) {

                        parseGalleryData(
                            file = File(newMediaPath),
                            tempMessage = tempMessage
                        )
                    } else {
                        // A failed copy of such a URI ends the whole batch with false, and the
                        // files parsed before it are not copied back.
                        return false
                    }
                } else {
                    if (uri.scheme == "file") {
                        val context = context
                        val newMediaPath = FileHelper(context!!).copyUriToCache(uri)
                        if (newMediaPath != null) {
                            parseGalleryData(
                                file = File(newMediaPath),
                                tempMessage = tempMessage
                            )
                        }
                    } else {
                        parseGalleryData(contentUri = uri, tempMessage = tempMessage)
                    }
                }
                // Every non-null entry marks the message Pending and Cached, which
                // getAppSendingBlock reads as an upload in progress.
                if (tempMessage != null) {
                    tempMessage.contentAsyncStatus =
                        FileAsyncStatus.Pending
                    tempMessage.dispatchState = (DispatchState.Cached)
                }
            }
        }
        if (tempMessage != null)
            message?.copyMessage(tempMessage)

        return !uriList.isEmpty()
    }

    companion object {

        private val TAG = "FileApp"
        /**
         * MENU_SAVE_ID is the id setAppContext gives the Save entries and onMenuItemClicked
         * matches. THUMB_SIZE is the maximum thumbnail width in pixels.
         */
        const val MENU_SAVE_ID = 250
        const val THUMB_SIZE = 300

        /**
         * Adds one preview item per contentJson entry to the container, in list order, using the
         * same MIME-type order as the bubbles. Entries without a contentUrl are skipped. A null
         * message or empty list yields an empty container.
         */
        @SuppressLint("InflateParams")
        fun generateEditorBlock(
            context: Context?,
            message: Message?,
            app: BaseAppBlock,
            mediaPlayer: AppMediaPlayer?,
        ): View? {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.layout_fileapp_editorblock, null)
            val previewContainer: LinearLayout =
                inflate.findViewById(R.id.previewContainer)

            if (message != null && !message.contentJsonList.isNullOrEmpty()) {
                for (contentJson in message.contentJsonList!!) {
                    val contentUrl = contentJson.contentUrl
                    if (contentUrl != null) {
                        var items: View?
                         if (DataHelper.imageMimeTypes.contains(contentJson.type)) {
                            items = ImageApp.generateEditorBlockItemView(
                                context,
                                contentUrl,
                                inflate,
                                app,
                                message
                            )
                        } else if (DataHelper.videoMimeTypes.contains(contentJson.type))
                             items = VideoApp.generateEditorBlockItemView(
                                context,
                                contentUrl,
                                contentJson.thumbUrl,
                                message,
                                inflate,
                                contentJson.duration,
                                app
                            )
                        else if (DataHelper.audioMimeTypes.contains(contentJson.type))
                             items = AudioApp.generateEditorBlockItemView(
                                context,
                                contentUrl,
                                contentJson,
                                mediaPlayer,
                                app,
                                message
                            )
                        else
                             items = generateDocumentEditorBlockItemView(
                                context,
                                contentJson,
                                app,
                                message,
                                contentUrl
                            )

                        previewContainer.addView(items)
                    }
                }
            }
            previewContainer.invalidate()

            return inflate
        }

        /**
         * Builds one removable document row for the editor. The icon is chosen from the name's
         * extension, a PDF shows its saved thumbnail when one exists, and the size label is built
         * the same way as in the bubbles.
         */
        @SuppressLint("InflateParams")
        private fun generateDocumentEditorBlockItemView(
            context: Context?,
            contentJson: ContentJson,
            app: BaseAppBlock,
            message: Message,
            contentUrl: String
        ): View {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.layout_documentapp_editor_preview_item, null)
            val txtName = view.findViewById<TextView>(R.id.name)
            val txtFileSize = view.findViewById<TextView>(R.id.fileSize)
            val audioIcon = view.findViewById<ImageView>(R.id.audioIcon)
            val close =  view.findViewById<ImageView>(R.id.btnClose)

            // Removing a row drops every entry with the same contentUrl, so duplicates of one path
            // all disappear. When nothing is left, onConversationOpened is sent for this app.
            close.setOnClickListener {
                (view.parent as ViewGroup).removeView(view)
                message.contentJsonList = (message.contentJsonList?.filter { it.contentUrl != contentUrl } as ArrayList<ContentJson>?)

                if (message.contentJsonList == null || message.contentJsonList!!.isEmpty()) {
                    app.appAsyncMethods?.onConversationOpened(app)
                }
            }

            val fileName = contentJson.name
            val splitName =
                fileName?.split(".")
            val contentJsonExtension = splitName?.last() ?: ""
            val extension = contentJsonExtension

            // Matching is against lowercase literals, so an uppercase extension such as "PDF" gets
            // the generic icon.
            when (extension) {
                "doc" -> {
                    audioIcon.setImageResource(R.drawable.ic_file_docx_sender)
                }
                "pdf" -> {
                    if (contentJson.thumbUrl != null) {
                        Glide.with(view).load(Uri.fromFile(File(contentJson.thumbUrl))).centerCrop()
                            .into(audioIcon)
                    } else {
                        audioIcon.setImageResource(R.drawable.ic_file_pdf_sender)
                    }

                }
                "xls" -> {
                    audioIcon.setImageResource(R.drawable.ic_file_xls_sender)
                }
                "zip" -> {
                    audioIcon.setImageResource(R.drawable.ic_file_zip_sender)
                }
                "docx" -> {
                    audioIcon.setImageResource(R.drawable.ic_file_docx_sender)
                }
                "xlsx" -> {
                    audioIcon.setImageResource(R.drawable.ic_file_xls_sender)
                }
                else -> {
                    audioIcon.setImageResource(R.drawable.ic_file_sender)
                }
            }

            txtName.text = fileName?.removeSuffix(".$contentJsonExtension")

            val fileSizeReadable = ChatHelper.formatFileSize(contentJson.size)
            txtFileSize.text = "$fileSizeReadable  |  .$extension"

            return view
        }
    }
}
