package app.upload

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import app.backup.FileCrypto
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.FileLogger
import app.prefs.MessageIdTracker
import app.transfer.FileTransferType
import fileupload.JunkFileCleaner
import fileupload.UploadTask
import com.ccp.comm.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileNotFoundException
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Represents a file upload task that orchestrates the full pipeline:
 *
 * [File Copy] -> [Compress] -> [Thumbnail Upload] -> [Content Upload] -> [Quote Thumbnail Upload]
 *
 * @param messageId The message ID associated with this file upload.
 * @param conversationManager Manager for reading and updating conversation data.
 * @param quotesManager Manager for updating quote status (e.g. PENDING -> CACHED).
 * @param fileService Remote service interface for uploading encrypted files.
 * @param fileUploadTaskFinished Callback invoked when the upload pipeline completes (success or failure).
 */
class FileUploadTask(
        val context: Context,
        val applicationContext: Context,
        val messageId: String,
        val conversationManager: ConversationManager,
        val quotesManager: QuotesRepository,
        val fileService: FileService,
        val fileUploadTaskFinished: suspend () -> Unit
) : UploadTask(), JunkFileCleaner {

    /** Conversation loaded for this message, used to read/write upload metadata. */
    val conversation: Conversation = conversationManager.getConversationByMsgId(messageId)

    /** Delegate tasks that have finished their work. */
    private val tasks = ArrayList<UploadTask?>()

    /**
     * An empty or null value both lead to an uncompressed upload.
     */
    var mimeType: String? = ""
    var filePath: String = ""

    /** Generates the encryption key and IV for the upload. */
    private val encryptor = FileCrypto()

    /**
     * Set only when a local content URL exists.
     */
    lateinit var fileContentUri: Uri

    private val contentTempFiles = ArrayList<String>()
    private val thumbTempFiles = ArrayList<String>()

    lateinit var secretKey: SecretKey
    lateinit var iv: ByteArray

    /** Currently active delegate task in the pipeline chain. */
    private var delegateTask: UploadTask? = null

    var retryCount = 0

    companion object {
        const val TASK_TAG = "file.task.upload"
    }

    private fun getLocalUrl(fileTransferType: FileTransferType): String? {
        // A TypeToken keeps the generic List type, which plain class literals lose to erasure.
        val listType = object : TypeToken<List<String?>?>() {}.type
        return when (fileTransferType) {
            FileTransferType.THUMB -> {
                val localThumb = conversation.localThumbUrls
                if (localThumb.isNullOrEmpty()) {
                    null
                } else {
                    val paths: List<String> = Gson().fromJson(localThumb, listType)
                    // Only the first stored path is used. The value must be a non-empty JSON list,
                    // or indexing fails.
                    paths[0]
                }
            }
            FileTransferType.CONTENT -> {
                val localContent = conversation.localContentUrls
                if (localContent.isNullOrEmpty()) {
                    null
                } else {
                    val paths: List<String> = Gson().fromJson(localContent, listType)
                    paths[0]
                }
            }
            FileTransferType.QUOTE_THUMB -> {
                val localQuoteThumb = conversation.quoteLocalThumbUrl
                // Unlike the thumb and content fields, the quote thumbnail path is a plain string,
                // not a JSON list.
                if (localQuoteThumb.isNullOrEmpty()) null else localQuoteThumb
            }
            else -> null
        }
    }

    /** Final stage: upload quote thumbnail, then complete the upload. */
    private suspend fun uploadQuoteThumb(context: Context) {
        uploadPart(context, FileTransferType.QUOTE_THUMB) { completeUpload() }
    }

    /** Marks the pipeline as done, persists encryption keys and progress, and marks the quote as CACHED. */
    private suspend fun completeUpload() {
        MessageIdTracker.unmarkQueued(messageId)
        // Done is written only if the tracker has not already marked this message processed.
        if (!MessageIdTracker.isProcessed(messageId)) {
            conversation.contentAsyncStatus = FileAsyncStatus.Done.toString()
        }
        // The algorithm, key and IV are stored with the message so the uploaded parts can be
        // decrypted.
        conversation.attachAlgo = "AES/GCM/NoPadding"
        // Base64.DEFAULT wraps lines, so the stored strings may contain newlines.
        conversation.attachSharedKey = Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)
        conversation.attachSharedIV = Base64.encodeToString(iv, Base64.DEFAULT)
        FileLogger.d { "[FileUploadTask] onComplete ${conversation.messageId}" }
        conversation.status = 0
        conversation.attachProgress = 100
        conversationManager.updateConversationDetails(conversation)
        // Quotes of this message move from PENDING to CACHED only once every part has uploaded.
        quotesManager.updateStatus(
                conversation.messageId,
                ConversationStatusEnum.PENDING.name,
                ConversationStatusEnum.CACHED.name
        )
        // On success only content temp files are removed. Thumb temp files are deleted on
        // cancellation.
        deleteContentTempFiles()
        fileUploadTaskFinished()
    }

    /** Handles cancellation: resets progress, cleans up temp files, and invokes [fileUploadTaskFinished]. */
    suspend fun cancelUpload() {
        MessageIdTracker.unmarkQueued(messageId)
        conversation.attachProgress = 0
        conversation.contentAsyncStatus = FileAsyncStatus.Cancelled.toString()
        conversationManager.updateConversationDetails(conversation)
        deleteThumbTempFiles()
        deleteContentTempFiles()
        fileUploadTaskFinished()
    }

    private fun postToast(message: String) {
        // Toasts must be shown on the main thread, and this may be called from a background
        // coroutine.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks if the user has opted to skip compression for this file.
     *
     * @return true if the file should be uploaded as-is without compression
     */
    private fun isCompressionSkipped(): Boolean {
        return try {
            // Missing or unparsable content JSON means compression is not skipped.
            Gson().fromJson(conversation.contentJson, ContentJson::class.java)?.skipCompression == true
        } catch (e: Throwable) {
            false
        }
    }

    /** Persists the size of the compressed file for this message. */
    private suspend fun updateFileSize(fileSize: Long) {
        conversationManager.updateMediaSize(fileSize, conversation.messageId)
    }

    /** Persists the remote URL for a given file part into the conversation record. */
    private suspend fun saveRemoteUrl(fileTransferType: FileTransferType, url: String) {
        // THUMB and CONTENT URLs are stored as a one-element JSON list, while QUOTE_THUMB stores
        // the bare URL. This matches the formats getLocalUrl reads.
        val remoteUrl = Gson().toJson(listOf(url))
        when (fileTransferType) {
            FileTransferType.THUMB -> {
                conversation.thumbUrls = remoteUrl
                // Both the in-memory record and the stored row are set, because completeUpload
                // later writes the whole conversation back and would otherwise overwrite the
                // stored URL.
                conversationManager.updateThreadOwner(conversation.messageId, remoteUrl)
            }
            FileTransferType.CONTENT -> {
                conversation.contentUrls = remoteUrl
                conversationManager.setContentAsync(conversation.messageId, remoteUrl)
            }
            FileTransferType.QUOTE_THUMB -> {
                conversation.quoteThumbUrl = url
                conversationManager.updateLastSeen(conversation.messageId, url)
            }
            else -> {}
        }
    }

    /** Uploads the content file part, chaining into the quote thumbnail upload on completion. */
    private suspend fun uploadContentPart(context: Context) {
        uploadPart(context, FileTransferType.CONTENT) { uploadQuoteThumb(context) }
    }

    /** Uploads the thumbnail part, chaining into the content upload on completion. */
    private suspend fun uploadThumb(context: Context) {
        uploadPart(context, FileTransferType.THUMB) { uploadContentPart(context) }
    }

    /**
     * Records the local file path, generates the encryption key and IV, and starts the thumbnail upload.
     *
     * Used after copying or compressing the file, or when the file is uploaded as-is.
     *
     * @param context Application context
     */
    private suspend fun uploadLocalFile(context: Context) {
        try {
            // Returns before touching the stored record, so a task cancelled during copy or
            // compression writes no local path.
            if (isCancelled) return
            if (filePath.isNotEmpty()) {
                conversation.localContentUrls = Gson().toJson(listOf(filePath))
            }
            conversationManager.updateSendStatus(conversation.messageId, conversation.localContentUrls)
        } catch (e: FileNotFoundException) {
            FileLogger.e(e)
            postToast(context.getString(R.string.file_does_not_exists))
            cancel()
            return
        } catch (e: Exception) {
            FileLogger.e(e)
            cancel()
            return
        }

        try {
            // The uploaded file must not be deleted as a temp file
            removeTempFile(filePath)
            FileLogger.d { "[FileUploadTask] Generating key" }
            // The key and IV are generated once per task and shared by the thumbnail, content and
            // quote thumbnail parts. uploadPart and completeUpload read these lateinit fields, so
            // this must run before uploadThumb is called.
            secretKey = encryptor.generateKey()
            iv = encryptor.generateIv()
            FileLogger.d { "[FileUploadTask] Key generated" }
            // This starts the chain thumb, then content, then quote thumb, then completeUpload.
            // Each step runs only from the previous part's success callback.
            this.uploadThumb(context)
        } catch (e: FileNotFoundException) {
            FileLogger.e(e)
            postToast(context.getString(R.string.file_does_not_exists))
            cancel()
        } catch (e: Exception) {
            FileLogger.e(e)
            cancel()
        }
    }

    /**
     * Launches file compression for video and image files.
     *
     * Files without a known MIME type, GIFs and other file types are uploaded as-is.
     *
     * @param context Application context
     */
    suspend fun uploadMedia(context: Context) {
        if (isCancelled) return
        val uploadListener = UploadListener(context)
        // An unknown MIME type, including the initial empty string, uploads the file as-is.
        if (null != mimeType) {
            if (mimeType!!.startsWith("video/")) {
                delegateTask = FileCompressionTask(filePath, fileContentUri, conversation, this, uploadListener)
            } else if (mimeType!!.startsWith("image/") && !mimeType!!.contains("gif")) {
                delegateTask = FileCompressTask(filePath, fileContentUri, conversation, this, uploadListener)
            } else {
                uploadLocalFile(context)
                return
            }
            delegateTask!!.execute(context)
        } else {
            uploadLocalFile(context)
        }
    }

    /**
     * Uploads a single file part (thumb, content, or quote thumb) using [EncryptedUploadTask].
     *
     * @param context Application context
     * @param fileTransferType The type of content being uploaded
     * @param onComplete Callback to execute after this part uploads successfully (e.g. trigger next part)
     */
    private suspend fun uploadPart(context: Context, fileTransferType: FileTransferType, onComplete: suspend (() -> Unit)) {
        val contentUrl = getLocalUrl(fileTransferType)
        FileLogger.d { "[FileUploadTask] UPLOAD START $fileTransferType $contentUrl" }
        // A part with no local file is skipped and the chain continues. For example, a message
        // without a thumbnail goes straight to the content upload.
        if (null == contentUrl) {
            onComplete()
            return
        }
        val listener = ContentProgressListener(fileTransferType, context, onComplete)
        // Each part replaces delegateTask, so cancel() only reaches the part currently uploading.
        delegateTask = EncryptedUploadTask(
                conversationManager.getThreadById(conversation.threadId),
                conversation,
                contentUrl,
                secretKey,
                iv,
                fileService,
                this,
                listener
        )
        delegateTask?.execute(context)
    }

    /**
     * Initiates the upload pipeline. If the user skipped compression, uploads the original file directly;
     * otherwise, launches the media compression step.
     *
     * @param context Application context
     */
    override suspend fun execute(context: Context) {
        // The ID is marked queued before the cancellation check, so the early exit below has to
        // unmark it again.
        MessageIdTracker.markQueued(messageId)
        if (isCancelled) {
            MessageIdTracker.unmarkQueued(messageId)
            return
        }
        try {
            FileLogger.d { "[FileUploadTask] start $messageId" }
            prepareFile(context)
        } catch (e: Exception) {
            // Any failure while preparing is reported and then handled as a cancellation.
            FirebaseCrashlytics.getInstance().recordException(e)
            cancelUpload()
        }
    }

    /** Resolves the local content file; content URIs are copied to a local file first. */
    private suspend fun prepareFile(context: Context) {
        if (isCancelled) return
        val localUrl = getLocalUrl(FileTransferType.CONTENT)
        FileLogger.d { "PathHolder: $localUrl" }
        if (localUrl != null) {
            // A content URI cannot be opened as a path, so it is first copied to a local file. The
            // pipeline continues from the copy callback, hence the early return below.
            if (localUrl.startsWith("content://")) {
                fileContentUri = Uri.parse(localUrl)
                mimeType = context.contentResolver.getType(fileContentUri)
                FileLogger.d { "Type: $mimeType" }
                delegateTask = FileCopyTask(conversation.messageId, fileContentUri, junkFileCleaner = this) { success, s ->
                    if (success && null != s) {
                        filePath = s
                        FileLogger.d { "$delegateTask" }
                        tasks.add(delegateTask)
                        if (isCompressionSkipped()) {
                            uploadLocalFile(context)
                        } else {
                            uploadMedia(context)
                        }
                    } else {
                        FileLogger.d { "[FileUploadTask] onFileCopyFailed ${conversation.messageId}" }
                        cancelUpload()
                    }
                }
                delegateTask!!.execute(context)
                return
            }
            filePath = localUrl
            val file = File(filePath)
            // The authority must match the provider declared for this package. getUriForFile
            // throws for files outside its configured paths, and execute then treats that as a
            // cancellation.
            fileContentUri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider", file
            )
            val m = MimeTypeMap.getFileExtensionFromUrl(filePath)
            FileLogger.d { "Ext $m" }
            if (null != m) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(m)
                FileLogger.d { "Type: $mimeType" }
            }
        }
        // If no local URL is stored, filePath stays empty and fileContentUri is never set. The
        // empty mimeType then routes to uploadLocalFile, which never reads fileContentUri.
        if (isCompressionSkipped()) {
            uploadLocalFile(context)
        } else {
            uploadMedia(context)
        }
    }

    override fun addContentTempFile(tempPath: String?) {
        tempPath?.let { contentTempFiles.add(it) }
    }

    override fun addThumbTempFile(tempPath: String?) {
        tempPath?.let { thumbTempFiles.add(it) }
    }

    override fun deleteContentTempFiles() {
        contentTempFiles.forEach {
            try {
                FileLogger.d { "Temp deleted $it" }
                val deleteTarget = File(it)
                // The result of delete() is ignored, so missing files are passed over silently.
                deleteTarget.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun deleteThumbTempFiles() {
        thumbTempFiles.forEach {
            try {
                FileLogger.d { "Temp deleted $it" }
                val deleteTarget = File(it)
                deleteTarget.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun removeTempFile(tempPath: String?) {
        // The path is dropped from both lists, so neither cleanup method deletes the file being
        // uploaded.
        tempPath?.let { contentTempFiles.remove(it) }
        tempPath?.let { thumbTempFiles.remove(it) }
    }

    override fun cancel() {
        // The flag is set first so steps still running see it and stop.
        isCancelled = true
        if (null != delegateTask) {
            delegateTask!!.cancel()
        }
        // cancel() is not suspending, so cleanup runs in a new coroutine and may finish after this
        // returns.
        CoroutineScope(Dispatchers.IO).launch {
            FileLogger.d { "Cancel everything $thumbTempFiles $contentTempFiles" }
            cancelUpload()
        }
    }

    /**
     * Listener for the compression stage. When compression completes, proceeds to
     * upload the compressed file; on failure, falls back to uploading the original file.
     */
    internal inner class UploadListener(private val context: Context) : CompressionObserver {

        override suspend fun onProgress(progress: Int) {
            FileLogger.d { "updateProgress :$progress" }
            if (isCancelled) return
            FileLogger.d { "Compression: $progress" }
            conversation.attachProgress = progress
            // Compression progress adds the compression extra, which content upload progress
            // leaves out.
            val intent = Intent("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent")
            intent.putExtra("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.messageId", conversation.messageId)
            intent.putExtra("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.progress", progress.toFloat())
            intent.putExtra("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.compression", true)
            context.sendBroadcast(intent)
        }

        override suspend fun onCompressionFailed() {
            // On failure, filePath still names the uncompressed file, which is uploaded instead.
            uploadLocalFile(context)
        }

        override suspend fun onCompressionComplete(filePath: String, size: Long) {
            // The compressed file replaces the original as the file to upload.
            this@FileUploadTask.filePath = filePath
            FileLogger.d { "updateComplete $delegateTask" }
            tasks.add(delegateTask)
            // The compressed size is stored before the upload begins.
            updateFileSize(size)
            uploadLocalFile(context)
        }

    }

    /**
     * Upload progress listener for individual file parts (thumb, content, quote thumb).
     *
     * Handles:
     * - Progress broadcasting for content uploads to the message list UI.
     * - Failure handling: cancels the upload and cleans up.
     * - Success handling: saves the remote URL and proceeds to [onComplete].
     *
     * @param fileTransferType The file part being uploaded
     * @param context Application context
     * @param onComplete Callback to execute on success
     */
    internal inner class ContentProgressListener(
            private val fileTransferType: FileTransferType,
            private val context: Context,
            private val onComplete: (suspend () -> Unit)
    ) : ChunkUploadListener {

        override suspend fun onProgress(progress: Int) {
            FileLogger.d { "updateProgress :$fileTransferType $progress" }
            // Only content progress is stored and broadcast. Thumbnail and quote progress is only
            // logged, and completeUpload sets the final 100.
            if (fileTransferType == FileTransferType.CONTENT && !isCancelled) {
                conversation.attachProgress = progress
                val intent = Intent("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent")
                intent.putExtra("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.messageId", conversation.messageId)
                intent.putExtra("com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.progress", progress.toFloat())
                context.sendBroadcast(intent)
            }
        }
        override suspend fun onUploadComplete(success: Boolean, url: String?) {
            FileLogger.d { "Upload:$success" }
            tasks.add(delegateTask)
            // A success without a URL is treated as a failure.
            if ((isCancelled || !success || !(null != url))) {
                cancelUpload()
                return
            }
            saveRemoteUrl(fileTransferType, url!!)
            onComplete()
        }

    }
}
