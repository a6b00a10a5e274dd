/*
 * Adds audio attachments to chat messages and plays them back. It picks files through the system
 * picker, copies them into the cache and records each file's name, type, size and duration on the
 * message. It builds the composer preview rows and the sent and received bubbles, with a play
 * button, seek bar, duration and transfer progress. All views share one mediaPlayer, and its
 * source tells which message is playing. setAppContext adds the menus, then setAppIntentData fills
 * the message, and getAppEditorBlock or the sending and receiving blocks render it.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import app.chat.actions.AppMediaPlayer
import app.chat.actions.MediaPlayerListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import com.selmetro.signalmessenger.ui.framework.models.Message
import kotlinx.coroutines.yield
import app.call.status.ChatHelper.Companion.formatElapsedTime as formatElapsed
import app.call.status.ChatHelper.Companion.getFileDurationSeconds
import app.call.status.ChatHelper.Companion.getMediaDurationMillis
import app.call.status.ChatHelper.Companion.getMediaDurationSeconds
import app.call.status.ChatHelper.Companion.getMediaDurationText
import app.call.status.ChatHelper.Companion.pxToDp
import app.logging.FileLogger
import app.chat.input.PlayPauseController
import app.ui.theme.ThemedResources
import app.media.util.MediaUtils.isCancelledDownload as shouldRetry
import app.media.util.MediaUtils.startFileDownload
import app.backup.FileHelper
import app.backup.DataHelper.getDisplayName
import app.backup.getScreenSize
import app.backup.showShortToast
import java.io.File
import java.net.URLEncoder
import java.text.DecimalFormat

/**
 * Audio flavour of ProgressIndicatingApp; the init block fixes its app id at 14 and its content
 * type to Audio, and most behaviour reads the inherited message, context, mediaPlayer and
 * asyncMethods, so context must be set before any view is built.
 */
open class AudioApp : ProgressIndicatingApp() {
    companion object {
        private const val TAG = "AudioApp"

        /**
         * Upper bound in pixels for the thumbnail width in createThumb; the height is then derived
         * from the source aspect ratio.
         */
        const val THUMB_SIZE = 300
        /**
         * Menu id added in setAppContext for both bubble directions and handled in
         * onMenuItemClicked by handing the message to onMessageSelected.
         */
        const val MENU_SAVE_ID = 250

        /**
         * Divides by 1024 step by step and returns the largest unit whose value is strictly above
         * 1, formatted with two decimals under the default locale; 1536 gives kb = 1.5 and "1.50
         * KB", while exactly 1024 gives kb = 1.0, fails the test and prints "1024.00 Bytes".
         */
        private fun getAudioSize(size: Long): String {
            val kb = size.toDouble() / 1024
            val mb = kb / 1024
            val gb = mb / 1024
            val tb = gb / 1024
            val format = DecimalFormat("0.00")
            return if (tb > 1) {
                format.format(tb) + " TB"
            } else {
                if (gb > 1) {
                    format.format(gb) + " GB"
                } else if (mb > 1) {
                    format.format(mb) + " MB"
                } else if (kb > 1) {
                    format.format(kb) + " KB"
                } else {
                    // At or below one kilobyte the raw byte count is printed, so 512 becomes
                    // "512.00 Bytes" and 0 becomes "0.00 Bytes".
                    format.format(size.toDouble()) + " Bytes"
                }
            }
        }

        /**
         * Builds the composer preview with one row per content entry; entries whose contentUrl is
         * null get no row, and a null message or an empty list yields the bare container.
         */
        fun generateEditorBlock(
            context: Context?,
            message: Message?,
            baseAppBlock: BaseAppBlock,
            mediaPlayer: AppMediaPlayer?
        ): View? {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_audioapp_editorblock, null)
            val previewContainer: LinearLayout = view.findViewById(R.id.previewContainer)

            if (message != null && !message.contentJsonList.isNullOrEmpty()) {
                message.contentJsonList!!.forEach { contentJson ->
                    contentJson.contentUrl?.let { contentUrl ->
                        previewContainer.addView(
                            generateEditorBlockItemView(
                                context,
                                contentUrl,
                                contentJson,
                                mediaPlayer,
                                baseAppBlock,
                                message
                            )
                        )
                    }
                }
            }

            previewContainer.invalidate()
            return view
        }

        /**
         * Builds one preview row showing name and formatted size, with a delete button that edits
         * message.contentJsonList and a play button that drives the shared player; the row is
         * keyed by contentUrl.
         */
        fun generateEditorBlockItemView(
            context: Context?,
            contentUrl: String,
            contentJson: ContentJson,
            mediaPlayer: AppMediaPlayer?,
            baseAppBlock: BaseAppBlock,
            message: Message
        ): View {
            val view: View = LayoutInflater.from(context).inflate(R.layout
                    .layout_audioapp_editor_preview_item, null)
            val name: TextView = view.findViewById(R.id.name)
            val fileSize: TextView = view.findViewById(R.id.tvFileSize)
            val playPauseButton: ImageView = view.findViewById(R.id.playPauseButton)
            val deleteButton: ImageView = view.findViewById(R.id.btnClose)


            name.text = contentJson.name
            fileSize.text = getAudioSize(contentJson.size)

            // Deleting drops the row and every entry with the same url from a fresh list; once
            // none remain the player is stopped and onConversationOpened is called for the block.
            deleteButton.setOnClickListener {
                (view.parent as ViewGroup).removeView(view)
                // filterTo builds a new ArrayList rather than editing the old list; when
                // contentJsonList is null the result stays null and counts as empty below.
                val updatedMessageJsonList = message.contentJsonList?.filterTo(ArrayList()) {
                    it.contentUrl != contentUrl
                }

                message.contentJsonList = updatedMessageJsonList

                if (updatedMessageJsonList.isNullOrEmpty()) {
                    mediaPlayer?.stop()
                    baseAppBlock.appAsyncMethods?.onConversationOpened(baseAppBlock)
                }
            }

            // Missing cache file shows a toast; a tap on the url already playing pauses; otherwise
            // the source is switched only when it differs, so resuming a paused row keeps its
            // position.
            playPauseButton.setOnClickListener {
                if (mediaPlayer != null) {
                    if (!File(contentUrl).exists()) {
                        context?.showShortToast("Something went wrong! Please try again")
                        return@setOnClickListener
                    }

                    // isPlaying is compared with true because the property may be null, in which
                    // case the tap falls through to starting playback.
                    if (mediaPlayer.isPlaying == true && mediaPlayer.source == contentUrl) {
                        mediaPlayer.pause()
                        return@setOnClickListener
                    } else if (mediaPlayer.source != contentUrl) {
                        mediaPlayer.setSource(contentUrl)
                    }

                    // The listener is replaced on every tap, so only the row tapped last updates
                    // its icon from player events.
                    mediaPlayer.setPlaybackListener(object : MediaPlayerListener {
                        override fun onPreparing() {}

                        // start() is requested both here, when the player reports it is prepared,
                        // and directly after the listener is installed.
                        override fun onPrepared() {
                            mediaPlayer.start()
                        }

                        // The editor always uses the outgoing play and pause drawables, whatever
                        // the message direction.
                        override fun onPlay() {
                            playPauseButton.setImageResource(R.drawable.ic_pause_outgoing)
                        }

                        override fun onPause() {
                            playPauseButton.setImageResource(R.drawable.ic_play_outgoing)
                        }

                        override fun onComplete() {
                            playPauseButton.setImageResource(R.drawable.ic_play_outgoing)
                        }

                        override fun onSeekPositionChanged(position: Int) {}
                    })
                    mediaPlayer.start()
                }
            }

            return view
        }
    }

    init {
        id = 14
        contentType = ContentType.Audio
    }

    /**
     * Converts a themed drawable to a bitmap and scales it to width min(300, width) with the same
     * aspect; a 600x400 drawable gives ratio 0.667 and a 300x200 thumbnail, while 120x80 keeps its
     * size. Needs a non-null context.
     */
    private fun createThumb(id: Int): Bitmap? {
        var bitmap = context!!.run {
            return@run ThemedResources.getDrawable(this, id)?.toBitmap()
        }

        bitmap?.run {
            val maxDim = THUMB_SIZE
            val ratio = this.height.toFloat() / this.width.toFloat()
            bitmap = ThumbnailUtils.extractThumbnail(
                this, minOf(maxDim, this.width),
                (minOf(maxDim, this.width) * ratio).toInt()
            )
        }

        return bitmap
    }

    /**
     * Clearing intent data only drops the attached entries; the message itself stays.
     */
    override fun clearAppIntentData() {
        message?.contentJsonList = null
    }

    /**
     * Uses the image app's dock layout and only swaps in the audio icon and title.
     */
    override fun getAppBottomDock(): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_imageapp_appdock, null)
        view.findViewById<ImageView>(R.id.attachmentTypeIcon).setImageResource(R.drawable
            .audio_attachment)
        view.findViewById<TextView>(R.id.attachmentTypeTitle).text = context?.getString(R.string.audio)
        return view
    }

    override fun getAppEditorBlock(): View? {
        return generateEditorBlock(context, message, this, mediaPlayer)
    }

    /**
     * Opening a received bubble whose content is still Pending starts its download each time the
     * block is built, then renders it with incoming styling and no upload state.
     */
    override fun getAppReceivingBlock(view: View?): View? {
        if (message?.contentAsyncStatus == FileAsyncStatus.Pending)
            startFileDownload(context!!, message!!)

        return inflateView(view, R.layout.layout_audioapp_receiving_block, false, false)
    }

    /**
     * A sending block whose url is remote https and still Pending is downloaded first; the bubble
     * shows upload progress while dispatchState is Cached.
     */
    override fun getAppSendingBlock(view: View?): View? {
        if (message?.contentJson?.contentUrl?.startsWith("https://") == true) {
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus == FileAsyncStatus.Pending)
                    startFileDownload(context!!, message!!)
            }
        }

        return inflateView(view, R.layout.layout_audioapp_sending_block, true,
            message?.dispatchState == DispatchState.Cached)
    }

    override fun getPreviewIcon(): Int? {
        return R.drawable.audio_attachment
    }

    /**
     * duration is stored in seconds and multiplied by 1000 before formatting, so 75 is passed as
     * 75000; without a duration the plain audio label is returned.
     */
    override fun getPreviewText(): String? {
        val duration = message?.contentJson?.duration?.run {
            formatElapsed(this * 1000)
        }

        var previewText = context?.getString(R.string.audio)
        if (duration != null) {
            previewText += " ($duration)"
        }

        return previewText
    }

    /**
     * Binds one audio bubble, reusing cachedView when given. It wires the name, progress view,
     * seek bar, play button and duration. If the shared player already holds this message's
     * source, the row is bound to its live state.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun inflateView(
        cachedView: View?,
        layout: Int,
        isSendingBlock: Boolean = true,
        isUploading: Boolean = false
    ): View {
        val view = cachedView ?: LayoutInflater.from(context).inflate(layout, null)

        val name: TextView = view.findViewById(R.id.name)

        // Voice messages get a fixed label instead of the file name.
        name?.text = if (message?.contentType == ContentType.Voice){
            "Voice Message"
        } else{
            message?.contentJson?.name
        }

        // The inherited progressView must point at this view's progress widget before
        // prepareProgressView runs below.
        this.progressView = view.findViewById(R.id.progressView)

        val imageView: ImageView = view.findViewById(R.id.playPauseButton)
        val durationTextView: TextView = view.findViewById(R.id.duration)
        val sbSeekPosition: SeekBar = view.findViewById(R.id.seekBar)
        val llContainer: LinearLayout = view.findViewById(R.id.linearLayout)

        // Local copy of the property so the is-check can smart cast to MessagesActivity.
        val context = context
        if(context is MessagesActivity) {
            val screenSize = context.windowManager.getScreenSize()
            val layoutParams = llContainer.layoutParams
            layoutParams.width = screenSize.x.pxToDp()
            llContainer.layoutParams = layoutParams
        }

        // Only user drags seek, and only when this message is the player's current source;
        // progress changes made in code are ignored.
        sbSeekPosition?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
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

        // Keep the scrolling parent from taking over while the seek bar is dragged
        sbSeekPosition?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP
                -> v.parent.requestDisallowInterceptTouchEvent(false)
            }

            // The event is passed to the seek bar's own handler and then reported as consumed, so
            // no other touch listener sees it.
            v.onTouchEvent(event)
            return@setOnTouchListener true
        }


        // A tap on a bubble whose local file is gone calls onMessageShared instead of playing.
        imageView?.setOnClickListener {
            if (this.mediaPlayer != null) {
                if (!File(message?.contentJson?.contentUrl!!).exists()) {
                    asyncMethods?.onMessageShared(message = this.message!!)
                    return@setOnClickListener
                }

                // Tapping the bubble that is playing pauses it and leaves the source set, so the
                // next tap resumes.
                if (mediaPlayer?.isPlaying!! && message?.contentJson?.contentUrl != null && mediaPlayer?.source == message?.contentJson?.contentUrl) {
                    FileLogger.d(TAG, "Pausing audio playback")
                    mediaPlayer?.pause()
                    return@setOnClickListener
                }

                // Switching to another message pauses the old source before the new one is loaded.
                if (message?.contentJson?.contentUrl != null && mediaPlayer?.source != message?.contentJson?.contentUrl) {
                    if (mediaPlayer?.isPlaying!!) {
                        mediaPlayer?.pause()
                    }
                    mediaPlayer?.setSource(message?.contentJson?.contentUrl!!)
                }

                // A fresh PlayPauseController ties player events to this row's button, seek bar
                // and duration text, replacing any earlier row's controller.
                mediaPlayer?.setPlaybackListener(PlayPauseController(mediaPlayer, imageView, sbSeekPosition, durationTextView, isSendingBlock))
                if (mediaPlayer != null) {
                    mediaPlayer?.start()
                } else {
                    FileLogger.e(TAG, "mediaPlayer == null")
                }
            }
        }

        // On rebinding a recycled view, if the player still holds this message's source, the
        // controller is reattached so the new views follow playback.
        if (this.mediaPlayer != null && message?.contentJson?.contentUrl != null && mediaPlayer?.source == message?.contentJson?.contentUrl!!) {
            this.mediaPlayer?.setPlaybackListener(PlayPauseController(mediaPlayer, imageView, sbSeekPosition, durationTextView))

            if (mediaPlayer != null) {
                if (mediaPlayer?.isPlaying!!) {
                    imageView?.setImageResource(if (isSendingBlock) R.drawable.ic_pause_outgoing else R.drawable
                        .ic_pause_incoming)
                    // While playing, the seek bar takes its range and position from the player so
                    // it resumes in place.
                    sbSeekPosition.max = mediaPlayer?.duration!!
                    sbSeekPosition.progress = mediaPlayer?.currentPosition!!
                } else {
                    imageView?.setImageResource(if (isSendingBlock) R.drawable.ic_play_outgoing else R.drawable
                        .ic_play_incoming)
                }
            } else {
                imageView?.setImageResource(if (isSendingBlock) R.drawable.ic_play_outgoing else R.drawable
                    .ic_play_incoming)
            }
        }

        // Progress states control the play button: it is hidden while transferring or cancelled,
        // and on completion shown only if status is Done and the file exists.
        prepareProgressView(
            view, isUploading, isSendingBlock, true, true
        ) { state ->
            when (state) {
                ProgressingAppState.COMPLETED -> {
                    imageView?.visibility = if (this.message?.contentAsyncStatus != FileAsyncStatus.Done
                        || !File(message!!.contentJson?.contentUrl!!).exists()
                    ) View.GONE
                    else View.VISIBLE
                }
                ProgressingAppState.PROGRESSING -> {
                    imageView?.visibility = View.GONE
                }
                ProgressingAppState.CANCELLED -> {
                    imageView?.visibility = View.GONE
                }
            }
        }

        // Only local files and content uris are measured; remote urls show a zero duration
        var contentUrl = message?.contentJson?.contentUrl?.run {
            // https urls map to null here, which sends them to the "00:00" branch.
            if (!this.startsWith("https://")) {
                return@run message?.contentJson?.contentUrl
            }

            null
        }

        if (contentUrl == null) {
            durationTextView.text = "00:00"
        } else {
            val uri = if (contentUrl.startsWith("content://")) Uri.parse(contentUrl) else Uri.fromFile(File
                (contentUrl))

            durationTextView.text = getMediaDurationText(context!!, uri)
            // The seek bar range is in milliseconds, the same units its progress is passed to
            // seekTo with.
            sbSeekPosition.max = getMediaDurationMillis(context!!, uri)
        }

        return view
    }

    /**
     * Showing the menu pauses this message's audio if it is the one playing; hiding the menu does
     * nothing.
     */
    override fun notifyMenuVisibility(status: Boolean) {
        if (status) {
            // Pause this message's audio while the menu is shown
            if (message?.contentJson?.contentUrl != null && mediaPlayer?.source == message?.contentJson?.contentUrl!! && mediaPlayer?.isPlaying!!) {
                mediaPlayer?.pause()
            }
        }
    }

    override fun onAppDockViewClicked(): Boolean {
        val asyncMethods = this.asyncMethods ?: return true

        val actionIntent = Intent(Intent.ACTION_GET_CONTENT)

        actionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        actionIntent.type = "audio/*"
        actionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        actionIntent.putExtra("extra_app_id", id)

        asyncMethods.startActivityForResult(actionIntent, this)

        return true
    }

    /**
     * Tap handling for received bubbles: no url does nothing, Done with a missing file or a
     * Cancelled status calls onMessageShared, and the tap is always reported handled.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl == null)
            return true

        if (message?.contentAsyncStatus != null) {
            if (message?.contentAsyncStatus == FileAsyncStatus.Done && message?.contentJson?.contentUrl != null && !File(message?.contentJson?.contentUrl!!).exists()) {
                asyncMethods?.onMessageShared(message = this.message!!)
                return true
            }

            if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled)
                asyncMethods?.onMessageShared(message = this.message!!)
        }

        return true
    }

    /**
     * Sent bubbles: a Done status with a missing file calls onMessageShared; otherwise shouldRetry
     * decides between onMessageShared and, for Cancelled, onMessageSaved.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl == null)
            return true

        if (message?.contentAsyncStatus != null) {
            if (message?.contentAsyncStatus == FileAsyncStatus.Done && message?.contentJson?.contentUrl != null && !File(message?.contentJson?.contentUrl!!).exists()) {
                asyncMethods?.onMessageShared(message = this.message!!)
                return true
            }

            if (shouldRetry(message))
                asyncMethods?.onMessageShared(message = this.message!!)
            else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled)
                asyncMethods?.onMessageSaved(message = this.message!!)
        }

        return true
    }

    /**
     * Save goes to onMessageSelected and share to share(); unknown ids fall to the base class,
     * whose result is returned.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.id) {
            MENU_SAVE_ID -> if (message != null) {
                asyncMethods?.onMessageSelected(message = message!!)
            } else {
                FileLogger.e(TAG, "message == null")
            }

            MENU_SHARE_ID -> share()

            else -> {
                return super.onMenuItemClicked(item)
            }
        }

        return true
    }

    /**
     * Opens the cached file in an external player through the FileProvider authority packageName +
     * ".provider", granting read access; a missing file shows a toast and returns from open.
     */
    fun open() {
        message?.contentJson?.contentUrl?.run {
            if (!File(message?.contentJson?.contentUrl!!).exists()) {
                context?.showShortToast("Something went wrong! Please try again")
                return
            }

            val fileUri = FileProvider.getUriForFile(
                context!!, context!!.applicationContext
                    .packageName + ".provider", File(
                    message?.contentJson?.contentUrl!!
                )
            )

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(fileUri, "audio/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context!!.startActivity(intent)
        }
    }

    /**
     * Replaces the message's attachments with the picked uris. Each file is copied to the cache on
     * a clone of the message, and the clone is copied back only at the end. A wma name or an
     * unreadable duration returns false at once, which leaves the list cleared. Returns true for
     * any non-empty uriList, even if no file was cached.
     */
    suspend fun parseGalleryData(uriList: List<Uri?>): Boolean {
        message?.contentJsonList = null

        val messageClone = message?.copy()

        parseAudioFileGalleryLoop@ for (uri in uriList) {
            // Suspension point before each file, so a cancelled coroutine stops between copies.
            yield()

            uri?.run {
                if (uri.toString().startsWith("content://")) {
                    val mimeType: String? = context!!.contentResolver.getType(uri)

                    // The content type is set on the clone before the copy succeeds, even when
                    // this uri is later skipped.
                    messageClone?.contentType = contentType

                    val contentJson = ContentJson()
                    val contentResolver = context!!.contentResolver
                    contentJson.name = getDisplayName(contentResolver, uri)
                    contentJson.type = mimeType

                    // Case-sensitive suffix check without a dot, so "song.WMA" passes and any name
                    // ending in "wma" is refused.
                    if (contentJson.name != null && contentJson.name!!.endsWith("wma")) {
                        context?.showShortToast(context!!.getString(R.string.unsupported_file))
                        return false
                    }

                    // Size comes from the descriptor's statSize; if no descriptor opens, the size
                    // is recorded as 0.
                    val fileDescription = context!!.contentResolver.openFileDescriptor(uri, "r")
                    if (fileDescription != null) {
                        contentJson.size = fileDescription.statSize
                        fileDescription.close()
                    } else {
                        contentJson.size = 0L
                    }

                    val cachedFilePath = FileHelper(context!!).copyUriToCache(uri)
                    contentJson.contentUrl = cachedFilePath
                    contentJson.thumbUrl = null

                    contentJson.duration = getMediaDurationSeconds(context, uri)
                    // A duration of -1 marks the file as unreadable; the toast is posted to the UI
                    // thread because this suspend function may run elsewhere, and it appears only
                    // when context is an Activity.
                    if (contentJson.duration == -1L) {
                        (context as? Activity)?.run {
                            this.runOnUiThread {
                                this.showShortToast(this.getString(R.string.unsupported_file))
                            }
                        }

                        return false
                    }

                    if (cachedFilePath != null) {
                        messageClone?.addContentJson(contentJson)
                    } else {
                        FileLogger.e(
                            TAG, "Couldn't cache file from uri : " + uri
                        )
                    }
                } else {
                    // Non-content uris are read as plain file paths; the name is URL-encoded
                    // before the extension lookup so characters such as spaces don't hide the
                    // extension.
                    val file = File(uri.path!!)
                    val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap
                            .getFileExtensionFromUrl(
                                URLEncoder.encode(
                                    file.name, "UTF-8"
                                )
                            )
                    )

                    val cachedFilePath = FileHelper(context!!).copyFileToCache(uri.path!!, null, true)
                    if (cachedFilePath != null) {
                        messageClone?.contentType = contentType

                        val contentJson = ContentJson()
                        contentJson.name = file.name
                        contentJson.type = mimeType
                        contentJson.size = file.length()
                        contentJson.contentUrl = cachedFilePath
                        contentJson.duration = getFileDurationSeconds(
                            context,
                            file
                        )
                        contentJson.thumbUrl = null
                        messageClone?.addContentJson(contentJson)
                    } else {
                        FileLogger.e(
                            TAG, "Couldn't cache file from uri : " + uri
                        )
                    }
                }

                // Every non-null uri marks the clone Pending and Cached, whether or not its file
                // was added.
                messageClone?.contentAsyncStatus = FileAsyncStatus.Pending
                messageClone?.dispatchState = DispatchState.Cached
            }
        }

        // copyMessage writes the clone back into the existing message object, so holders of that
        // object see the new entries.
        if (messageClone != null) {
            message?.copyMessage(messageClone)
        }

        return uriList.isNotEmpty()
    }

    /**
     * Each call appends share and save items to both menu lists, so calling it twice duplicates
     * them.
     */
    override fun setAppContext(context: Context) {
        super.setAppContext(context)

        // setup sending block menu
        this.sendingMenus.add(MenuItem(MENU_SHARE_ID, context.getString(R.string.menu_share), R.drawable
            .share_menu_icon, 76))
        this.sendingMenus.add(MenuItem(MENU_SAVE_ID, context.getString(R.string.save), R.drawable.save_menu_icon,
            75))

        // setup receiving block menu
        this.receivingMenus.add(MenuItem(MENU_SHARE_ID, context.getString(R.string.menu_share), R.drawable
            .share_menu_icon, 76))
        this.receivingMenus.add(MenuItem(MENU_SAVE_ID, context.getString(R.string.save), R.drawable.save_menu_icon,
            75))
    }

    override fun getPreviewNotificationEmoji(): String? {
        return "\uD83C\uDFB5"
    }

    /**
     * Only uri lists are accepted; any other intent data returns false and leaves the message
     * unchanged.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        return when(appIntentData){
            is AppIntentData.AppIntentDataUriList ->{
                parseGalleryData(appIntentData.uriList)
            }

            else ->{
                false
            }
        }
    }
}
