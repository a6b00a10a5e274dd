/*
 * Sends one file's bytes with an HTTP PUT to a given URL and reports progress and the outcome to a
 * RetrofitUploadListener. execute builds an octet-stream body from the file and wraps it to get
 * progress callbacks. It then runs the call synchronously on this task's own OkHttp client. The
 * call is kept in a field so cancel can abort it while execute is blocked.
 */
package app.upload

import android.content.Context
import com.selmetro.signalmessenger.database.entities.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit
import io.github.lizhangqu.coreprogress.ProgressHelper
import io.github.lizhangqu.coreprogress.ProgressListener
import fileupload.UploadTask
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import kotlinx.coroutines.CoroutineScope

class RetrofitUploadTask(val url: String,
                         val filePath: String,
                         val conversation: Conversation,
                         val retrofitFileUploadListener: RetrofitUploadListener) : UploadTask() {

    companion object {
        const val TASK_TYPE = "file.task.r.upload"
    }

    var call: Call? = null
    /**
     * Each task builds its own client, limited to HTTP/1.1, with 30-second connect, read and write
     * timeouts.
     */
    private val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()

    override fun cancel() {
        isCancelled = true
        call?.cancel()
    }

    override suspend fun execute(context: Context) {
        try {
            val file = File(filePath)
            val requestBody = file.asRequestBody("application/octet-stream".toMediaType())
            // Wraps the body so that upload progress is reported to the listener
            val requestInterface = ProgressHelper.withProgress(requestBody, object : ProgressListener {
                override fun onProgressChanged(sentBytes: Long, totalSizeBytes: Long, progress: Float, speed: Float) {
                    // Progress arrives as a 0 to 1 fraction and is passed on as a whole
                    // percentage, so 0.456 gives 45. Each update is delivered in a new coroutine
                    // on the IO dispatcher.
                    CoroutineScope(Dispatchers.IO).launch { retrofitFileUploadListener.onProgress((progress * 100).toInt()) }
                }
            })
            val request = Request.Builder().url(url).put(requestInterface).build()
            call = client.newCall(request)
            // execute blocks until the response arrives, and use closes the response once its
            // status code is read.
            val responseCode = call?.execute()?.use { it.code }
            // A cancelled upload reports nothing here. Success needs a non-null response whose code
            // equals 200.
            if (!isCancelled) retrofitFileUploadListener.onComplete(responseCode == 200)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception reports false to the listener. This includes a timeout or the
            // IOException OkHttp throws when the call is cancelled.
            retrofitFileUploadListener.onComplete(false)
        }
    }
}
