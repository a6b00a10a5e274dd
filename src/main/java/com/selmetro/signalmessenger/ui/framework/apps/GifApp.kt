/*
 * Lets a chat message carry a GIF, picked from a Giphy dialog or shared as content URIs, and draws
 * it in the editor, sending and receiving bubbles. A click on the dock shows the picker. Its
 * selection listener checks connectivity and calls parseGifData, which saves a thumbnail, shows a
 * blocking loading dialog and downloads the fixed-width GIF on an IO coroutine through
 * downloadAndSave and saveDownloadedFile. The fields message, size and isResourceReady carry state
 * between these steps: size is written by the download and read right after it returns, and
 * isResourceReady decides whether an editor block is built. The bubbles show a local GIF first,
 * then a local thumbnail, then Giphy's own view by media ID. Depending on the message's async
 * status and an auto-backup preference, they may also start a file or thumbnail download.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ccp.comm.R
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.themes.GridType
import com.giphy.sdk.ui.views.GPHMediaView
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.activities.GifyFullScreenActivity
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.TimeUnit
import app.dialog.LoadingDialog
import app.logging.FileLogger
import app.media.util.MediaUtils
import app.call.status.ChatHelper
import app.prefs.DateUtils
import app.backup.FileHelper
import app.backup.ImageHelper
import app.backup.DataHelper.getDisplayName
import app.backup.showShortToast
import time.TimeSource
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import com.giphy.sdk.ui.utils.aspectRatio

/**
 * message, context, asyncMethods, appAsyncMethods and prepareProgressView come from
 * ProgressIndicatingApp; this class reads and writes them but does not own them.
 */
class GifApp : ProgressIndicatingApp() {

    private companion object {
        /**
         * Upper bound in pixels on thumbnail width; narrower images keep their own width, so a
         * 1200-wide image gets 300 and a 200-wide image stays 200.
         */
        const val THUMB_SIZE = 300
        const val TAG = "GifApp"
    }

    /**
     * Kept as a field so the download coroutine started in parseGifData can dismiss the same
     * dialog it showed.
     */
    var genericDialog: LoadingDialog? = null

    /**
     * Used only by downloadAndSave: HTTP/1.1 only, with 30-second read and write timeouts.
     */
    private val client = OkHttpClient
        .Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()
    /**
     * Downloads run here so the blocking OkHttp call in downloadAndSave stays off the main thread;
     * nothing in this class cancels the scope.
     */
    private val ioCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Byte count of the last successful download, taken from the response's Content-Length;
     * parseGifData copies it into the ContentJson and then resets it to 0.
     */
    private var size: Long = 0
    /**
     * Passed to GiphyDialogFragment.newInstance every time the dock is clicked: waterfall grid,
     * automatic theme, three sticker columns.
     */
    var settings =
        GPHSettings(gridType = GridType.waterfall, theme = GPHTheme.Automatic, stickerColumnCount = 3)
    /**
     * Set to false when a GIF is picked while offline; getAppEditorBlock and
     * generateEditorBlockItemView then show a no-internet message instead of building views. It
     * becomes true again on the next online pick.
     */
    private var isResourceReady = true

    init {
        // The parse methods copy contentType onto the message, so every attachment built here is
        // tagged as Giphy.
        id = 17
        contentType = ContentType.Giphy
    }

    /**
     * Clears the list first, so each call replaces earlier attachments instead of adding to them;
     * null URIs are skipped, and addToContentJson appends each URI whose cache copy succeeds.
     */
    private fun parseUirListData(uriList: List<Uri?>) {
        message?.contentJsonList = null
        for (uri in uriList) {
            if (uri != null) {
                addToContentJson(uri)
            }
        }
    }

    /**
     * Builds one ContentJson from a Giphy pick. Missing original dimensions fall back to 500 x
     * 374. The aspect ratio comes from the media object, not from width / height.
     */
    private fun parseGifData(media: Media) {
        message?.contentType = contentType
        val contentJson = ContentJson()
        contentJson.mediaId = media.id
        contentJson.width = media.images.original?.width?.toDouble() ?: 500.0
        contentJson.height = media.images.original?.height?.toDouble() ?: 374.0
        contentJson.aspectRatio = media.aspectRatio.toDouble()

        // A frame of the small downsized MP4 becomes the thumbnail, while the fixed-width GIF is
        // the file that gets downloaded and sent.
        val thumb = media.images.downsizedSmall
        val gif = media.images.fixedWidth
        val gifUrl = gif?.gifUrl
        // Only when that MP4 exists is a thumbnail saved and the message marked Pending/Cached
        // this early; otherwise those states are set only when the download coroutine finishes.
        if (thumb?.mp4Url != null) {
            val bitmap = createThumb(MediaUtils.extractVideoThumbnail(thumb.mp4Url))
            bitmap?.let { th ->
                val fileHelper = FileHelper(context!!)
                contentJson.thumbUrl = fileHelper.saveThumbnail(th)
            }
            message?.contentAsyncStatus = FileAsyncStatus.Pending
            message?.dispatchState = DispatchState.Cached
        }

        // Not cancelable, so the user waits for the download. It is dismissed at the end of the
        // download coroutine, or at once when there is no GIF URL.
        genericDialog = LoadingDialog(context!!)
        genericDialog?.setLoadingText(context!!.getString(R.string.gif_preparing_message))
        genericDialog?.show()
        genericDialog?.setCancelable(false)
        // With no fixed-width GIF URL nothing is downloaded, and the elvis branch below closes the
        // dialog at once.
        gifUrl?.let { gifUrl ->
            ioCoroutineScope.launch {
                // Returns null on any failure, so contentUrl may end up null while the message
                // still moves to Pending/Cached.
                val localFile = downloadAndSave(gifUrl)
                contentJson.contentUrl = localFile
                contentJson.size = size
                message?.setContentJson(contentJson)
                message?.contentAsyncStatus = FileAsyncStatus.Pending
                message?.dispatchState = DispatchState.Cached
                // downloadAndSave writes size only on an HTTP 200, so this reset stops a later
                // failed download from copying the previous file's byte count.
                size = 0
                genericDialog?.dismiss()
            }
        } ?: genericDialog?.dismiss()
        // Runs without waiting for the coroutine, so the message first gets the ContentJson with
        // media ID, dimensions and thumbnail but no contentUrl; the coroutine sets it again once
        // the file path and size are filled.
        message?.setContentJson(contentJson)
    }

    /**
     * Returns the ContentJson even when the cache copy fails, but adds it to the message only when
     * the copy succeeded.
     */
    private fun addToContentJson(contentUri: Uri): ContentJson {
        val contentJson = ContentJson()
        context?.let {
            val mime = it.contentResolver.getType(contentUri)
            message?.contentType = contentType
            contentJson.name = getDisplayName(it.contentResolver, contentUri)
            contentJson.type = mime

            // The size comes from the file descriptor's statSize; if the resolver returns no
            // descriptor, the size is 0.
            val fd = it.contentResolver.openFileDescriptor(contentUri, "r")
            if (fd != null) {
                contentJson.size = fd.statSize
                fd.close()
            } else {
                contentJson.size = 0
            }

            val fileHelper = FileHelper(it)
            // contentUrl points at this cache copy, not at the shared URI.
            val tempFilePath = fileHelper.copyUriToCache(contentUri)
            if (tempFilePath != null) {
                message?.contentType = contentType
                contentJson.contentUrl = tempFilePath
                message?.contentAsyncStatus = FileAsyncStatus.Pending
                message?.dispatchState = DispatchState.Cached
                val bitmap = createThumb(contentUri)
                bitmap?.let { th ->
                    contentJson.thumbUrl = fileHelper.saveThumbnail(th)
                }
                message?.addContentJson(contentJson)
            } else {
                FileLogger.e(TAG, "Failed to copy URI to cache")
            }

            // Decodes the image again only for its dimensions, falling back to 500 x 374 when
            // decoding fails; an 800 x 600 image gives an aspect ratio of 800 / 600 ≈ 1.333.
            val previewBitmap = MediaUtils.loadBitmapFromUri(it.contentResolver, contentUri)
            contentJson.width = previewBitmap?.width?.toDouble() ?: 500.0
            contentJson.height = previewBitmap?.height?.toDouble() ?: 374.0
            contentJson.aspectRatio = contentJson.width / contentJson.height
        }
        return contentJson
    }

    // Scales a bitmap down to a thumbnail keeping its aspect ratio
    private fun createThumb(bmp: Bitmap?): Bitmap? {
        if (bmp != null) {
            val width = THUMB_SIZE.coerceAtMost(bmp.width)
            val ratio = bmp.height.toFloat() / bmp.width.toFloat()
            return ThumbnailUtils.extractThumbnail(bmp, width, (ratio * width).toInt())
        }
        return null
    }

    // Thumbnail generator
    private fun createThumb(contentUri: Uri): Bitmap? {
        val cr = context?.contentResolver
        var bmp = MediaUtils.loadBitmapFromUri(cr!!, contentUri)

        if (bmp != null) {
            val imageHelper = ImageHelper(context!!)
            bmp = imageHelper.rotateByExif(bmp, contentUri)
        }

        // thumbnail Bitmap
        var thumb: Bitmap? = null
        if (bmp != null) {
            val width = THUMB_SIZE.coerceAtMost(bmp.width)
            val ratio = bmp.height.toFloat() / bmp.width.toFloat()
            val height = (width * ratio).toInt()
            thumb = ThumbnailUtils.extractThumbnail(bmp, width, height)
        }

        return thumb
    }

    /**
     * Builds one preview item per ContentJson in the message's list; the close button reports this
     * app to onConversationOpened.
     */
    private fun generateEditorBlock(): View {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.layout_gifapp_editorblock, null)
        val previewContainer = layout.findViewById<LinearLayout>(R.id.previewContainer)
        val btnClose = layout.findViewById<ImageView>(R.id.btnClose)

        btnClose.setOnClickListener {
            appAsyncMethods?.onConversationOpened(this)
        }

        message?.contentJsonList?.forEach {
            previewContainer.addView(generateEditorBlockItemView(it))
        }
        previewContainer.invalidate()
        return layout
    }

    /**
     * A local file is shown as an animated GIF through Glide; with no contentUrl the item falls
     * back to Giphy's view by media ID, and with neither it stays empty.
     */
    private fun generateEditorBlockItemView(contentJson: ContentJson): View? {
        if (!isResourceReady) {
            context?.let { showShortToast(it, context?.getString(R.string.internet_not_available) ?: "") }
            return null
        }
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.layout_gifapp_editorblock_item, null)
        if (contentJson.contentUrl != null) {
            val gif = layout.findViewById<ImageView>(R.id.giphyImage)
            val params = gif.layoutParams
            params.width = getMaxAvailableWidth()
            // Height is bubble width divided by the message's aspect ratio: width 600 and ratio
            // 1.5 give 400, and with no ratio 600 / 1.3 gives 461.
            params.height = (params.width.toDouble() / (message?.contentJson?.aspectRatio ?: 1.3)).toInt()
            gif.layoutParams = params
            gif.invalidate()

            Glide.with(context!!)
                .asGif()
                .load(contentJson.contentUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(gif)

            gif.visibility = View.VISIBLE
        } else {
            contentJson.mediaId?.let {
                val giphyView = layout.findViewById<GPHMediaView>(R.id.gif_preview)
                giphyView.setMediaWithId(it)
                giphyView.setBackgroundVisible(false)
            }
        }
        return layout
    }

    override fun getPreviewText(): String? {
        return context?.getString(R.string.gif)
    }

    override fun getPreviewIcon(): Int? {
        return R.drawable.gif_attachment
    }

    /**
     * A null URI yields an empty ContentJson and leaves the message's list null; otherwise the URI
     * goes through the same path as shared URIs.
     */
    override fun getContentJsonForKeyboard(contentUri: Uri?): ContentJson {
        message?.contentJsonList = null
        return if (contentUri != null) {
            addToContentJson(contentUri)
        } else {
            ContentJson()
        }
    }

    /**
     * Pending messages trigger a full download when auto-backup is on and only a thumbnail
     * download otherwise; Done messages re-request the thumbnail when its recorded file is gone
     * from disk.
     */
    override fun getAppReceivingBlock(cachedView: View?): View? {
        val myApp = (context?.applicationContext as MyApp)
        val autoDownload = myApp.persistenceStorage.autoBackupEnabled

        if (message?.contentAsyncStatus == FileAsyncStatus.Pending) {
            if (autoDownload) {
                MediaUtils.startFileDownload(context!!, message!!)
            } else {
                MediaUtils.requestThumbDownload(context!!, message!!)
            }
        } else if (message?.contentAsyncStatus != null
            && message?.contentAsyncStatus == FileAsyncStatus.Done
        ) {
            if (message?.contentJson?.thumbUrl != null && !File(message?.contentJson?.thumbUrl!!).exists()) {
                MediaUtils.requestThumbDownload(context!!, message!!)
            }
        }

        val contentUri = message?.contentJson?.contentUrl
        // With no contentUrl the bubble can only show Giphy's view by media ID; otherwise
        // handleWithGlide loads local files.
        return if (contentUri == null) fallbackToPreviousVersion(cachedView) else handleWithGlide(cachedView)
    }

    override fun getAppSendingBlock(cachedView: View?): View? {
        val myApp = (context?.applicationContext as MyApp)
        val autoDownload = myApp.persistenceStorage.autoBackupEnabled
        // Only an https contentUrl counts as a server copy; a local path on a message being sent
        // never starts a download here.
        val urlFromServer = message?.contentJson?.contentUrl?.startsWith("https://") == true

        if (urlFromServer && message?.contentAsyncStatus != null
            && message?.contentAsyncStatus == FileAsyncStatus.Pending
        ) {
            if (autoDownload) {
                MediaUtils.startFileDownload(context!!, message!!)
            } else {
                MediaUtils.requestThumbDownload(context!!, message!!)
            }
        } else if (message?.contentAsyncStatus != null
            && message?.contentAsyncStatus == FileAsyncStatus.Done
        ) {
            if (message?.contentJson?.thumbUrl != null && !File(message?.contentJson?.thumbUrl!!).exists()) {
                MediaUtils.requestThumbDownload(context!!, message!!)
            }
        }
        val view = cachedView ?: LayoutInflater
            .from(context)
            .inflate(
                R.layout.layout_gifapp_sending_block, null
            )

        val giphyView = view.findViewById<GPHMediaView>(R.id.giphy_icon)
        val errorView = view.findViewById<View>(R.id.errorView)
        // Cancelled messages show the error overlay; every other status hides it, which matters
        // when a cached view is reused.
        if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
            errorView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.GONE
        }

        val contentUrl = message?.contentJson?.contentUrl
        val thumbUrl = message?.contentJson?.thumbUrl
        val giphyImage = view.findViewById<ImageView>(R.id.giphyImage)

        // Local GIF first, then local thumbnail, then Giphy by media ID; the first argument to
        // prepareProgressView is true while the message is still Cached.
        when {
            contentUrl != null && File(contentUrl).exists() -> {
                val params = giphyImage.layoutParams
                params.width = getMaxAvailableWidth()
                params.height = (params.width.toDouble() / (message?.contentJson?.aspectRatio ?: 1.3)).toInt()
                giphyImage.layoutParams = params
                giphyImage.invalidate()

                Glide.with(context!!)
                    .asGif()
                    .load(contentUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(giphyImage)

                giphyView.visibility = View.GONE
                giphyImage.visibility = View.VISIBLE

                prepareProgressView(
                    view,
                    message?.dispatchState == DispatchState.Cached,
                    true,
                    false,
                    false,
                    true,
                    {})
            }
            thumbUrl != null && File(thumbUrl).exists() -> {
                val params = giphyImage.layoutParams
                params.width = getMaxAvailableWidth()
                params.height = (params.width.toDouble() / (message?.contentJson?.aspectRatio ?: 1.3)).toInt()
                giphyImage.layoutParams = params
                giphyImage.invalidate()

                Glide.with(context!!)
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(giphyImage)

                giphyView.visibility = View.GONE
                giphyImage.visibility = View.VISIBLE

                prepareProgressView(
                    view,
                    message?.dispatchState == DispatchState.Cached,
                    true,
                    false,
                    false,
                    true,
                    {})
            }
            else -> {
                loadGiphy(giphyView)
                giphyImage.visibility = View.GONE
            }
        }
        return view
    }

    /**
     * Reuses cachedView when given. Here the error overlay's click shares the message again
     * through onMessageShared.
     */
    private fun handleWithGlide(cachedView: View?): View {
        val view = cachedView ?: LayoutInflater
            .from(context)
            .inflate(
                R.layout.layout_gifapp_receiving_block, null
            )

        val giphyView = view.findViewById<GPHMediaView>(R.id.giphy_icon)
        val errorView = view.findViewById<View>(R.id.errorView)
        errorView.setOnClickListener {
            asyncMethods?.onMessageShared(message!!)
        }
        if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
            errorView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.GONE
        }

        val contentUrl = if (message?.contentJson?.contentUrl != null && !message?.contentJson?.contentUrl!!.startsWith("https")) {
            message?.contentJson?.contentUrl
        } else null

        val thumbUrl = if (message?.contentJson?.thumbUrl != null && !message?.contentJson?.thumbUrl!!.startsWith("https")) {
            message?.contentJson?.thumbUrl
        } else null
        val giphyImage = view.findViewById<ImageView>(R.id.giphyImage)
        val params = giphyImage.layoutParams
        params.width = getMaxAvailableWidth()
        params.height = (params.width.toDouble() / (message?.contentJson?.aspectRatio ?: 1.3)).toInt()
        giphyImage.layoutParams = params
        giphyImage.invalidate()

        // If neither file exists, the image stays visible with whatever it showed before and the
        // Giphy view keeps its previous state.
        when {
            contentUrl != null && File(contentUrl).exists() -> {
                Glide.with(context!!)
                    .asGif()
                    .load(contentUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(giphyImage)
                giphyView.visibility = View.GONE

            }
            thumbUrl != null && File(thumbUrl).exists() -> {
                Glide.with(context!!)
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(giphyImage)
                giphyView.visibility = View.GONE
            }
        }

        giphyImage.visibility = View.VISIBLE

        // Unlike the sending block, the first flag is always false here.
        prepareProgressView(
            view,
            false,
            false,
            false,
            false,
            true,
            {})

        return view
    }

    /**
     * On API 23 and later the active network must have a Wi-Fi, cellular or Ethernet transport;
     * older releases accept only Wi-Fi or mobile network types. No context means false.
     */
    private fun isInternetAvailable(): Boolean {
        context?.let { appContext ->
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork: Network? = cm?.activeNetwork
                val capabilities = cm?.getNetworkCapabilities(activeNetwork)
                return capabilities != null &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            } else {
                val activeNetwork = cm?.activeNetworkInfo
                return activeNetwork != null &&
                    (activeNetwork.type == ConnectivityManager.TYPE_WIFI
                        || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
            }
        }
        return false
    }

    /**
     * Blocking call, so it must run off the main thread as it does from ioCoroutineScope. Only
     * HTTP 200 with a body yields a path; other codes, a missing body or any exception give null.
     */
    private fun downloadAndSave(
        url: String
    ): String? {
        try {
            val request: Request = Request.Builder().url(url).get().build()
            client.newCall(request).execute().use { response ->
            if (response.code == 200) {
                // OkHttp reports -1 when the length is unknown, so size can be -1 rather than 0.
                size = response.body?.contentLength() ?: 0
                // The name is TimeSource.now() joined to the URL's last path segment, so
                // ".../abc.gif" becomes "<now>_abc.gif"; a URL with no path segment produces the
                // suffix "null".
                val file = "${TimeSource.now()}_${Uri.parse(url).lastPathSegment}"
                return response.body?.byteStream()?.let { saveDownloadedFile(it, file) }
            }
            }
        } catch (e: Exception) {
            // Exceptions without a message are swallowed without a log line.
            if (e.message != null) {
                FileLogger.e(TAG, e.message ?: "")
            }
        }
        return null
    }

    /**
     * Writes into the "gif/gif" media directory, on the sent side by default. An existing file
     * with the same name is truncated. IOException reaches downloadAndSave's catch.
     */
    @Throws(IOException::class)
    private fun saveDownloadedFile(
        inputStream: InputStream,
        fileName: String,
        isSent: Boolean = true
    ): String {
        val path = ChatHelper.getMediaDirectory(context!!, "gif/gif", isSent)
        val file = File(path, fileName)
        FileOutputStream(file).use { outputStream ->
        val buffer = ByteArray(1024 * 1024 * 20)
        var len: Int
        while (inputStream.read(buffer).also { len = it } > 0) {
            outputStream.write(buffer, 0, len)
        }
        outputStream.flush()
        }
        return file.absolutePath
    }

    private fun getGifSelectionListener(): GiphyDialogFragment.GifSelectionListener {
        return object : GiphyDialogFragment.GifSelectionListener {
            override fun onGifSelected(
                media: Media,
                searchTerm: String?,
                selectedContentType: GPHContentType
            ) {
                // An offline pick is not parsed at all, and the flag makes the editor block show
                // the no-internet message instead.
                if (isInternetAvailable()) {
                    parseGifData(media)
                    isResourceReady = true
                } else {
                    isResourceReady = false
                }
                // Runs right after parseGifData returns, while the download coroutine may still be
                // running.
                asyncMethods?.onSelectionCleared(this@GifApp)
            }

            override fun didSearchTerm(term: String) {
            }

            override fun onDismissed(selectedContentType: GPHContentType) {
            }
        }
    }

    /**
     * Reuses the image app's dock layout with the GIF icon and label.
     */
    override fun getAppBottomDock(): View? {
        val dock = LayoutInflater.from(context).inflate(R.layout.layout_imageapp_appdock, null)
        val attachmentTypeIcon = dock.findViewById<ImageView>(R.id.attachmentTypeIcon)
        attachmentTypeIcon.setImageResource(R.drawable.gif_attachment)
        val attachmentTypeTitle = dock.findViewById<TextView>(R.id.attachmentTypeTitle)
        attachmentTypeTitle.text = context?.getString(R.string.gif)
        return dock
    }

    /**
     * Returns null, after a long toast, when the last pick was made offline, so no editor preview
     * is built.
     */
    override fun getAppEditorBlock(): View? {
        return if (!isResourceReady) {
            if (context != null) {
                Toast.makeText(context, context?.getString(R.string.internet_not_available), Toast.LENGTH_LONG)
                    .show()
            }
            null
        } else
            generateEditorBlock()
    }

    override fun onAppDockViewClicked(): Boolean {

        // A new dialog and listener are made on each click, so the current settings apply every
        // time.
        val dialog = GiphyDialogFragment.newInstance(settings)
        dialog.gifSelectionListener = getGifSelectionListener()
        asyncMethods?.showFragment(dialog, this@GifApp)
        return true
    }


    /**
     * Does nothing without a contentUrl. Done opens the viewer and Cancelled shares the message
     * again; other statuses are ignored, and the click is always reported as handled.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        val contentUri = message?.contentJson?.contentUrl
        if (contentUri != null) {
            if (message?.contentAsyncStatus != null && message?.contentAsyncStatus == FileAsyncStatus.Done) {
                openGif()
            } else if (message?.contentAsyncStatus != null && message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                asyncMethods?.onMessageShared(message!!)
            }
        }
        return true
    }

    /**
     * The order matters: MediaUtils.isCancelledDownload is checked before the plain Cancelled
     * status, so a message matching both is shared again rather than saved.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        if (message?.contentAsyncStatus != null && message?.contentAsyncStatus == FileAsyncStatus.Done) {
            openGif()
        } else if (MediaUtils.isCancelledDownload(message)) {
            asyncMethods?.onMessageShared(message!!)
        } else if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
            asyncMethods?.onMessageSaved(message!!)
        }
        return true
    }

    /**
     * If the local file is missing, the message is shared again instead of opened. A missing
     * timestamp shows as epoch 0 and a missing media ID or sender name as "".
     */
    private fun openGif() {
        val contentUri = message?.contentJson?.contentUrl
        if (!File(contentUri!!).exists()) {
            asyncMethods?.onMessageShared(message!!)
            return
        }
        val timeDate =
            DateUtils.getRelativeDayWithTime(context, Date(message?.timeStamp ?: 0), true)
        GifyFullScreenActivity.start(
            context!!,
            message?.contentJson?.mediaId ?: "",
            message?.messageSenderName ?: "",
            timeDate,
            message?.contentJson?.contentUrl
        )
    }

    /**
     * Long-press is disabled even when there is no media ID; the view is sized and shown only when
     * one exists, using the same width / ratio rule as the Glide previews.
     */
    private fun loadGiphy(giphyView: GPHMediaView) {
        giphyView.isLongClickable = false
        message?.contentJson?.mediaId?.let {
            val params = giphyView.layoutParams
            val width = getMaxAvailableWidth()
            val height = (width.toDouble() / (message?.contentJson?.aspectRatio ?: 1.3)).toInt()
            params.width = width
            params.height = height
            giphyView.layoutParams = params
            giphyView.invalidate()

            giphyView.setMediaWithId(it)
            giphyView.setBackgroundVisible(false)
            giphyView.visibility = View.VISIBLE
        }
    }

    /**
     * Every preview in this class uses the chat's default bubble width, so all GIFs share one
     * width and differ only in height.
     */
    private fun getMaxAvailableWidth(): Int {
        return ChatHelper.getDefaultBubbleSize()
    }

    /**
     * Inflates a fresh sending layout each time and loads the Giphy media by ID, logging when the
     * SDK reports a load error.
     */
    private fun inflateView(
        leftTop: Float,
        rightTop: Float,
        leftBottom: Float,
        rightBottom: Float
    ): View? {
        val inflater = LayoutInflater
            .from(context)
        val view = inflater.inflate(
            R.layout.layout_gifapp_sending_block, null
        )

        val giphyView = view?.findViewById<GPHMediaView>(R.id.giphy_icon)

        message?.contentJson?.mediaId?.let {
            giphyView!!.setMediaWithId(
                it,
                null, null,
            ) { _, e ->
                if (e != null) {
                    FileLogger.e(
                        TAG,
                        "Failed to load media"
                    )
                }
            }
            giphyView!!.setBackgroundVisible(false)
        }
        return view
    }

    /**
     * Handles messages whose ContentJson has no contentUrl: the error overlay follows the
     * Cancelled status, and only Giphy's view by media ID is shown.
     */
    private fun fallbackToPreviousVersion(cachedView: View?): View {
        val view = cachedView ?: LayoutInflater.from(
            context
        ).inflate(R.layout.layout_gifapp_receiving_block, null)

        val giphyView = view.findViewById<GPHMediaView>(R.id.giphy_icon)
        val errorView = view.findViewById<View>(R.id.errorView)
        if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
            errorView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.GONE
        }
        val giphyImage = view.findViewById<ImageView>(R.id.giphyImage)
        loadGiphy(giphyView)

        giphyImage.visibility = View.GONE
        return view
    }

    override fun setAppContext(context: Context) {
        super.setAppContext(context)
    }

    /**
     * Only URI-list intents are handled; any other kind returns false, so the caller knows nothing
     * was attached.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        if (appIntentData is AppIntentData.AppIntentDataUriList) {
            parseUirListData(appIntentData.uriList)
            return true
        }
        return false
    }

    override fun getPreviewNotificationEmoji(): String? {
        return "🎬"
    }

}
