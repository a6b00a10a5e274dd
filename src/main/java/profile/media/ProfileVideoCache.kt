/*
 * Resolves a playable Uri for a profile's talking animation video, using a copy in the app cache
 * when one is present. getTalkingAnimationUri builds a file name from the profile URL and checks
 * whether that file exists under talkingDir. On a miss it downloads the file with a blocking
 * OkHttp call, writing into tempDir first and then renaming into talkingDir. If the download
 * fails, it returns the remote URL instead.
 */
package profile.media

import android.content.Context
import android.net.Uri
import app.logging.FileLogger
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class ProfileVideoCache (private val context: Context) {
    /**
     * tempDir sits inside talkingDir, so both directories live under the app's cacheDir.
     */
    private val tempDir = File(context.cacheDir, "face_animation/talking/temp")
    private val talkingDir = File(context.cacheDir, "face_animation/talking")
    private val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        // The client is limited to HTTP/1.1, and the connect and read phases each time out after
        // 30 seconds.
        protocols(listOf(Protocol.HTTP_1_1))
    }.build()

    companion object {
        private const val TAG = "ProfileVideoCaching"
    }
    
    /**
     * Returns true only after the whole body has been written and moved into talkingDir. A non-2xx
     * status, a missing body or any thrown Exception or OutOfMemoryError gives false.
     */
    private fun downloadFile(urlString: String, outputFileName: String): Boolean {
        FileLogger.d(TAG, "Started downloading $urlString to $talkingDir")
        var response: Response? = null
        var outputStream: FileOutputStream? = null
        try {
            val request = Request.Builder()
                .url(urlString)
                .get()
                .build()

            response = httpClient.newCall(request).execute()
            if (!response.isSuccessful) return false
            val bodyStream = response.body?.byteStream() ?: return false
            val buffer = ByteArray(1024)
            // Download into the temp directory, then move the file into the cache directory
            val outputFile = File(tempDir, outputFileName)
            outputFile.parentFile?.mkdirs()
            outputFile.createNewFile()
            outputStream = FileOutputStream(outputFile)

            var read = bodyStream.read(buffer)
            // read() returns -1 at end of stream, which ends the loop.
            while (read > 0) {
                outputStream.write(buffer, 0, read)
                read = bodyStream.read(buffer)
            }
            outputStream.flush()
            outputStream.close()

            val finalOutputFile = File(talkingDir, outputFileName)
            outputFile.renameTo(finalOutputFile)
            FileLogger.d(TAG, "Finished downloading $urlString to $talkingDir")
            return true
        } catch (e: Exception) {
            FileLogger.e(TAG, "Error downloading file")
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            FileLogger.e(TAG, "Out of memory error ")
            e.printStackTrace()
        } finally {
            // The finally block closes the stream and the response on every path, including the
            // early returns.
            outputStream?.close()
            response?.close()
        }
        return false
    }


    /**
     * The cache key comes from profileUrl, while the bytes come from talkingAnimationURL. The
     * result is null only when talkingAnimationURL is null.
     */
    suspend fun getTalkingAnimationUri(profileVideo: ProfileVideo): Uri? {
        if (profileVideo.talkingAnimationURL != null) {
            val fileName = fileNameFor(profileVideo.profileUrl)
            if (isCached(fileName)) {
                FileLogger.d(TAG, "Talking animation video found in cache!")
                // The Uri is a bare absolute file path with no file scheme.
                return Uri.parse(File(talkingDir, fileName).absolutePath)
            } else {
                FileLogger.d(TAG, "Talking animation video not found in cache!")
                return if (downloadFile(profileVideo.talkingAnimationURL!!, fileName)) {
                    Uri.parse(File(talkingDir, fileName).absolutePath)
                } else {
                    FileLogger.d(TAG, "Failed to download talking animation video!")
                    // On a failed download the caller gets the remote URL and can load from the
                    // network.
                    Uri.parse(profileVideo.talkingAnimationURL)
                }
            }
        }
        return null
    }

    private fun isCached(fileName: String): Boolean {
        val videoFile = File(talkingDir, fileName)
        return videoFile.exists()
    }

    /**
     * Takes the last "/"-separated segment and adds ".mp4". For example, "a/b/c" gives "c.mp4",
     * and "a/b/" gives ".mp4".
     */
    private fun fileNameFor(profileUrl: String): String {
        val splitList = profileUrl.split("/")
        return if (splitList.isNotEmpty()) {
            "${splitList.last()}.mp4"
        } else {
            "temp.mp4"
        }
    }
}
