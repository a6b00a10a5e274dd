package app.download

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import fileupload.JunkFileCleaner
import fileupload.UploadTask

/**
 * Runs one HTTP GET on the given address, streams the body into a randomly named file in the app's
 * external cache and reports the outcome through the observer. It is started through execute and
 * stopped through cancel.
 */
class FileDownloadTask(
    private val url: String,
    private val junkFileCleaner: JunkFileCleaner,
    private val fileDownloadTaskObserver: FileDownloadTaskObserver,
    private val resumeSupported: Boolean = false
) : UploadTask() {
    /**
     * Holds the in-flight call so cancel can abort it. It is assigned just before the blocking
     * execute.
     */
    private var call: Call? = null

    /**
     * Each task builds its own client, limited to HTTP/1.1, with a 30-second connect timeout and
     * two-minute read and write timeouts.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()

    private var file: File? = null

    /**
     * Aborts the network call. The flag stops the copy loop and suppresses onCompleted.
     */
    override fun cancel() {
        call?.cancel()
        isCancelled = true
    }

    override suspend fun execute(context: Context) {
        download(context)
    }

    suspend fun download(context: Context) {
        val request = Request.Builder().url(url).get().build()
        val call = client.newCall(request)
        this.call = call
        // Blocks the calling thread; an I/O failure here is thrown to the caller instead of being
        // reported through the observer.
        val response = call.execute()

        // Only 200 goes on to read the body; any other status, 206 included, is reported and the
        // response is closed.
        when (response.code) {
            HTTP_OK -> {}
            // A forbidden response is reported as a rejected resume only when resuming is supported
            HTTP_FORBIDDEN -> {
                if (resumeSupported) {
                    fileDownloadTaskObserver.onResumeRejected()
                } else {
                    fileDownloadTaskObserver.onFailed()
                }
                response.close()
                return
            }

            else -> {
                fileDownloadTaskObserver.onFailed()
                response.close()
                return
            }
        }

        // A random UUID name keeps separate downloads from writing to the same cache file.
        val outputFileName = UUID.randomUUID().toString() + ".def"
        val body = response.body

        if (body == null) {
            fileDownloadTaskObserver.onFailed()
            return
        }

        writeResponseBody(context, body, outputFileName)
    }

    suspend fun writeResponseBody(
        context: Context,
        body: ResponseBody,
        fileName: String
    ) {
        // OkHttp gives -1 when the length is unknown, which turns off progress reports below.
        val total = body.contentLength()
        val inputStream = body.byteStream()
        val file = File(context.externalCacheDir, fileName)
        // The path is registered under both temp categories before any byte is written.
        junkFileCleaner.addContentTempFile(file.absolutePath)
        junkFileCleaner.addThumbTempFile(file.absolutePath)

        this.file = file

        val outputStream: FileOutputStream = withContext(Dispatchers.IO) {
            FileOutputStream(file)
        }
        try {
        // One 8 MiB buffer is reused for every read.
        val data = ByteArray(8 * 1024 * 1024)
        var progress: Long = 0

        // If the task was cancelled before this point, the file is created but nothing is copied.
        if (!isCancelled) {
            var count: Int = withContext(Dispatchers.IO) {
                inputStream.read(data)
            }
            // read returns -1 at end of stream; a zero also ends the loop.
            while (count > 0) {
                withContext(Dispatchers.IO) { outputStream.write(data, 0, count) }
                progress += count
                if (total > 0) {
                    // For example, 3 MiB written of a 12 MiB total gives 100 * 3 / 12 = 25; the
                    // product is taken as a Long before dividing.
                    fileDownloadTaskObserver.onProgress((100 * progress / total).toInt())
                }

                // The flag is checked once per chunk, so a cancel takes effect after at most one
                // more buffer write.
                if (isCancelled) {
                    break
                } else {
                    count = withContext(Dispatchers.IO) {
                        inputStream.read(data)
                    }
                }
            }
        }

        } finally {
            // Runs even when a read or write throws, so the stream is closed before the exception
            // propagates.
            withContext(Dispatchers.IO) {
                outputStream.flush()
                outputStream.close()
            }
        }

        // A cancelled download keeps its partial file and sends no completion.
        if (isCancelled) {
            return
        }

        fileDownloadTaskObserver.onCompleted(file.absolutePath)
    }

    companion object {
        const val TASK_NAME = "file.task.r.download"
        const val HTTP_OK = 200
        const val HTTP_FORBIDDEN = 403
    }
}
