/*
 * Handles image attachments in the chat framework. It picks images from the gallery or keyboard,
 * copies each into the cache with its size, dimensions and a thumbnail, and lays out the preview
 * bubbles for sent and received image messages. Picked content returns through setAppIntentData
 * into parseGalleryData, which fills the shared message's contentJsonList; generateEditorBlock
 * then builds one removable, editable preview per entry, and updateEditorBlockImage swaps in an
 * edited file. Before inflating a bubble, the sending and receiving blocks start full or thumbnail
 * downloads depending on autoBackupEnabled. The click handlers open, share or save the message
 * according to its contentAsyncStatus.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.Group
import app.backup.DataHelper
import app.backup.FileHelper
import app.backup.ImageHelper
import app.call.status.ChatHelper
import app.media.util.MediaUtils
import com.bumptech.glide.Glide
import com.ccp.comm.R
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import java.io.File
import kotlin.math.min

/**
 * Open so subclasses can reuse the bubble logic; the instance createThumb is the overridable hook.
 */
open class ImageApp : ProgressIndicatingApp() {
    /**
     * Holds the most recently inflated sending or receiving bubble, assigned at the end of
     * inflateView.
     */
    var rootView: View? = null
    var errorView: View? = null
    /**
     * Set by getAppEditorBlock and later passed to updateEditorBlockImage, so an edited image can
     * refresh its preview inside this same view.
     */
    var editorBlockView: View? = null

    init {
        // This id is also sent with the gallery picker intent as extra_app_id in
        // onAppDockViewClicked.
        id = 10
        contentType = ContentType.Image
    }

    /**
     * Sizes the preview ImageView. Its width is always the default bubble size, and its height
     * keeps the image's aspect ratio. For a local file the ratio comes from decoding only the
     * bounds; otherwise it comes from the width and height stored in contentJson. Example: a
     * bubble of 600 and a 1000x2000 image give 600 * 2000 / 1000 = 1200, which is then capped at
     * twice bubble_file_max_height.
     */
    private fun updateView(view: View) {
        val defaultBubbleSize: Int = ChatHelper.getDefaultBubbleSize()
        var height: Float = defaultBubbleSize.toFloat()
        val outDimens =
            BitmapFactory.Options()
        // inJustDecodeBounds makes the decode calls fill only outWidth and outHeight without
        // allocating pixels, so sizing stays cheap even for large photos.
        outDimens.inJustDecodeBounds = true
        // Remote http(s) URLs are never decoded here; a null path sends sizing to the
        // stored-dimensions branch.
        var bitmapPath =
            if (message?.contentJson?.contentUrl != null && !message?.contentJson?.contentUrl!!.startsWith("http")) {
                message?.contentJson?.contentUrl
            } else {
                null
            }
        if (!bitmapPath.isNullOrEmpty()) {
            if (bitmapPath.startsWith("content://")) {
                try {
                    val mInputPFD =
                        context!!.contentResolver.openFileDescriptor(Uri.parse(bitmapPath), "r")
                    BitmapFactory.decodeFileDescriptor(
                        mInputPFD?.fileDescriptor,
                        null,
                        outDimens
                    )
                    mInputPFD?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                BitmapFactory.decodeFile(bitmapPath, outDimens)
            }
            // A failed decode leaves the out dimensions non-positive, so this guard avoids
            // dividing by zero and keeps the default height.
            if (outDimens.outWidth > 0 && outDimens.outHeight > 0) {
                height =
                    min(
                        ((height * (outDimens.outHeight.toFloat() / outDimens.outWidth)).toDouble()),
                        (view.context.resources.getDimension(R.dimen.bubble_file_max_height) * 2f).toDouble()
                    ).toFloat()
            }
            // Only the local-file branch enforces a minimum height. For example, a 4000x500 image
            // at width 600 gives 75, which is raised to image_bubble_min_height.
            height =
                if (height < view.context.resources.getDimension(R.dimen.image_bubble_min_height)) view.context.resources.getDimension(
                    R.dimen.image_bubble_min_height
                ) else height
        } else {
            // If either stored dimension is missing, the height stays equal to the width, giving a
            // square bubble.
            val h = message?.contentJson?.height?.toFloat()
            val w = message?.contentJson?.width?.toFloat()
            if (h != null && w != null) {
                height =
                    min(
                        (h / w * height).toDouble(),
                        (view.context.resources.getDimension(R.dimen.bubble_file_max_height) * 2f).toDouble()
                    ).toFloat()
            }
        }
        // Writes into the view's existing layout params rather than assigning new ones.
        view.layoutParams.width = defaultBubbleSize
        view.layoutParams.height = height.toInt()
    }

    /**
     * Reuses the passed view or inflates the given layout, then sizes and loads the preview and
     * wires the progress overlay. isUplodating and isSendingBlock are passed straight through to
     * prepareProgressView.
     */
    private fun inflateView(
        view: View?,
        @LayoutRes layoutId: Int,
        isUplodating: Boolean = false,
        isSendingBlock: Boolean
    ): View {
        val v = view ?: LayoutInflater.from(context!!).inflate(layoutId, null)
        val ivPreview = v.findViewById<ImageView>(R.id.imageView)
        v.findViewById<View>(R.id.errorView)

        updateView(ivPreview)

        // prefer the local full image, fall back to the thumbnail
        val imageUrl =
            if (message?.contentJson?.contentUrl != null && !message?.contentJson?.contentUrl!!.startsWith("https") && File(message?.contentJson?.contentUrl!!).exists()) {
                message?.contentJson?.contentUrl
            } else {
                if (message?.contentJson?.thumbUrl != null) {
                    message?.contentJson?.thumbUrl
                } else {
                    null
                }
            }
        // With neither source, the preview is cleared, which also removes any image left in a
        // reused view.
        if (imageUrl != null) {
            val imagePath: Uri =
                if (imageUrl.startsWith("content://")) {
                    Uri.parse(imageUrl)
                } else {
                    Uri.fromFile(File(imageUrl))
                }
            // Glide is asked for a 1000x1000 center-cropped result regardless of the bubble size
            // computed above, and caches it on disk.
            Glide.with(ivPreview).load(imagePath)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(1000,
                    1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPreview)
        } else {
            ivPreview.setImageBitmap(null)
        }
        // Passes the upload and sending flags to prepareProgressView together with fixed flags and
        // an empty callback.
        prepareProgressView(
            v,
            isUplodating,
            isSendingBlock,
            false,
            false,
            true, {
            }
        )
        rootView = v
        return v
    }

    override fun getPreviewNotificationEmoji(): String? =
        "📷"

    /**
     * Builds a fresh dock view with the gallery icon and image label on every call; nothing is
     * cached.
     */
    override fun getAppBottomDock(): View? {
        val appDockView: View =
            LayoutInflater.from(context!!).inflate(R.layout.layout_imageapp_appdock, null)
        val attachmentTypeIcon: ImageView = appDockView.findViewById(R.id.attachmentTypeIcon)
        attachmentTypeIcon.setImageResource(R.drawable.gallery_attachment)
        val attachmentTypeTitle: TextView = appDockView.findViewById(R.id.attachmentTypeTitle)
        attachmentTypeTitle.text = context?.getString(R.string.image)
        return appDockView
    }

    /**
     * Keeps a reference to the generated editor block so that later edit results can update its
     * previews.
     */
    override fun getAppEditorBlock(): View? {
        editorBlockView = generateEditorBlock(context, message, this)
        return editorBlockView
    }

    override fun getAppSendingBlock(view: View?): View? {
        val persistenceStorage = (context?.applicationContext as MyApp).persistenceStorage
        val shouldAutoDownload = persistenceStorage.autoBackupEnabled

        if (message?.contentJson?.contentUrl?.startsWith("https://") == true)  {
            if (message?.contentAsyncStatus != null && message?.contentAsyncStatus === FileAsyncStatus.Pending) {
                if(shouldAutoDownload){
                    MediaUtils.startFileDownload(context!!, message!!)
                    return inflateView(
                        view,
                        R.layout.layout_imageapp_sendingblock,
                        message?.dispatchState === DispatchState.Cached,
                        true
                    )
                } else {
                    MediaUtils.requestThumbDownload(context!!, message!!)
                    return inflateView(
                        view,
                        R.layout.layout_imageapp_sendingblock,
                        message?.dispatchState === DispatchState.Cached,
                        true
                    )
                }

            }
        }
        // A finished message whose thumbnail file is missing from disk requests the thumbnail
        // again.
        if(message?.contentAsyncStatus != null && message?.contentAsyncStatus === FileAsyncStatus.Done){
            if(message?.contentJson?.thumbUrl != null){
                if(!File(message?.contentJson?.thumbUrl!!).exists()){
                    MediaUtils.requestThumbDownload(context!!, message!!)
                }
            }
        }
        return inflateView(
            view,
            R.layout.layout_imageapp_sendingblock,
            message?.dispatchState === DispatchState.Cached,
            true
        )
    }

    /**
     * Same flow as getAppSendingBlock but without the https check. Any Pending received message
     * starts a full or thumbnail download depending on autoBackupEnabled, and the bubble is never
     * shown as uploading.
     */
    override fun getAppReceivingBlock(view: View?): View? {
        val persistenceStorage = (context?.applicationContext as MyApp).persistenceStorage
        val shouldAutoDownload = persistenceStorage.autoBackupEnabled

        if (message?.contentAsyncStatus != null && message?.contentAsyncStatus === FileAsyncStatus.Pending) {
            if(shouldAutoDownload) {
                MediaUtils.startFileDownload(context!!, message!!)
                return inflateView(view, R.layout.layout_imageapp_receivingblock, false, false)
            }else{
                MediaUtils.requestThumbDownload(context!!, message!!)
                return inflateView(view, R.layout.layout_imageapp_receivingblock, false, false)
            }
        }
        if(message?.contentAsyncStatus != null && message?.contentAsyncStatus === FileAsyncStatus.Done){
            // Uses isNullOrEmpty, so an empty thumbUrl is skipped rather than checked as a file.
            if(!message?.contentJson?.thumbUrl.isNullOrEmpty()){
                if(!File(message?.contentJson?.thumbUrl!!).exists()){
                    MediaUtils.requestThumbDownload(context!!, message!!)
                }
            }
        }
        return inflateView(view, R.layout.layout_imageapp_receivingblock, false, false)
    }

    /**
     * Opens the system picker for any image type with multiple selection allowed, naming this app
     * as the result target. Returns true even when asyncMethods is null and nothing opens.
     */
    override fun onAppDockViewClicked(): Boolean {
        asyncMethods?.let {
            val photoPickerIntent: Intent = Intent(Intent.ACTION_PICK)
            photoPickerIntent.type = "image/*"
            photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            photoPickerIntent.putExtra("extra_app_id", id)
            it.startActivityForResult(photoPickerIntent, this)
        }
        return true
    }

    /**
     * Drops the pending selection so that a later editor block starts empty.
     */
    override fun clearAppIntentData() {
        message?.contentJsonList = null
    }

    /**
     * Handles a single image from the keyboard. It resets the selection, then fills a ContentJson
     * with name, MIME type and byte size before copying the content into the cache. The entry gets
     * its path, dimensions, thumbnail and Pending/Cached states, and joins the message's list,
     * only when the copy succeeds; otherwise the partly filled ContentJson is still returned. A
     * null uri returns an empty ContentJson.
     */
    override fun getContentJsonForKeyboard(contentUri: Uri?): ContentJson {
        message?.contentJsonList = null
        if (null != contentUri) {
            val mimeType = context!!.contentResolver.getType(contentUri)
            message?.contentType = contentType
            val contentJson = ContentJson()

            contentJson.name = DataHelper.getDisplayName(context!!.getContentResolver(), contentUri)
            contentJson.type = mimeType
            // The size is read from the descriptor's statSize; a null descriptor records 0.
            val fileDescriptor = context!!.contentResolver.openFileDescriptor(contentUri, "r")
            if (null != fileDescriptor) {
                contentJson.size = fileDescriptor.statSize
                fileDescriptor.close()
            } else {
                contentJson.size = 0
            }

            val fileHelper = FileHelper(context!!)
            // Dimensions are then read from the cached copy, while the thumbnail below is still
            // built from the original URI.
            val copiedFilePath = fileHelper.copyUriToCache(contentUri)

            if (copiedFilePath != null) {
                message?.contentType = contentType
                contentJson.contentUrl = copiedFilePath
                val dimension = ChatHelper.getImageDimension(copiedFilePath)
                contentJson.width=dimension.width.toDouble()
                contentJson.height=dimension.height.toDouble()
                message?.contentAsyncStatus = FileAsyncStatus.Pending
                message?.dispatchState = DispatchState.Cached

                val bitmap = createThumb(contentUri)
                if (bitmap != null) {
                    contentJson.thumbUrl = fileHelper.saveThumbnail(bitmap)
                }
                message?.addContentJson(contentJson)
            }
            return contentJson

        } else {
            return ContentJson()
        }
    }

    /**
     * Requires a non-null contentUrl, which both click handlers check first. A file present on
     * disk opens the media viewer with the whole message as an extra; otherwise the message goes
     * to onMessageShared.
     */
    private fun open(message: Message?) {
        val contentUrl = message?.contentJson?.contentUrl
        if (File(contentUrl!!).exists()) {
            val intent = Intent(context, MediaWithThumbActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("messageObject", message)
            context?.startActivity(intent)
        } else {
            asyncMethods?.onMessageShared(message!!)
        }
    }

    /**
     * Done messages open, Cancelled ones go to onMessageShared, and Pending or other states do
     * nothing. The click is always reported as handled.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl != null) {
            if (message?.contentAsyncStatus != null && message?.contentAsyncStatus === FileAsyncStatus.Done) {
                open(message)
            } else if (message?.contentAsyncStatus != null && message?.contentAsyncStatus === FileAsyncStatus.Cancelled) {
                asyncMethods?.onMessageShared(message!!)
            }
        }
        return true
    }

    /**
     * isCancelledDownload is checked before the plain Cancelled state, so a cancelled download
     * goes to onMessageShared and only other cancelled messages reach onMessageSaved.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        if (message?.contentJson?.contentUrl != null) {
            if (message?.contentAsyncStatus != null) {
                if (message?.contentAsyncStatus === FileAsyncStatus.Done) {
                    open(message)
                } else if (MediaUtils.isCancelledDownload(message)) {
                    asyncMethods?.onMessageShared(message!!)
                } else if (message?.contentAsyncStatus === FileAsyncStatus.Cancelled) {
                    asyncMethods?.onMessageSaved(message!!)
                }
            }
        }
        return true
    }

    /**
     * Save hands the message to onMessageSelected. Ids this class does not handle go to the
     * superclass, whose result is returned.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.id) {
            // share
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
     * Each call appends share and save entries to both menu lists with the same ids, icons and
     * ordering values, so sent and received bubbles offer the same actions.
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

    override fun getPreviewIcon(): Int? {
        return R.drawable.gallery_attachment
    }

    override fun getPreviewText(): String? {
        return context?.getString(R.string.photo)
    }

    /**
     * A URI list is processed inside the caller's coroutine, so it finishes before true is
     * returned. An edited-image result is launched in a new IO scope and not awaited, so true
     * returns at once and the preview updates later. Other variants are ignored but still return
     * true.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        when (appIntentData) {
            is AppIntentData.AppIntentDataUriList -> {
                parseGalleryData(appIntentData.uriList)
            }
            is AppIntentData.AppIntentDataSourceDestinationPath -> {
                CoroutineScope(Dispatchers.IO).launch {
                    updateEditorBlockImage(
                        appIntentData.sourcePath,
                        appIntentData.destinationPath, message, editorBlockView, context
                    )
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * Builds the new selection on a copy of the message and copies it back with copyMessage only
     * after every URI is processed, so the shared message changes once. The list is cleared first,
     * so the copy starts empty and the new picks replace any earlier ones.
     */
    private suspend fun parseGalleryData(uriList: List<Uri>) {
        message?.contentJsonList = null
        var messageClone = message?.copy()
        // yield at the start of each iteration gives cancellation a chance between images, since
        // each one is copied and decoded.
        uriList.forEach { uri ->
            yield()
            if (null != uri) {
                val contentJson = ContentJson()
                // file: URIs are measured straight from the file system; other schemes go through
                // the content resolver, recording size 0 when no descriptor opens.
                val mimeType: String?
                if ("file" == uri.scheme) {
                    mimeType = DataHelper.getMimeTypeFromUrl(uri.toString())
                    messageClone?.contentType = contentType
                    if(uri.path != null){
                        contentJson.name = DataHelper.getFileName(uri.path!!)
                    }
                    contentJson.size = File(uri.path!!).length()
                } else {
                    mimeType = context!!.contentResolver.getType(uri)
                    messageClone?.contentType = contentType
                    contentJson.name = DataHelper.getDisplayName(context!!.getContentResolver(), uri)
                    val fd = context?.contentResolver?.openFileDescriptor(uri, "r")
                    contentJson.size = fd?.use { it.statSize } ?: 0
                }
                contentJson.type = mimeType

                val fileHelper = FileHelper(context!!)
                val copiedFilePath = fileHelper.copyUriToCache(uri)
                // A URI that cannot be copied adds no entry, so the resulting list can be shorter
                // than uriList.
                if (copiedFilePath != null) {
                    messageClone?.contentType = contentType
                    contentJson.contentUrl = copiedFilePath
                    val imageDimension = ChatHelper.getImageDimension(copiedFilePath)
                    contentJson.width = imageDimension.width.toDouble()
                    contentJson.height = imageDimension.height.toDouble()
                    messageClone?.contentAsyncStatus = FileAsyncStatus.Pending
                    messageClone?.dispatchState = DispatchState.Cached
                    val bitmap = createThumb(uri)
                    if (bitmap != null) {
                        contentJson.thumbUrl = fileHelper.saveThumbnail(bitmap)
                    }
                    messageClone?.addContentJson(contentJson)
                }
            }
        }
        // A null message gives a null clone, so nothing is written back.
        messageClone?.let{
            message?.copyMessage(it)
        }
    }

    /**
     * Loads the full bitmap, rotates it by its EXIF orientation, and crops a thumbnail at most
     * THUMB_SIZE wide. Example: 1200x900 gives width 300, ratio 0.75 and height 225, while a
     * 200x400 image keeps width 200 and gets height 400. Returns null if loading or rotation
     * yields null.
     */
    open fun createThumb(contentUri: Uri): Bitmap? {
        var bitmap = MediaUtils.loadBitmapFromUri(context!!.contentResolver, contentUri)
        if (null != bitmap) {
            val imageHelper = ImageHelper(context!!)
            bitmap = imageHelper.rotateByExif(bitmap, contentUri)
        }
        if (null != bitmap) {
            val thumbSize = min(THUMB_SIZE, bitmap.width)
            val aspectRatio = bitmap.height.toFloat() / bitmap.width.toFloat()
            val thumbHeight = (thumbSize * aspectRatio).toInt()
            // extractThumbnail scales and center-crops to exactly the requested size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbHeight)
        }
        return bitmap
    }

    companion object {
        private const val TAG: String = "ImageApp"
        /**
         * Menu id for the save action, matched alongside MENU_SHARE_ID in onMenuItemClicked.
         */
        const val MENU_SAVE_ID: Int = 250
        /**
         * Upper bound in pixels on thumbnail width; narrower images keep their own width.
         */
        const val THUMB_SIZE: Int = 300

        /**
         * Applies the same skip flag to every selected entry; a null or empty list is left alone.
         */
        private fun changeCompressionSkipState(message: Message?, isChecked: Boolean) {
            if (message?.contentJsonList != null && message.contentJsonList!!.isNotEmpty()) {
                for (contentJson in message.contentJsonList!!){
                    contentJson.skipCompression = isChecked
                }
            }
        }

        /**
         * Configures the given view in place: scale type, four corner radii and border width in
         * dp, and a border color resolved from a color resource id, with oval off. Returns the
         * same instance.
         */
        private fun imageRoundCorner(
            context: Context?,
            imageView: SelectableRoundedImageView,
            topLeftRadius: Float,
            topRightRadius: Float,
            bottomLeftRadius: Float,
            bottomRightRadius: Float,
            border: Float,
            color: Int,
            scaleType: ImageView.ScaleType?
        ): SelectableRoundedImageView {
            imageView.setScaleType(scaleType)
            imageView.setCornerRadiiDP(
                topLeftRadius,
                topRightRadius,
                bottomLeftRadius,
                bottomRightRadius
            )
            imageView.setBorderWidthDP(border)
            imageView.setBorderColor(context!!.resources.getColor(color))
            imageView.setOval(false)
            return imageView
        }

        /**
         * Same steps as the instance createThumb, for static callers that pass their own context;
         * a null context fails at the !! on its content resolver.
         */
        fun createThumb(contentUri: Uri, context: Context?): Bitmap? {
            var bitmap = MediaUtils.loadBitmapFromUri(context?.contentResolver!!, contentUri)
            if (null != bitmap) {
                val imageHelper = ImageHelper(context!!)
                bitmap = imageHelper.rotateByExif(bitmap, contentUri)
            }
            if (null != bitmap) {
                val thumbSize = min(THUMB_SIZE, bitmap.width)
                val aspectRatio = bitmap.height.toFloat() / bitmap.width.toFloat()
                val thumbHeight = (thumbSize * aspectRatio).toInt()
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbSize, thumbHeight)
            }
            return bitmap
        }

        /**
         * Builds the composer preview: one item view per entry that has a contentUrl, added to
         * previewContainer in list order, plus the actual-size checkbox that sets each entry's
         * skipCompression. If DataHelper.pdfSize returns true for any entry's size with 100,
         * compression is skipped for all entries and the checkbox is locked and hidden. Otherwise
         * entries keep their current flags until the user toggles the box.
         */
        fun generateEditorBlock(context: Context?, message: Message?, app: BaseAppBlock): View? {
            val editorLayoutResId = R.layout.layout_imageapp_editorblock
            var skipCompression = false
            val editorView = LayoutInflater.from(context!!).inflate(editorLayoutResId, null)
            val imageContainer = editorView.findViewById<LinearLayout>(R.id.previewContainer)
            if (message?.contentJsonList != null && message.contentJsonList!!.isNotEmpty()) {
                for (contentJson in message.contentJsonList!!){
                    val contentUrl = contentJson.contentUrl
                    if (contentUrl != null) {
                        val singleView =  generateEditorBlockItemView(context, contentUrl, editorView, app, message)
                        imageContainer.addView(singleView)
                    }
                    // Checked for every entry, including ones without a contentUrl that got no
                    // preview.
                    val isOverLimit = DataHelper.pdfSize(contentJson.size, 100)
                    if (isOverLimit) {
                        skipCompression = true
                    }
                }
            }
            imageContainer.invalidate()
            val checkBox = editorView.findViewById<CheckBox>(R.id.checkbox)
            // The size label toggles the checkbox, which fires the change listener when one is set
            // below.
            editorView.findViewById<TextView>(R.id.tvActualSize).setOnClickListener {
                checkBox.setChecked(!checkBox.isChecked())
            }
            if (skipCompression) {
                checkBox.setChecked(true)
                checkBox.setEnabled(false)
                // hides compression box
                editorView.findViewById<Group>(R.id.checkboxLayout).visibility = View.GONE
                changeCompressionSkipState(message, true)
            } else {
                checkBox.setEnabled(true)
                checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->
                    changeCompressionSkipState(message, isChecked)
                }
            }
            return editorView
        }

        /**
         * Inflates one preview tile for contentUrl, decoding its thumbnail synchronously and
         * letting the view load the URI itself when that returns null. Closing the tile removes it
         * together with every entry that has the same contentUrl, and an emptied list makes the
         * app call onConversationOpened. Tapping the image opens the editor with app as the result
         * target.
         */
        fun generateEditorBlockItemView(context: Context?,contentUrl: String, parentView: View, app: BaseAppBlock, message: Message): View {
            val view = LayoutInflater.from(context!!).inflate(R.layout.layout_imageapp_editor_preview_item, null)
            val imagePath: Uri =
                if (contentUrl.startsWith("content://")) {
                    Uri.parse(contentUrl)
                } else {
                    Uri.fromFile(File(contentUrl))
                }
            val bitmap = createThumb(imagePath, context)
            val previewSelectableImageView: ImageView = view.findViewById(R.id.preview)
            val ibClose: ImageView = view.findViewById(R.id.btnClose)
            if(bitmap == null){
                previewSelectableImageView.setImageURI(imagePath);
            } else{
                previewSelectableImageView.setImageBitmap(bitmap)
            }

            ibClose.setOnClickListener {
                ((view.parent) as ViewGroup).removeView(view)
                // Filtering by URL removes all entries that share the path, and assigns a new list
                // rather than mutating the old one.
                message.contentJsonList =
                    message.contentJsonList?.filter { it.contentUrl != contentUrl }?.toMutableList()
                if (message.contentJsonList.isNullOrEmpty()) {
                    app.appAsyncMethods?.onConversationOpened(app)
                }
            }

            previewSelectableImageView.setOnClickListener {
                val intent = getImageEditorIntent(context, contentUrl)
                app.appAsyncMethods?.startActivityForResult(
                    intent,
                    app
                )
            }
            return view
        }

        /**
         * Builds the editor intent with crop, rotate, paint and text tools, passing the path and
         * its absolute form as the builder's two paths, and stores REQUEST_CODE_APP_UPDATE_INTENT
         * under the request-code extra.
         */
        private fun getImageEditorIntent(context: Context, filePath: String): Intent {
            val file = File(filePath)
            val absolutePath = file.absolutePath
            val photoEditorIntent =
                ImageEditorIntentBuilder(context, filePath, absolutePath)
                    .withCropFeature()
                    .withRotateFeature()
                    .withPaintFeature()
                    .withAddText()
                    .withEditorTitle("Photo Editor")
                    ?.build()
            photoEditorIntent?.putExtra(
                "extra_request_code_for_activity_result",
                REQUEST_CODE_APP_UPDATE_INTENT
            )
            return photoEditorIntent!!
        }

        /**
         * Replaces the first entry whose contentUrl equals sourceFilePath with the edited output:
         * a new path and dimensions, then a new thumbnail and preview. Runs off the main thread,
         * so view changes are posted to the preview view. The preview is found by the entry's
         * index in previewContainer, which matches only while tiles and entries stay in the same
         * order and every entry has a tile.
         */
        fun updateEditorBlockImage(
            sourceFilePath: String,
            outputFilePath: String,
            message: Message?,
            editorBlockView: View?,
            context: Context? = null
        ) {
            if (message?.contentJsonList != null && message.contentJsonList!!.isNotEmpty()) {
                for ((index, contentJson) in message.contentJsonList!!.withIndex()){
                    val contentUrl = contentJson.contentUrl
                    if (contentUrl != null && contentUrl == sourceFilePath) {
                        // imagePath is built from the source path before contentUrl is reassigned,
                        // and the thumbnail below is generated from it.
                        val imagePath: Uri =
                            if (contentUrl.startsWith("content://")) {
                                Uri.parse(contentUrl)
                            } else {
                                Uri.fromFile(File(contentUrl))
                            }
                        contentJson.contentUrl=outputFilePath
                        val imageDimension = ChatHelper.getImageDimension(outputFilePath)
                        contentJson.width = imageDimension.width.toDouble()
                        contentJson.height = imageDimension.height.toDouble()

                        // context is required once a match is found; the default null would throw
                        // here.
                        val fileHelper = FileHelper(context!!)
                        val bitmap = createThumb(imagePath, context)
                        val previewSelectableImageView: ImageView? = ((editorBlockView?.findViewById<LinearLayout?>(R.id.previewContainer))?.getChildAt(index))?.findViewById(R.id.preview)
                        // Without a bitmap, the old thumbUrl is kept and the view loads the URI
                        // directly.
                        if(bitmap == null){
                            previewSelectableImageView?.post { previewSelectableImageView?.setImageURI(imagePath) }
                        } else{
                            contentJson.thumbUrl = fileHelper.saveThumbnail(bitmap)
                            previewSelectableImageView?.post { previewSelectableImageView?.setImageBitmap(bitmap) }
                        }
                        // Stops after the first match, so other entries with the same source keep
                        // their old values.
                        break
                    }

                }
            }
        }
    }
}
