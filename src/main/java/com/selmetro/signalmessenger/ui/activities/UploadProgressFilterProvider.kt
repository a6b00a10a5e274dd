package com.selmetro.signalmessenger.ui.activities

import android.content.IntentFilter

/**
 * Provider for the upload/download progress IntentFilter.
 */
val UploadProgressFilterProvider: () -> IntentFilter = {
    IntentFilter("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent")
}
