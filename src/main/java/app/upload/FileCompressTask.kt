/*
 * Turns a picked image into a downscaled, recompressed copy and reports the outcome to a
 * CompressionObserver. execute resolves an output path from the content URI, loads a scaled
 * bitmap, compresses it at quality 70, then hands the resulting path and its byte length to the
 * observer. It signals failure instead when either the path or the bitmap is null. cancel only
 * sets a flag: work already started still runs, but no observer callback fires once the flag is
 * set.
 */
package app.upload

import android.content.Context
import android.net.Uri
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import fileupload.FileNames
import fileupload.JunkFileCleaner
import fileupload.UploadTask
import app.backup.ImageHelper
import com.google.gson.Gson
import java.io.File

class FileCompressTask(
    private val inputFilePath: String,
    private val fileContentUri: Uri,
    private val conversation: Conversation,
    private val junkFileCleaner: JunkFileCleaner,
    private val fileCompressionTaskObserver: CompressionObserver
) : UploadTask() {

    companion object {
        const val TASK_TYPE = "file.task.i.compress"
    }

    val compressedPath: String = ""

    override fun cancel() {
        isCancelled = true
    }

    override suspend fun execute(context: Context) {
        val imageHelper = ImageHelper(context)
        val outputFilePath = FileNames.getFilePath(context, fileContentUri)

        junkFileCleaner.addThumbTempFile(outputFilePath)

        if (outputFilePath != null) {

            val inputBitmap = imageHelper.loadScaledBitmap(fileContentUri, 1080)
            if (inputBitmap != null) {
                val compressedFilePath = imageHelper.compressBitmap(
                    inputBitmap,
                    outputFilePath,
                    quality = 70
                )
                // The input file is queued for content cleanup only when the conversation's quote
                // is not a forwarded one.
                if (!isForwarded()) {
                    junkFileCleaner.addContentTempFile(inputFilePath)
                }
                // Size is read from disk after writing, so it reflects the compressed file, not
                // the bitmap in memory.
                val compressedSize = File(compressedFilePath).length()
                if (!isCancelled) {
                    fileCompressionTaskObserver.onCompressionComplete(compressedFilePath, compressedSize)
                }
            } else {
                if (!isCancelled) {
                    fileCompressionTaskObserver.onCompressionFailed()
                }
            }
        } else {
            if (!isCancelled) {
                fileCompressionTaskObserver.onCompressionFailed()
            }
        }
    }

    fun isForwarded(): Boolean {
        val quoteJson = conversation.quoteJson
        val json = Gson().fromJson(quoteJson, QuoteJson::class.java)

        // Gson returns null for a null quoteJson string, and that case counts as not forwarded.
        return (if (json != null && json.quoteType == QuoteType.Forwarded) true
        else false)
    }
}
