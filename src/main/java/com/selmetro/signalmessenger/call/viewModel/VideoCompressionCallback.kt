/*
 * Listens to video compression: it keeps progress in a shared float reference, records failures
 * through the view model's crash reporter and measures elapsed time on save.
 */
package com.selmetro.signalmessenger.call.viewModel

import app.backup.DataHelper
import time.TimeSource
import video.VideoCompressor
import kotlin.jvm.internal.Ref

class VideoCompressionCallback(
    private val lastReportedProgress: Ref.FloatRef,
    private val startTime: Long,
    private val viewModel: VRCallViewModel
) : VideoCompressor.Listener {
    override fun onProgressUpdate(progress: Float) {
        val last = lastReportedProgress.element
        // Stores progress only after it rises at least 10 above the stored value; from 0, an
        // update of 9.5 is ignored and 12 is kept.
        if ((progress > last) && (progress - last >= 10f)) {
            lastReportedProgress.element = progress
        }
    }

    override fun onCompressionFailed(failureMessage: String) {
        viewModel.crashlyticsInstance.recordException(
            Exception("Video Compression Failed!.Reason : $failureMessage")
        )
    }

    override fun onCompressionSaved(savedFilePath: String) {
        val timeTaken = TimeSource.instance.now() - startTime
        DataHelper.formatDuration(timeTaken)
    }

}
