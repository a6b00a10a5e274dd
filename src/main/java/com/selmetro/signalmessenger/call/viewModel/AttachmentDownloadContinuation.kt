/*
 * Downloads an attachment's file through the view model and, when a thumbnail id is given,
 * downloads a thumbnail to the cache as well. It then posts both local paths as a Success on the
 * given LiveData. Any exception instead posts a Failure with a fixed message and is recorded
 * through the view model's crash reporter.
 */
package com.selmetro.signalmessenger.call.viewModel

import androidx.lifecycle.MutableLiveData
import com.selmetro.signalmessenger.call.vrCall.models.FileDownloadResponse
import com.selmetro.signalmessenger.call.vrCall.models.OnAttachmentDownload
import com.selmetro.signalmessenger.netutils.responses.Resource

class AttachmentDownloadContinuation(
    private val download: OnAttachmentDownload,
    private val viewModel: VRCallViewModel,
    private val resource: MutableLiveData<Resource<FileDownloadResponse>>
) {
    fun run() {
        try {
            val filePath = viewModel.downloadFile(download.fileId)
            var thumbPath: String? = null
            // An empty thumbnailId skips the second download, so localThumbPath stays null in the
            // response.
            if (download.thumbnailId.isNotEmpty()) {
                thumbPath = viewModel.downloadToCache(download.fileId, download.thumbnailId)
            }
            val response = FileDownloadResponse(localFilePath = filePath, localThumbPath = thumbPath)
            resource.postValue(Resource.Success(response))
        } catch (e: Exception) {
            e.printStackTrace()
            resource.postValue(Resource.Failure(Exception("Failed to Download image!")))
            viewModel.crashlyticsInstance.recordException(e)
        }
    }
}
