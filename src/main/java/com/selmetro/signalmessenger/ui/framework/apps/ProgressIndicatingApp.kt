package com.selmetro.signalmessenger.ui.framework.apps

import app.media.util.MediaUtils.cancelFileDownloadById
import app.media.util.MediaUtils.formatFileSize
import app.prefs.MessageIdTracker

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ccp.comm.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus

import java.io.File

/**
 * Base block app for progressing type capability.
 * */

abstract class ProgressIndicatingApp : BaseAppBlock() {
    /**
     * The progress indicating view instance related to the app block class.
     * */
    var progressView: CircularProgressIndicator? = null

    /**
     * Whether it's a compression task; progress values are not shown while set.
     * */
    var isCompressionTask = false

    /**
     * Prepare the views related to progress indicating attribute and perform required visibility
     * (either visible or hidden) for the views and update appropriate ui.
     *
     * @param view the container holding progressing related views.
     * @param isUploading whether it's an uploading task or not
     * @param isSendingBlock whether the block is on the sending side; selects the sender cancel icon.
     * @param isAllowedToUseLightTint whether the light tinted cancel icon may be used.
     * @param useRoundUploadDownloadIcon not used.
     * @param isImageApp whether the block belongs to an image app; selects the image app icons.
     * @param callBack receives the resulting progress state.
     * */

    fun prepareProgressView(
        view: View,
        isUploading: Boolean = false,
        isSendingBlock: Boolean = false,
        isAllowedToUseLightTint: Boolean = true,
        useRoundUploadDownloadIcon: Boolean = false,
        isImageApp: Boolean = false,
        callBack: (ProgressingAppState) -> Unit
    ) {
        // Stays CANCELLED when context is null, because the let block is skipped and only the
        // final callback runs.
        var appProgressState = ProgressingAppState.CANCELLED
        context?.let { context ->

            val uploadIcons = if (isImageApp) R.drawable.ic_upload_receive_light else R.drawable.ic_upload_sender
            val downloadIcons = if (isImageApp) R.drawable.ic_icon_download else R.drawable.ic_download_receive_light
            progressView = view.findViewById(R.id.progressView)
            val errorView: View = view.findViewById(R.id.errorView)
            val ivStatusIcon: ImageView = view.findViewById(R.id.ivStatusIcon)
            val ivCancelButton = view.findViewById<ImageView>(R.id.cancelButton)
            val tvAttachmentSize = view.findViewById<TextView>(R.id.tvAttachmentSize)
            val ivUploadIcon = view.findViewById<ImageView>(R.id.uploadImage)
            val ivPlayButton = view.findViewById<ImageView>(R.id.videoPlayButton)
            // Starts indeterminate and becomes determinate only once a positive progress value is
            // known.
            progressView?.isIndeterminate = true
            // Image apps always get the light cancel icon; other apps get the sender icon on
            // sending blocks or when light tint is disallowed.
            if (!isImageApp && (isSendingBlock || !isAllowedToUseLightTint)) {
                ivCancelButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_cancel_sender
                    )
                )
            } else {
                ivCancelButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_cancel_receive_light
                    )
                )
            }

            ivCancelButton.setOnClickListener {
                if (isUploading) {
                    cancelFileDownloadById(context, message?.messageId)
                } else {
                    message?.let { message ->
                        asyncMethods?.onMessageForwarded(message)
                    }
                }
            }

            val status = message?.contentAsyncStatus
            // An empty id stands in for a missing message, so the tracker lookups still receive a
            // string.
            val messageId = message?.messageId ?: ""

            // Treated as settled only when the status is final and the tracker has the id neither
            // queued nor processed; a Done message still in the tracker shows as progressing.
            if ((status == FileAsyncStatus.Done || status == FileAsyncStatus.Cancelled)
                && !MessageIdTracker.isQueued(messageId)
                && !MessageIdTracker.isProcessed(messageId)
            ) {
                progressView?.visibility = View.INVISIBLE
                ivCancelButton.visibility = View.GONE
                if (isUploading) {
                    ivStatusIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            uploadIcons
                        )
                    )
                    tvAttachmentSize?.visibility = View.GONE
                } else {

                    ivStatusIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            downloadIcons
                        )
                    )

                    // A zero size hides the label; a null size falls to the else branch and
                    // formats 0.
                    if (message?.contentJson?.size == 0L) {
                        tvAttachmentSize?.visibility = View.GONE
                    } else {
                        tvAttachmentSize?.text = formatFileSize(message?.contentJson?.size ?: 0L)
                        tvAttachmentSize?.visibility = View.VISIBLE
                    }
                }


                // Cancelled ends here and reports CANCELLED, skipping the file existence check
                // below.
                if (message?.contentAsyncStatus == FileAsyncStatus.Cancelled) {
                    if (isImageApp && isUploading) {
                        ivUploadIcon?.visibility = View.VISIBLE
                        errorView.visibility = View.GONE
                    } else {
                        ivUploadIcon?.visibility = View.GONE
                        errorView.visibility = View.VISIBLE
                    }

                    // The callback runs before each early return, because the final invoke at the
                    // end is skipped.
                    if (ivPlayButton == null) {
                        callBack.invoke(appProgressState)
                        return
                    }

                    ivPlayButton.visibility = View.VISIBLE
                    callBack.invoke(appProgressState)
                    return
                }

                val contentUrl = message?.contentJson?.contentUrl

                // The error view shows when a stored path no longer exists on disk; no path means
                // no error.
                if (contentUrl != null) {
                    if (!File(contentUrl).exists()) {
                        errorView.visibility = View.VISIBLE
                    } else {
                        errorView.visibility = View.GONE
                    }
                } else {
                    errorView.visibility = View.GONE
                }

                ivUploadIcon?.visibility = View.GONE
                ivPlayButton?.visibility = View.VISIBLE
                appProgressState = ProgressingAppState.COMPLETED
            } else {
                ivUploadIcon?.visibility = View.GONE
                ivPlayButton?.visibility = View.GONE
                progressView?.visibility = View.VISIBLE
                ivCancelButton.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                appProgressState = ProgressingAppState.PROGRESSING
                // Progress of 0 or less, or a compression task, keeps the indicator indeterminate;
                // 42.7 shows as 42 because toInt truncates.
                if (message?.contentAsyncProgress != null) {
                    val progress = message?.contentAsyncProgress?.toFloat() ?: 0F
                    if (progress > 0 && !isCompressionTask) {
                        progressView?.isIndeterminate = false
                        progressView?.progress = progress.toInt()
                    }
                }

            }
        }

        // Reports COMPLETED for settled blocks, PROGRESSING for active ones, and CANCELLED when
        // context was null.
        callBack.invoke(appProgressState)
    }

    /**
     * Update progress percentage; a negative value makes the indicator indeterminate.
     *
     * @param progress updated progress percentage.
     * */

    fun updateProgressPercentage(progress: Float) {
        // Compression tasks leave the indicator untouched; otherwise -1 makes it indeterminate and
        // 37.9 shows as 37.
        if (!isCompressionTask) {
            if (progress < 0) {
                progressView?.isIndeterminate = true
            } else {
                progressView?.isIndeterminate = false
                progressView?.progress = progress.toInt()
            }
        }
    }

    /**
     * Block app progress state definition to be used as a callback data.
     * */

    enum class ProgressingAppState {
        COMPLETED,
        PROGRESSING,
        CANCELLED
    }
}
