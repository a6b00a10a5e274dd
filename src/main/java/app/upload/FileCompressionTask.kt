/*
 * Compresses a local media file into a temp output with FFmpeg through Compressor, as an
 * UploadTask, and reports progress, success or failure to a CompressionObserver. execute starts
 * the job and stores its job id, so cancel can stop a running FFmpeg run. cancel also sets
 * isCancelled, which suppresses the completion report. Compressor callbacks are relayed to the
 * observer on an IO coroutine scope. Temp files are registered with JunkFileCleaner for later
 * removal.
 */
package app.upload

import android.content.Context
import android.net.Uri
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.gson.Gson
import com.arthenica.mobileffmpeg.FFmpeg
import compression.Compressor
import fileupload.FileNames
import fileupload.JunkFileCleaner
import fileupload.UploadTask
import java.io.File

internal class FileCompressionTask(
    private val inputFilePath: String,
    private val fileContentUri: Uri,
    val conversation: Conversation,
    val junkFileCleaner: JunkFileCleaner,
    val observer: CompressionObserver
): UploadTask() {
    /**
     * -1 means no FFmpeg job has started yet, and cancel skips FFmpeg.cancel in that case.
     */
    var jobId = -1L
    val scope = CoroutineScope(Dispatchers.IO)

    var outputFilePath: String? = null

    override fun cancel() {
        isCancelled = true
        if (jobId != -1L) {
            FFmpeg.cancel(jobId)
        }
    }

    override suspend fun execute(context: Context) {
        val compressor = Compressor(context)
        try {
            val ffmpegTempPath = FileNames.getTempFilePathForFFmpeg(context, fileContentUri)

            // The temp path is registered before compression starts, so the output is tracked even
            // when the job later fails.
            junkFileCleaner.addThumbTempFile(ffmpegTempPath)
            ffmpegTempPath?.let {
                outputFilePath = it
                jobId = compressor.compress(inputFilePath, it,
                    object : Compressor.Callback {
                        override fun onProgress(progress: Float) {
                            // Reported progress is halved, so 80 becomes 40 and a full run reaches
                            // 50.
                            scope.launch { observer.onProgress((progress / 2).toInt()) }
                        }

                        override fun onError(failureMessage: String) {
                            scope.launch { observer.onCompressionFailed() }
                        }

                        override fun onComplete(savedFilePath: String) {
                            // For forwarded content the input file is not queued for deletion.
                            if (!isForwarded()) {
                                junkFileCleaner.addContentTempFile(inputFilePath)
                            }
                            scope.launch {
                                if (!isCancelled) {
                                    val file = File(savedFilePath)
                                    // A missing or zero-length output counts as failure, even
                                    // after FFmpeg reports completion.
                                    if (file.exists() && file.length() != 0L) {
                                        observer.onCompressionComplete(savedFilePath, file.length())
                                    } else {
                                        observer.onCompressionFailed()
                                    }
                                }
                            }
                        }
                    }
                )
            } ?: observer.onCompressionFailed()
        } catch (error: Exception) {
            observer.onCompressionFailed()
        }
    }

    private fun isForwarded(): Boolean {
        // Parses the conversation's quote JSON, and a null parse result counts as not forwarded.
        val quoteJson = Gson().fromJson(conversation.quoteJson, QuoteJson::class.java)
        return quoteJson != null && quoteJson.quoteType == QuoteType.Forwarded
    }

    companion object { const val TASK_NAME = "file.task.v.compress" }
}
