package app.upload

import android.content.Context
import com.selmetro.signalmessenger.database.entities.Conversation
import kotlinx.coroutines.Dispatchers
import gb0.f
import java.io.File
import java.util.concurrent.TimeUnit
import u70.ProgressListener
import u70.ProgressRequestBodies
import x10.UploadTask
import okhttp3.Call
import okhttp3.MediaType.Companion.d
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import kotlinx.coroutines.CoroutineScope

class RetrofitUploadTask(val url: String,
                         val filePath: String,
                         val conversation: Conversation,
                         val retrofitFileUploadListener: RetrofitUploadListener) : UploadTask() {

    companion object {
        const val TASK_TYPE = "file.task.r.upload"
    }

    var call: Call? = null
    private val client = OkHttpClient.Builder()
            .k(30, TimeUnit.SECONDS)
            .R0(30, TimeUnit.SECONDS)
            .j0(30, TimeUnit.SECONDS)
            .f0(listOf(Protocol.HTTP_1_1))
            .build()

    override fun cancel() {
        cancelled = true
        // Call is null until execute assigns it, so cancelling earlier only sets the flag.
        call?.cancel()
    }

    override suspend fun execute(context: Context) {
        try {
            val file = File(filePath)
            val requestBody = RequestBody.a(file, "application/octet-stream".d())
            // Wraps the body so that upload progress is reported to the listener
            val requestInterface = ProgressRequestBodies.newInstance(requestBody, object : ProgressListener {
                override fun onProgress(sentBytes: Long, totalSizeBytes: Long, progress: Float, speed: Float) {
                    // Progress is scaled by 100 and truncated, so 0.425 is reported as 42.
                    CoroutineScope(Dispatchers.IO).f { retrofitFileUploadListener.onProgress((progress * 100).toInt()) }
                }
            })
            val request = Request.Builder().B(url).s(requestInterface).b()
            call = client.a(request)
            val response = call?.h()
            // A cancelled upload reports nothing here. Success needs a non-null response whose f
            // equals 200.
            if (!cancelled) retrofitFileUploadListener.onComplete(response != null && response.f == 200)
        } catch (e: Exception) {
            e.printStackTrace()
            retrofitFileUploadListener.onComplete(false)
        }
    }
}
