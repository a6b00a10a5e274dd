/*
 * Picks a FileSaver by API level: DocumentFileSaver on 29 and above, DownloadFileSaver below. The
 * caller's callback is passed to either one unchanged.
 */
package com.selmetro.signalmessenger.fileSaving

import android.content.Context
import android.os.Build
import app.filesave.DocumentFileSaver
import app.filesave.DownloadFileSaver
import app.filesave.FileSaveCallback
import app.filesave.FileSaver

class FileSaverFactory {
    companion object {
        fun createFileSaver(context: Context, callbacks: FileSaveCallback): FileSaver {
            return if (Build.VERSION.SDK_INT >= 29) {
                DocumentFileSaver(context, callbacks)
            } else {
                DownloadFileSaver(context, callbacks)
            }
        }

    }
}
