/*
 * Checks asynchronously for a newer app release. It downloads version JSON and parses it with Gson
 * into UpdateMetadata. LevelClassifier then compares that with the installed version code, and the
 * result code is reported through UpdateCallback from OkHttp's callback thread.
 */
package app.auth

import app.backup.LevelClassifier

import com.selmetro.signalmessenger.netutils.models.UpdateMetadata
import com.google.gson.Gson

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Call
import okhttp3.Response
import okhttp3.Callback

class UpdateChecker(private val callback: UpdateCallback, private val currentVersionCode: Int) {

    companion object {
        private const val TAG = "UpdateCheckHttpService"

        val VERSION_URL = "https://dl.messenger.example/release/android/latest/app-version.json"
    }

    private val httpClient: OkHttpClient = OkHttpClient()

    fun checkForUpdate() {
        // When the comm.update.url system property is set, it replaces VERSION_URL.
        val request: Request = Request.Builder()
            .url(System.getProperty("comm.update.url", VERSION_URL)!!)
            .build()
        httpClient.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {

                // An error status or a missing or empty body is reported as 101 with no metadata.
                val updateMetadata = if (response.isSuccessful) Gson().fromJson(response.body?.string(), UpdateMetadata::class.java) else { response.close(); null }
                if (updateMetadata == null) {
                    callback.onUpdateCheckFinished(101)
                    return
                }

                // Classification receives the installed code, the server's latest versionCode and
                // its minVersionCode, in that order.
                val result = LevelClassifier.classifyLevel(currentVersionCode, updateMetadata.versionCode, updateMetadata.minVersionCode)

                when (result) {
                    // results that carry the server's version metadata
                    102, 103, 104 -> callback.onUpdateCheckFinished(result, updateMetadata)
                    else -> callback.onUpdateCheckFinished(result)
                }
            }

            // A network failure reports the same 101 as a bad or empty response, and carries no
            // metadata.
            override fun onFailure(call: Call, e: IOException) {
                callback.onUpdateCheckFinished(101)
            }
        })

    }

    /**
     * Implementations are called on OkHttp's worker thread, not on the thread that started the
     * check.
     */
    interface UpdateCallback {
        /**
         *
         * @param result update check result code
         * @param updateMetadata version metadata from the server (null on error)
         */
        fun onUpdateCheckFinished(result: Int, updateMetadata: UpdateMetadata? = null)
    }

}
