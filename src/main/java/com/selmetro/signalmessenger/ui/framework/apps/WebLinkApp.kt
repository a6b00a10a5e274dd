/*
 * Builds the chat views for messages that carry a web link preview: an editor block while
 * composing, plus sending and receiving bubbles. Each view reads the message's WebLinkContentJson,
 * shows title, description and host only when present, and loads a locally stored thumbnail with
 * Glide. The sending and receiving getters first look at contentAsyncStatus and may start a file
 * or thumbnail download before inflating the bubble. Clicks open the link once the status is Done,
 * or hand the message back to asyncMethods when it is cancelled. A companion helper turns a fixed
 * template into ready-made link content with a bundled thumbnail.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.WebLinkContentJson

import androidx.core.content.ContextCompat
import app.backup.FileHelper
import app.media.util.MediaUtils
import app.call.status.ChatHelper
import app.ui.theme.ThemedResources

import androidx.core.graphics.drawable.toBitmap

import java.io.File
import java.net.MalformedURLException
import java.net.URL

class WebLinkApp : ProgressIndicatingApp() {

    companion object {
        private const val TAG = "WebLinkApp"
        const val THUMB_SIZE = 500

        /**
         * Fixed text and optional bundled image for one template; a null desc or drawableRes
         * leaves that part of the content unset.
         */
        data class WeblinkTemplateData(
            val title: String,
            val desc: String?,
            @DrawableRes val drawableRes: Int?
        )

        /**
         * Holds one entry per WeblinkTemplate value, so the non-null lookup in
         * getWeblinkTemplateContentJson succeeds for every current enum constant.
         */
        private val weblinkTemplates: HashMap<WeblinkTemplate, WeblinkTemplateData> =
            hashMapOf(
                WeblinkTemplate.COMMCHAT_CALL to WeblinkTemplateData(
                    "Example Meetings",
                    "Imagine a place where people can communicate in the real world and inhabit the metaverse. A place where you can transcend realities, the real and the simulated.",
                    R.drawable.weblink_commchat_call_thumb
                )
            )

        /**
         * Builds link content from a template rather than from fetched page data. URL(url) throws
         * MalformedURLException on a malformed string before anything else runs. Only the host
         * part is kept as baseUrl, with scheme, path and query dropped. The template's image is
         * drawn to a bitmap and written through FileHelper.saveThumbnail, and the returned path
         * becomes thumbUrl. If the resource or drawable is missing, thumbUrl stays unset and
         * loadWebThumb later hides the image.
         */
        @Throws(MalformedURLException::class)
        fun getWeblinkTemplateContentJson(
            template: WeblinkTemplate,
            context: Context,
            url: String,
            hasVideo: Boolean = false
        ): WebLinkContentJson {
            val baseUrl = URL(url).host
            /**
             * Throws NullPointerException if a template constant is added without a matching map
             * entry.
             */
            val templateData = weblinkTemplates[template]!!

            val weblinkContentJson = WebLinkContentJson(baseUrl = baseUrl, url = url, hasVideo = hasVideo).apply {
                name = templateData.title
                description = templateData.desc
            }

            val fileHelper = FileHelper(context)

            templateData.drawableRes?.let {
                ThemedResources.getDrawable(context, it)?.let { drawable ->
                    drawable.toBitmap()?.let { bitmap ->
                        weblinkContentJson.thumbUrl = fileHelper.saveThumbnail(bitmap)
                    }
                }
            }

            return weblinkContentJson
        }
    }

    enum class WeblinkTemplate {
        COMMCHAT_CALL
    }

    /**
     * Keyed by the exact host string stored in baseUrl. A link whose host has any other subdomain
     * finds no key, so no source icon is shown for it.
     */
    private val videoSourceTypeMap = hashMapOf<String, Int>(
        "www.youtube.com" to R.drawable.ic_youtube_logo,
        "youtube.com" to R.drawable.ic_youtube_logo
    )

    init {
        id = 27
        this.contentType = ContentType.WebLink
    }

    /**
     * Builds the compose-time preview. The close button tells the app's async callbacks to return
     * to the plain conversation state. The container gets the full preview item when
     * shouldShowPreview passes. Otherwise it gets a shimmer placeholder, which covers link content
     * that has neither a name nor a description yet.
     */
    private fun generateEditorBlock(context: Context?, message: Message?, app: BaseAppBlock): View {
        val activity = LayoutInflater.from(context)

        val view = activity.inflate(R.layout.layout_weblinkapp_editor_block, null)
        val previewContainer = view.findViewById<LinearLayout>(R.id.previewContainer)

        val btnClose: ImageView = view.findViewById(R.id.btnClose)

        btnClose.setOnClickListener {
            app.appAsyncMethods?.onConversationOpened(app)
        }

        val webContentJson = message?.contentJson
        val jsonObject = if (webContentJson is WebLinkContentJson) {
            webContentJson
        } else null

        if (shouldShowPreview(jsonObject)) {
            view.isVisible = true

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // The non-null assertion holds because shouldShowPreview returns false for null
            // content.
            previewContainer.addView(generateEditorBlockItemView(context, jsonObject!!), layoutParams)
            previewContainer.invalidate()
        } else {
            view.isVisible = true

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            previewContainer.addView(generateEditorBlockShimmerPreview(context, jsonObject), layoutParams)
            previewContainer.invalidate()
        }

        return view
    }

    /**
     * Fills the editor preview item. Each of title, description and host is hidden when empty, so
     * a partial preview collapses instead of showing blank rows. No source icon or size container
     * is passed, so loadWebThumb only toggles the image and play views here.
     */
    private fun generateEditorBlockItemView(
        context: Context?,
        webContentJson: WebLinkContentJson
    ): View {
        val activity = LayoutInflater.from(context)
        val view = activity.inflate(R.layout.layout_weblinkapp_editor_preview_item, null)
        val webImage: ImageView = view.findViewById(R.id.iv_webImage)
        val webTitle: TextView = view.findViewById(R.id.tv_webTitle)
        val webBase: TextView = view.findViewById(R.id.tv_webBase)
        val webPlay: ImageView = view.findViewById(R.id.iv_videoPlay)
        val webDesc: TextView = view.findViewById(R.id.tv_webDesc)

        loadWebThumb(webContentJson, webImage, webPlay, null, null)

        if (webContentJson.name.isNullOrEmpty()) {
            webTitle.isGone = true
        } else {
            webTitle.isVisible = true
            webTitle.text = webContentJson.name
        }

        if (webContentJson.description.isNullOrEmpty()) {
            webDesc.isGone = true
        } else {
            webDesc.isVisible = true
            webDesc.text = webContentJson.description
        }

        if (webContentJson.baseUrl.isNullOrEmpty()) {
            webBase.isGone = true
        } else {
            webBase.isVisible = true
            webBase.text = webContentJson.baseUrl
        }

        return view
    }

    /**
     * Returns the shimmer layout as it is; the content argument is not read.
     */
    private fun generateEditorBlockShimmerPreview(
        context: Context?,
        webContentJson: WebLinkContentJson?
    ): View {
        val activity = LayoutInflater.from(context)
        val view = activity.inflate(R.layout.include_shimmer, null)
        return view
    }

    /**
     * Opens the link with ACTION_VIEW. When MediaUtils recognises the URL as a web call host, the
     * intent is limited to this app's own package, so the call is handled in-app instead of by a
     * browser. Any failure, such as no activity for the URI, is caught and only printed.
     */
    private fun gotoWebIntent(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (MediaUtils.isWebCallHost(context, url)) {
                intent.setPackage(context?.packageName)
            }
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared builder for the sending and receiving bubbles. It returns null when shouldShowPreview
     * fails, so callers may get no view at all. The upload view is shown only for a Cancelled
     * status on an uploading bubble. Example: Cancelled with isUploading=false leaves it hidden.
     */
    private fun inflateView(@LayoutRes layoutId: Int, isUploading: Boolean, isSendingBlock: Boolean): View? {
        val webContentJson = message?.contentJson

        val webLinkContentJson = if (webContentJson is WebLinkContentJson) {
            webContentJson
        } else null

        var app: View? = null
        if (shouldShowPreview(webLinkContentJson)) {
            app = LayoutInflater.from(context).inflate(layoutId, null)

            val webImage: ImageView = app.findViewById(R.id.iv_webImage)
            val playImage: ImageView = app.findViewById(R.id.iv_videoPlay)
            // Nullable because a layout may omit the source icon or the size container;
            // loadWebThumb null-checks both.
            val videoSourceType: ImageView? = app.findViewById(R.id.iv_videoSourceType)
            val webTitle: TextView = app.findViewById(R.id.tv_webTitle)
            val webBase: TextView = app.findViewById(R.id.tv_webBase)
            val webDesc: TextView = app.findViewById(R.id.tv_webDesc)
            val previewContainer: FrameLayout? = app.findViewById(R.id.rfl_previewContainer)

            loadWebThumb(webLinkContentJson, webImage, playImage, videoSourceType, previewContainer)

            val cancelView =
                app.findViewById<ImageView?>(R.id.upload)
            val shouldEnableCancelBtn = message?.contentAsyncStatus == FileAsyncStatus.Cancelled && isUploading
            cancelView?.setVisibility(if (shouldEnableCancelBtn) View.VISIBLE else View.GONE)


            if (webLinkContentJson?.name.isNullOrEmpty()) {
                webTitle.isGone = true
            } else {
                webTitle.isVisible = true
                webTitle.text = webLinkContentJson?.name
            }

            if (webLinkContentJson?.description.isNullOrEmpty()) {
                webDesc.isGone = true
            } else {
                webDesc.isVisible = true
                webDesc.text = webLinkContentJson?.description
            }

            if (webLinkContentJson?.baseUrl.isNullOrEmpty()) {
                webBase.isGone = true
            } else {
                webBase.isVisible = true
                webBase.text = webLinkContentJson?.baseUrl
            }

            // The callback matches each progress state without acting on it, so only the shared
            // progress UI set up by prepareProgressView applies.
            prepareProgressView(app, isUploading, isSendingBlock, false, false, true) { state ->
                // no extra handling for any progress state
                when (state) {
                    ProgressIndicatingApp.ProgressingAppState.COMPLETED -> {}
                    ProgressIndicatingApp.ProgressingAppState.PROGRESSING -> {}
                    ProgressIndicatingApp.ProgressingAppState.CANCELLED -> {}
                    else -> {}
                }
            }
        }

        return app
    }

    /**
     * Shows or hides the image area from thumbUrl, which is read as a local file path, not a web
     * address. With an empty path, the image, play and source views are all hidden and Glide is
     * not called. Otherwise the container is sized to the default bubble width at a 3:2 ratio,
     * using integer math: a bubble size of 300 gives 300 by 200, and 100 gives 100 by 66.
     */
    private fun loadWebThumb(
        webContentJson: WebLinkContentJson?,
        webImage: ImageView,
        webPlay: ImageView,
        videoSourceType: ImageView?,
        previewContainer: FrameLayout?
    ) {
        if (TextUtils.isEmpty(webContentJson?.thumbUrl)) {
            webImage.isGone = true
            webPlay.isGone = true
            videoSourceType?.isGone = true
        } else {
            webImage.isVisible = true

            val layoutParams = previewContainer?.layoutParams
            layoutParams?.width = ChatHelper.getDefaultBubbleSize()
            layoutParams?.height = ChatHelper.getDefaultBubbleSize() * 2 / 3
            previewContainer?.layoutParams = layoutParams


            // The thumbUrl!! cannot fail here because the empty check above already excluded null.
            // DiskCacheStrategy.ALL caches both source and transformed data.
            Glide.with(webImage).load(Uri.fromFile(File(webContentJson?.thumbUrl!!))).diskCacheStrategy(DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    webImage.isGone = true
                    webPlay.isGone = true
                    videoSourceType?.isGone = true

                    // Returning false lets Glide go on with its normal failure handling on the
                    // target after the views are hidden.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The play overlay and source icon are set only once the image has loaded. A
                    // failed load therefore never shows them over a missing picture.
                    webImage.isVisible = true
                    webImage.setBackgroundColor(
                        ContextCompat.getColor(
                            webImage.context,
                            android.R.color.white
                        )
                    )

                    if (webContentJson?.hasVideo == true) {
                        webPlay.isVisible = true
                    } else {
                        webPlay.isGone = true
                    }

                    if (videoSourceTypeMap.containsKey(webContentJson?.baseUrl)) {
                        videoSourceType?.isVisible = true
                        videoSourceType?.setImageResource(videoSourceTypeMap[webContentJson?.baseUrl]!!)
                    } else {
                        videoSourceType?.isGone = true
                    }

                    // Returning false lets Glide still set the drawable into webImage itself.
                    return false
                }
            }).into(webImage)
        }
    }

    /**
     * Chooses the action from the thumbnail path and status. With no thumbnail, the status is
     * forced to Done because there is nothing to fetch. With Pending, a file download starts and
     * the bubble is built at once. With Done but the file no longer on disk, a thumbnail download
     * is requested. Every path ends in the same inflateView call with upload and sending flags
     * off.
     */
    override fun getAppReceivingBlock(): View? {
        val thumbUrl = message?.contentJson?.thumbUrl
        if (thumbUrl.isNullOrEmpty()) {
            message?.contentAsyncStatus = FileAsyncStatus.Done
        } else if (message?.contentAsyncStatus != null &&
            message?.contentAsyncStatus ==
            com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Pending
        ) {
            MediaUtils.startFileDownload(context!!, message!!)
            return inflateView(R.layout.layout_weblinkapp_receiving_block, isUploading = false, isSendingBlock = false)
        } else if (message?.contentAsyncStatus != null &&
            message?.contentAsyncStatus ==
            com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Done
        ) {
            if (message?.contentJson?.thumbUrl != null && !File(message?.contentJson?.thumbUrl).exists()) {
                MediaUtils.requestThumbDownload(
                    context!!, message!!
                )
            }
        }

        return inflateView(R.layout.layout_weblinkapp_receiving_block, isUploading = false, isSendingBlock = false)
    }

    /**
     * Mirrors the receiving logic for outgoing bubbles. A download starts only when thumbUrl is
     * still a remote https address and the status is Pending. With Done but the local file
     * missing, a thumbnail re-download is requested. An empty thumbUrl marks the message Done. The
     * upload state passed to inflateView is true only while dispatchState is Cached.
     */
    override fun getAppSendingBlock(): View? {
        val thumbUrl = message?.contentJson?.thumbUrl
        if (!thumbUrl.isNullOrEmpty() && thumbUrl.startsWith("https://")) {
            if (message?.contentAsyncStatus != null &&
                message?.contentAsyncStatus ==
                com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Pending
            ) {
                MediaUtils.startFileDownload(context!!, message!!)
                return inflateView(
                    R.layout.layout_weblinkapp_sending_block,
                    message?.dispatchState == DispatchState.Cached,
                    true
                )
            }
        }

        if (message?.contentAsyncStatus != null &&
            message?.contentAsyncStatus ==
            com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Done
        ) {
            if (message?.contentJson?.thumbUrl != null && !File(message?.contentJson?.thumbUrl).exists()) {
                MediaUtils.requestThumbDownload(
                    context!!, message!!
                )
                return inflateView(
                    R.layout.layout_weblinkapp_sending_block,
                    message?.dispatchState == DispatchState.Cached,
                    true
                )
            }
        }

        // Re-read after the branches above, which can return early but do not change thumbUrl
        // themselves.
        val thumbUrl2 = message?.contentJson?.thumbUrl
        if (thumbUrl2.isNullOrEmpty()) {
            message?.contentAsyncStatus = FileAsyncStatus.Done
        }

        return inflateView(R.layout.layout_weblinkapp_sending_block, message?.dispatchState == DispatchState.Cached, true)
    }

    /**
     * The block passes itself so the editor's close button can reach this app's async callbacks.
     */
    override fun getAppEditorBlock(): View? {
        return generateEditorBlock(context, message, this)
    }

    override fun getAppEditorBlockLayoutParams(): ViewGroup.LayoutParams? {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.START
        return layoutParams
    }

    /**
     * The Elvis to an empty string means non-link content and a missing host take the same path.
     * Both fall back to the localized weblink label, which may itself be null without a context.
     */
    override fun getPreviewText(): String? {
        var previewText: String? = (message?.contentJson as? WebLinkContentJson)?.baseUrl ?: ""

        if (previewText.isNullOrEmpty()) {
            previewText = context?.getString(R.string.weblink)
        }

        return previewText
    }

    /**
     * Accepts shared input only when it holds exactly one link. Null URIs are dropped first, so a
     * list of one URI and one null still counts as a single link. The message gets empty link
     * content and the link as text; preview fields are filled elsewhere. It returns true whatever
     * the input, including lists it ignores.
     */
    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        when (appIntentData) {
            is AppIntentData.AppIntentDataUriList -> {
                val finalList = arrayListOf<String>()
                appIntentData.uriList.forEach {
                    if (it != null) {
                        finalList.add(it.toString())
                    }
                }

                if (finalList.size == 1) {
                    message?.contentType = contentType
                    message?.setContentJson(WebLinkContentJson())
                    message?.text = finalList[0]
                }
            }
            is AppIntentData.AppIntentDataStringList -> {
                val finalList = appIntentData.stringList

                if (finalList.size == 1) {
                    message?.contentType = contentType
                    message?.setContentJson(WebLinkContentJson())
                    message?.text = finalList[0]
                }
            }
            else -> {}
        }

        return true
    }

    /**
     * With Done, the stored url opens. With Cancelled, the message goes back to onMessageShared.
     * Any other status, or a null one, does nothing, and the click is still reported as handled.
     */
    override fun onAppReceivingBlockViewClicked(): Boolean {
        val webContentJson = message?.contentJson
        val jsonObject = if (webContentJson is WebLinkContentJson) {
            webContentJson
        } else null

        if (message?.contentAsyncStatus != null) {
            if (message?.contentAsyncStatus ==
                com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Done
            ) {
                gotoWebIntent(jsonObject?.url)
            } else if (message?.contentAsyncStatus ==
                com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Cancelled
            ) {
                asyncMethods?.onMessageShared(message!!)
            }
        }
        return true
    }

    /**
     * Order matters: MediaUtils.isCancelledDownload is checked before the plain Cancelled status.
     * A message that passes that check is shared, and only other Cancelled messages reach
     * onMessageSaved. The click is always reported as handled.
     */
    override fun onAppSendingBlockViewClicked(): Boolean {
        val webContentJson = message?.contentJson
        val jsonObject = if (webContentJson is WebLinkContentJson) webContentJson else null

        if (message?.contentAsyncStatus != null) {
            if (message?.contentAsyncStatus ==
                com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Done
            ) {
                gotoWebIntent(jsonObject?.url)
            } else if (MediaUtils.isCancelledDownload(message)) {
                asyncMethods?.onMessageShared(message!!)
            } else if (message?.contentAsyncStatus ==
                com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus.Cancelled
            ) {
                asyncMethods?.onMessageSaved(message!!)
            }
        }
        return true
    }

    /**
     * Returns true when content exists and at least one of description or name is non-empty.
     * Example: name "News" with an empty description gives true, while both empty gives false even
     * if a thumbnail or host is set.
     */
    fun shouldShowPreview(webLinkContentJson: WebLinkContentJson?): Boolean {
        return !(webLinkContentJson == null || TextUtils.isEmpty(webLinkContentJson.description) && TextUtils.isEmpty(
            webLinkContentJson.name
        ))
    }
}
