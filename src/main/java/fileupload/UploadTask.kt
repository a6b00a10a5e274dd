package fileupload

import android.content.Context

/**
 * One step of a file transfer (copy, compress, encrypt, upload, download, decrypt). A task runs
 * once through [execute]; [cancel] sets [isCancelled], which the running step checks between chunks.
 */
abstract class UploadTask {

    @Volatile
    var isCancelled = false

    abstract fun cancel()

    abstract suspend fun execute(context: Context)
}
