/*
 * Copies the bytes behind a content URI into a new UUID-named file and reports the outcome through
 * fileCopyCompleteListener. The target sits in the media directory chosen by MIME type and the
 * storage flag. Input comes either from a read-only file descriptor or from a plain input stream,
 * and is pumped through one buffer until end of stream. The listener gets true and the absolute
 * path on a finished copy, or false and null after cancellation or an exception.
 */
package app.upload

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import fileupload.FileNames
import fileupload.JunkFileCleaner
import fileupload.UploadTask
import app.call.status.ChatHelper.Companion.getMediaDirectory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class FileCopyTask(
    private val messageId: String,
    private val contentDescriber: Uri,
    private val useFileDescriptor: Boolean = false,
    private val useInternalStorage: Boolean = true,
    private val junkFileCleaner: JunkFileCleaner,
    val fileCopyCompleteListener: suspend (Boolean, String?) -> Unit,
) : UploadTask() {

    companion object {
        const val TASK_TYPE = "file.task.copy"
    }

    var outputFile: File? = null

    override fun cancel() {
        isCancelled = true
    }

    override suspend fun execute(context: Context) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        val mimeType = context.contentResolver.getType(contentDescriber)
        val mediaDirectory = getMediaDirectory(context, mimeType, useInternalStorage)
        val uuid = UUID.randomUUID()
        val extention =
            FileNames.getFileExtension(context, contentDescriber)
        val outputFile = File(mediaDirectory, uuid.toString() + extention)
        // The target is stored on the task before copying starts, so it is set even if the copy
        // later fails or is cancelled.
        this.outputFile = outputFile
        junkFileCleaner.addThumbTempFile(outputFile.absolutePath)
        try {
            inputStream =
                if (useFileDescriptor) {
                    val parcelFileDescriptor =
                        context.contentResolver.openFileDescriptor(contentDescriber, "r")
                    ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor!!)
                } else {
                    context.contentResolver.openInputStream(contentDescriber)
                }
            // available() may report 0, which would leave a zero-length buffer that never reaches end of stream
            val bufferSize = Math.min(inputStream!!.available(), (8 * 1024 * 1024))
                .takeIf { it > 0 } ?: DEFAULT_BUFFER_SIZE
            outputStream = FileOutputStream(outputFile)
            // The buffer is available() capped at 8 MiB: 500 KB available gives a 500 KB buffer,
            // while 20 MB available gives 8 MiB.
            val buffer = ByteArray(bufferSize)
            var bytesRead = inputStream.read(buffer)
            while (bytesRead != -1) {
                // Cancelling stops the loop between chunks and leaves a partial file on disk; the
                // success callback below is then skipped.
                if (isCancelled) {
                    break
                }
                outputStream.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }
            if (!isCancelled) {
                fileCopyCompleteListener(true, outputFile.absolutePath)
                // Returning skips the failure call below; finally still closes both streams, after
                // the listener has returned.
                return
            }
        } catch (e: Exception) {
            // Any error, including a null descriptor or stream hitting the !! assertions, ends in
            // the false, null callback after the streams are closed.
            e.printStackTrace()
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
        fileCopyCompleteListener(false, null)
    }
}
