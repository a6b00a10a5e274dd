/*
 * Shows attachments of an unsupported content type as a block with an optional thumbnail, a
 * progress indicator and an error icon, in receiving and sending forms. Building either block
 * first starts a file download while the status is Pending; for sending this happens only when
 * contentUrl is an https URL. The view is then built by viewInflater, which also assigns the
 * shared progressView field and calls progressInit to match the indicator to the message's async
 * status. Click handlers ignore messages that have neither contentUrl nor thumbUrl and otherwise
 * route cancelled transfers to asyncMethods callbacks; both always return true, consuming the
 * event.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.media.util.MediaUtils
import com.ccp.comm.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import java.io.File

class UnsupportedApp : ProgressIndicatingApp() {

    init {
        id = 22
        contentType = ContentType.Unsupported
    }

    override fun getPreviewIcon(): Int? {
        return R.drawable.ic_unsupported_attachment
    }

    override fun getPreviewText(): String? {
        return context?.getString(R.string.unsupported_feature)
    }

    override fun onAppReceivingBlockViewClicked(): Boolean {
        // If the contents of this application are not set, then we simply consume this event
        message?.contentJson?.contentUrl ?: message?.contentJson?.thumbUrl ?: return true
        when {
            // Only a Cancelled status acts on a receiving block, by calling onMessageShared; any
            // other status does nothing.
            message?.contentAsyncStatus == FileAsyncStatus.Cancelled -> {
                asyncMethods?.onMessageShared(message!!)
            }
        }
        return true
    }

    override fun onAppSendingBlockViewClicked(): Boolean {
        // If the contents of this application are not set, then we simply consume this event
        message?.contentJson?.contentUrl ?: message?.contentJson?.thumbUrl ?: return true
        when {
            // A sent message's cancelled download is downloaded again; a cancelled upload is sent again.
            MediaUtils.isCancelledDownload(message) -> {
                asyncMethods?.onMessageShared(message!!)
            }
            // Reached only when isCancelledDownload is false, so the download check wins when both
            // would match.
            message?.contentAsyncStatus == FileAsyncStatus.Cancelled -> {
                asyncMethods?.onMessageSaved(message!!)
            }
        }
        return true
    }


    override fun getAppReceivingBlock(): View? {
        // Initiate media loading if the attachment is not loaded
        when {
            message?.contentAsyncStatus == FileAsyncStatus.Pending -> {
                // Force-unwraps context and message, so both must be set before the block is
                // built.
                MediaUtils.startFileDownload(context!!, message!!)
            }
        }
        return viewInflater(R.layout.unsupported_app_receiving_block)
    }

    override fun getAppSendingBlock(): View? {
        // Initiate media loading if the attachment is not loaded
        when {
            message?.contentJson?.contentUrl?.startsWith("https://")==true && message?.contentAsyncStatus == FileAsyncStatus.Pending -> {
                MediaUtils.startFileDownload(context!!, message!!)
            }
        }
        return viewInflater(R.layout.unsupported_app_sending_block)
    }

    private fun viewInflater(layout: Int) : View {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layout, null)

        val ivThumb: ImageView = view.findViewById(R.id.iv_thumb)
        // Stored in the inherited progressView field rather than a local, so each inflation
        // replaces the indicator from the previous one.
        progressView = view.findViewById<CircularProgressIndicator>(R.id.progressView)
        val errorView: ImageView = view.findViewById(R.id.errorView)
        // If there is a thumbnail, we display it
        val thumbUrl = message?.contentJson?.thumbUrl
        if (thumbUrl != null) {
            try {
                progressView?.visibility = View.VISIBLE
                val uri = if (thumbUrl.startsWith("content://")) Uri.parse(thumbUrl) else Uri.fromFile(File(thumbUrl))
                ivThumb.setImageURI(uri)
                ivThumb.visibility = View.VISIBLE
            } catch (ex: Exception) {
                ivThumb.visibility = View.GONE
                progressView?.visibility = View.GONE
            }
        } else {
            ivThumb.visibility = View.GONE
            progressView?.visibility = View.GONE
        }
        // Runs after the thumbnail setup, so its status-based visibility overrides the visibility
        // set above.
        progressInit(errorView)

        return view
    }

    private fun progressInit(errorView: ImageView) {
        // && binds tighter than ||, so the first branch matches a Done or a Cancelled status; both
        // hide the indicator, and only Cancelled shows the error icon. Otherwise a positive
        // contentAsyncProgress, for example 40, shows a determinate indicator at 40. With zero or
        // null progress neither branch runs, and the visibility set in viewInflater stands.
        when {
            (message?.contentAsyncStatus != null) && (message?.contentAsyncStatus == FileAsyncStatus.Done) || (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) -> {
                progressView?.visibility = View.INVISIBLE
                errorView.visibility = View.GONE
                when {
                    (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) -> {
                        errorView.visibility = View.VISIBLE
                    }
                }
                return
            }
            ((message?.contentAsyncProgress)?.toFloat() ?: 0f) > 0 -> {
                val progress = message?.contentAsyncProgress
                progressView?.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                progressView?.isIndeterminate = false
                // progress is non-null here because the branch needed a value above zero, and a
                // null would have mapped to 0f.
                progressView?.progress = progress!!
            }
        }
    }

    override fun getPreviewNotificationEmoji(): String? {
        // Returns a fixed emoji string for notification previews.
        return "\u26a0\ufe0f"
    }

}
