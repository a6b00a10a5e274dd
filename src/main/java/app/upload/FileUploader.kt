/*
 * Uploads a file in two steps: FileService is asked for upload details for the bucket, then the
 * file bytes are PUT to the returned url with a dedicated OkHttp client. The two public methods
 * differ only in which response field they return, read_url or file_path. Both return null when
 * the response has no data or the PUT fails. Services are resolved lazily from the application
 * object on first use.
 */
package app.upload

import android.content.Context
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.concurrent.TimeUnit

class FileUploader(context: Context) {

    /**
     * The context must be the MyApp application instance, or the cast fails the first time any
     * service is used.
     */
    private val app: MyApp by lazy { context as MyApp }

    private val networkService: NetworkService by lazy { app.networkService }

    private val fileService: FileService by lazy {
        networkService.createService(FileService::class.java) as FileService
    }

    /**
     * Separate from the service client: it uses 30-second read and write timeouts and speaks
     * HTTP/1.1 only.
     */
    private val client = OkHttpClient.Builder().apply {
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        protocols(listOf(Protocol.HTTP_1_1))
    }.build()

    suspend fun uploadToPublicBucketReadUrl(
        filePath: String, bucketName: String, encryptionKey: String, authorization: String
    ): String? {

        val response = fileService.uploadFileToPublicBucket(
            filePath, bucketName, encryptionKey, authorization
        )

        // Null response data makes the method return null.
        val responseDataUrl = response.response

        responseDataUrl?.run {
            // The URL is returned only when the upload succeeds.
            if (!uploadFile(url, filePath)) return null
            return read_url
        }
        return null
    }

    suspend fun uploadToPublicBucketFilePath(
        filePath: String, bucketName: String, encryptionKey: String, authorization: String
    ): String? {

        val response = fileService.uploadFileToPublicBucket(
            filePath, bucketName, encryptionKey, authorization
        )

        val responseDataUrl = response.response

        responseDataUrl?.run {
            // The path is returned only when the upload succeeds.
            if (!uploadFile(url, filePath)) return null
            return file_path
        }
        return null
    }

    private fun uploadFile(url: String, filePath: String): Boolean {
        val file = File(filePath)
        // The file is sent as raw bytes, whatever its actual type.
        val mediaType = "application/octet-stream".toMediaTypeOrNull()
        val requestBody = file.asRequestBody(mediaType)

        val request = Request.Builder().url(url).put(requestBody).build()
        // Only status 200 counts as success, so a 201 or 204 returns false; use closes the
        // response.
        return client.newCall(request).execute().use { it.code == 200 }
    }
}
