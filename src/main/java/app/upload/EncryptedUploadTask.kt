/*
 * Encrypts one conversation's file with the given key and IV, then uploads the encrypted copy and
 * reports the result to a ChunkUploadListener. execute starts a FileEncryptTask whose callback
 * receives the encrypted file's path and continues in encryptAndUpload. encryptAndUpload asks
 * fileService for a public bucket upload URL and runs a RetrofitUploadTask against it. currentTask
 * holds the stage started most recently so cancel can forward to it, and isCancelled is checked
 * before each stage and before reporting completion.
 */
package app.upload

import app.backup.DataHelper.getFileExtension
import android.content.Context
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.responses.PublicBucketFileUploadSuccessResponse
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import java.util.UUID
import javax.crypto.SecretKey
import fileupload.JunkFileCleaner
import fileupload.UploadTask

class EncryptedUploadTask(val thread: ConversationThread?,
                          val conversation: Conversation,
                          val contentUrl: String,
                          val secretKey: SecretKey,
                          val iv: ByteArray,
                          val fileService: FileService,
                          val junkFileCleaner: JunkFileCleaner,
                          val singleFileEncryptionAndUploadListener: ChunkUploadListener) : UploadTask() {

    companion object {
        const val TASK_TYPE = "file.task.s.upload"
    }

    /**
     * The stage started most recently: first the encryption task, then the upload task.
     */
    var currentTask: UploadTask? = null
    private var tasks = ArrayList<UploadTask?>()

    override fun cancel() {
        // The flag is set before forwarding, so the checks in execute and encryptAndUpload stop
        // later stages even when the current one has already finished.
        isCancelled = true
        currentTask?.cancel()
    }

    /**
     * Maps the conversation's content type to the upload type sent with the bucket request:
     * "Image" gives "photo", "Video" gives "video", and anything else gives "upload".
     */
    private fun getUploadType(): String {
        return when (val contentType = conversation.contentType) {
            "Image" -> "photo"
            "Video" -> "video"
            else -> "upload"
        }
    }

    override suspend fun execute(context: Context) {
        if (isCancelled) return
        // The callback receives the encrypted file's path, so the upload stage only begins after
        // encryption hands over a path.
        val encryptionTask = FileEncryptTask(conversation.messageId, contentUrl, secretKey, iv, junkFileCleaner) { path ->
            tasks.add(currentTask)
            encryptAndUpload(context, path)
        }
        currentTask = encryptionTask
        encryptionTask.execute(context)
    }

    private suspend fun uploadToBucket(extension: String): SucceedResponse<PublicBucketFileUploadSuccessResponse> {

        return fileService.uploadFileToPublicBucket(extension, getUploadType(), conversation.fromUser, "user")
    }

    private suspend fun encryptAndUpload(context: Context, encryptedFilePath: String) {
        if (isCancelled) return
        val extension = getFileExtension(encryptedFilePath)
        // Builds the object name sent to the bucket from a random UUID, adding the encrypted
        // file's extension when there is one; an extension "jpg" gives a name like "<uuid>.jpg".
        val fileExtension = if (extension.isNullOrEmpty()) UUID.randomUUID().toString() else "${UUID.randomUUID()}.$extension"
        val uploadToBucketResponse = uploadToBucket(fileExtension)
        val uploadTask = RetrofitUploadTask(uploadToBucketResponse.response?.url.toString(), encryptedFilePath, conversation, object : RetrofitUploadListener {
            override suspend fun onProgress(percentage: Int) {
                singleFileEncryptionAndUploadListener.onProgress(percentage)
            }

            override suspend fun onComplete(success: Boolean) {
                tasks.add(currentTask)
                // A cancelled task reports no result to the listener.
                if (isCancelled) return
                // On success the listener gets the bucket's read URL, which is null if the bucket
                // response carried none.
                if (success) singleFileEncryptionAndUploadListener.onUploadComplete(success, uploadToBucketResponse.response?.read_url)
                else singleFileEncryptionAndUploadListener.onUploadComplete(false, null)
            }
        })
        currentTask = uploadTask
        uploadTask.execute(context)
    }
}
