/*
 * Downloads one file attached to a conversation message, either its content, its thumbnail or its
 * quote thumbnail, and then passes it to a decryption step. The constructor calls restoreState(),
 * which reads the conversation's JSON fields for the chosen fileType and fills in downloadUrl,
 * localPath, fileName, mimeType and remoteFileIds. execute() skips the work if a local file
 * already exists or if there is no URL. Otherwise startTransfer() runs a FileDownloadTask, and its
 * observer broadcasts progress and chains to fetchFile() when the download completes. If a resume
 * is rejected, refreshDownloadUrl() saves a new URL on the conversation and calls execute() again.
 * currentTask always points at the running sub-task so that cancel() can reach it.
 */
package app.download

import android.content.Context
import android.content.Intent
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.logging.FileLogger
import app.transfer.FileTransferType
import fileupload.JunkFileCleaner
import fileupload.UploadTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.responses.FileDownloadUrlResponse
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import java.io.File
import java.util.UUID

/**
 * Downloads the content, thumbnail or quote thumbnail file of a conversation and
 * requests a new download URL when the current one has to be refreshed.
 */
class ConversationFileDownloadTask(
    val context: Context,
    val fileType: FileTransferType,
    val conversation: Conversation,
    val fileService: FileService,
    val conversationManager : ConversationManager,
    val resumable: Boolean,
    val junkFileCleaner: JunkFileCleaner,
    val downloadObserver: DownloadObserver
) : UploadTask() {

    /**
     * Set just before each sub-task (download or decrypt) runs, and cleared when a resume is
     * rejected, so cancel() forwards only to the sub-task that is running.
     */
    private var currentTask: UploadTask? = null
    /**
     * startTransfer() passes retryCount > 0 as FileDownloadTask's last argument and then
     * decrements it, so a task created with 0 starts with false.
     */
    var retryCount: Int = 0
    /**
     * refreshDownloadUrl() sends only the first id to the server; if this is null or empty, the
     * refresh returns without doing anything.
     */
    private var remoteFileIds: List<String>? = null
    /**
     * The download task is added here when it completes, and whichever task is current is added
     * again from the decrypt callback.
     */
    private val completedTasks: ArrayList<UploadTask?> = ArrayList<UploadTask?>()

    var progress : Int = 0

    private var downloadUrl: String = ""
    private var localPath: String = ""

    /**
     * Passed to FileDecryptTask unchanged unless restoreState() sets it; only the CONTENT branch
     * overwrites it, using contentJson's type.
     */
    private var mimeType: String? = "image/png"

    /**
     * When this is null, fetchFile() substitutes a random UUID string as the name, and the
     * thumbnail branches always leave it null.
     */
    private var fileName: String? = null

    init {
        FileLogger.log(TAG, "Creating download task for $fileType")
        // Runs during construction so the URL and paths are in place before execute() first reads
        // them.
        restoreState()
    }

    /**
     * Cancel ongoing download operations
     */
    override fun cancel() {
        // The flag is set before forwarding so that progress broadcasts stop and a later execute()
        // returns early, even when no sub-task exists yet.
        isCancelled = true
        FileLogger.log(TAG, "Cancelling download")
        currentTask?.cancel()
    }

    /**
     * Execute the download operation
     */
    override suspend fun execute(context: Context) {
        if (isCancelled) return

        // An existing local copy takes priority over the remote URL; the observer receives
        // onSkipped instead of onBeginTransfer.
        if (hasLocalFile()) {
            FileLogger.log(TAG, "Local file already exists: $localPath")
            downloadObserver.onSkipped()
            return
        }
        if (downloadUrl.isEmpty() || downloadUrl.length <= 0) {
            FileLogger.log(TAG, "Download URL is empty or invalid")
            downloadObserver.onSkipped()

            return
        }
        downloadObserver.onBeginTransfer()

        startTransfer(context)
    }

    fun hasLocalFile(): Boolean {
        // A blank path means no local copy was recorded, so the file system is never checked with
        // an empty path.
        if (localPath.isBlank()) return false
        return File(localPath).exists()
    }

    /**
     * Hand the downloaded file over to a [FileDecryptTask]
     * @param context The application context
     * @param url The location of the downloaded file
     */
    suspend fun fetchFile(context: Context, url: String) {
        // The decrypt task is assigned to currentTask before it runs, so when the callback adds
        // currentTask to completedTasks, the entry is this decrypt task.
        val file = FileDecryptTask(conversation,  url, fileName ?: UUID.randomUUID().toString(), mimeType, resumable){
            name->
            FileLogger.log(TAG, "setting file name: $name")
            downloadObserver.onDownloaded(name)
            completedTasks.add(currentTask)
        }
        currentTask = file
        file.execute(context)
    }

    /**
     * Start the file transfer process
     * @param context The application context
     */
    private suspend fun startTransfer(context: Context) {
        // Translates FileDownloadTask events: failures go to onCancel, completion chains into
        // decryption, and a rejected resume leads to a URL refresh.
        val observer = object : FileDownloadTaskObserver {
            override suspend fun onFailed() {
                FileLogger.log(TAG, "Download failed")
                downloadObserver.onCancel()
            }

            override suspend fun onProgress(progress: Int) {
                // Only content downloads broadcast progress and store it on the conversation;
                // thumbnails download silently, and nothing is sent after cancel().
                if (fileType == FileTransferType.CONTENT && !isCancelled) {
                    conversation.attachProgress = progress
                    val intent = Intent(
                        "com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent"
                    )
                    intent.putExtra(
                        "com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.messageId",
                        conversation.messageId
                    )
                    // The Int progress is sent as a Float extra, so receivers must read it as a
                    // float.
                    intent.putExtra(
                        "com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent.progress",
                        progress.toFloat()
                    )

                    context.sendBroadcast(intent)
                }
            }

            override suspend fun onCompleted(filePath: String) {
                FileLogger.log(TAG, "File downloaded to: $filePath")
                // The download task is recorded before fetchFile() replaces currentTask with the
                // decrypt task.
                completedTasks.add(currentTask)
                fetchFile(context, filePath)
            }

            override suspend fun onResumeRejected() {
                // Dropping the rejected download task means a cancel() during the refresh does not
                // reach it.
                currentTask = null
                // This call re-enters execute() with the new URL, so the log line below runs only
                // after that whole retry has finished.
                refreshDownloadUrl(context)
                FileLogger.log(TAG, "Refreshing download URL")
            }
        }

        val jSource = observer
        // The last argument tells FileDownloadTask whether to treat this as a resume, based on
        // retryCount before it is decremented.
        val fileForDownload: UploadTask = FileDownloadTask(
            downloadUrl,  junkFileCleaner,jSource, retryCount > 0
        )
        currentTask = fileForDownload
        retryCount--
        fileForDownload.execute(context)
    }

    /**
     * Refresh the download URL from the server and run the download again
     * @param context The application context
     */
    suspend fun refreshDownloadUrl(context: Context) {
        val fileIds = remoteFileIds

        // When no server ids are known, the refresh gives up quietly and the observer gets no
        // callback.
        if (fileIds == null || fileIds.isEmpty()) return

        val fileUrls = remoteFileIds?.get(0)?: return

        // The first remote file id is sent along with true; the response's url becomes the new
        // downloadUrl.
        val fileUrlResp = fileService.requestForNewFileDownloadUrl(
            fileUrls , true
        )

        // Content and thumbnail types store the new URL as a one-element JSON array, e.g. "u"
        // becomes ["u"], the shape restoreState() parses back with Gson. The quote thumbnail URL
        // is kept whole on the conversation, as restoreState() reads it.
        when (fileType) {
            FileTransferType.CONTENT -> {
                saveContentUrls(conversation.messageId, fileUrlResp)
            }

            FileTransferType.THUMB -> {
                saveThumbUrls(conversation.messageId, fileUrlResp)
            }

            FileTransferType.QUOTE_THUMB -> {
                saveQuoteThumbUrls(
                    conversation.messageId,
                    fileUrlResp
                )
            }

            else -> {}
        }
        // The URL is assigned after it has been persisted, so the execute() below downloads from
        // the fresh address; execute() checks for a local file again first.
        downloadUrl = fileUrlResp.url

        execute(context)
    }

    /**
     * Save content URLs on the conversation and through the conversation manager
     * @param messageId The message ID
     * @param response The file download response
     */
    private suspend fun saveContentUrls(
        messageId: String,
        response: FileDownloadUrlResponse
    ) {
        val urls = listOf<String?>(
            response.url
        )

        // Stored as a JSON array, so restoreState() can read the first element back as
        // downloadUrl.
        val sr = Gson().toJson(urls)
        conversation.contentUrls = sr

        // Persists the same JSON string that was just stored on the in-memory conversation.
        conversationManager.setContentAsync(messageId, sr)
    }

    /**
     * Save quote thumbnail URLs on the conversation and through the conversation manager
     * @param messageId The message ID
     * @param response The file download response
     */
    private suspend fun saveQuoteThumbUrls(
        messageId: String,
        response: FileDownloadUrlResponse
    ) {
        // The quote thumbnail URL is stored as a plain string, not a JSON array, matching how
        // restoreState() reads quoteThumbUrl.
        conversation.quoteThumbUrl = response.url

        conversationManager.updateLastSeen(messageId, response.url)
    }

    /**
     * Save thumbnail URLs on the conversation and through the conversation manager
     * @param messageId The message ID
     * @param response The file download response
     */
    private suspend fun saveThumbUrls(
        messageId: String,
        response: FileDownloadUrlResponse
    ) {
        val urls = listOf<String?>(
            response.url
        )

        val sr = Gson().toJson(urls)
        conversation.thumbUrls = sr

        // Persists the thumbnail JSON array for this message through the conversation manager.
        conversationManager.updateThreadOwner(messageId, sr)
    }

    /**
     * Restore the state of the download task from the conversation object
     */
    fun restoreState() {
        // One list type is shared by every URL-list parse below.
        val localUrlType = object : TypeToken<List<String?>?>() {}.type
        when (fileType) {
            FileTransferType.CONTENT -> {


                if (!conversation.contentUrls.isNullOrEmpty()) {
                    val urls = Gson().fromJson<List<String>>(
                        conversation.contentUrls, localUrlType
                    )

                    // Local paths are optional: a parse failure is logged and localPath keeps its
                    // previous value, so the download still goes ahead.
                    try {
                        val localUrls = Gson().fromJson<List<String>>(
                            conversation.localContentUrls, localUrlType
                        )


                        if (!localUrls.isEmpty()) {
                            localPath = localUrls.get(0)
                        }
                    } catch (e: Exception) {
                        FileLogger.log(TAG, "Error restoring local URLs: ${e.message}")

                    }

                    // An empty remote list leaves downloadUrl empty, so execute() reports
                    // onSkipped.
                    if (urls.isEmpty()) return

                    downloadUrl = urls.get(0)

                    val contentDetail =
                        Gson().fromJson<ContentJson>(
                            conversation.contentJson,
                            object : TypeToken<ContentJson?>() {}.type
                        )

                    fileName = contentDetail.name

                    // Without stored remote ids, the ids are derived from the content URLs
                    // themselves.
                    if (conversation.contentRemoteFileIds.isNullOrEmpty()) {
                        val urlLs = Gson().fromJson<ArrayList<String>>(
                            conversation.contentUrls,  object : TypeToken<ArrayList<String>>() {}.type
                        )

                        remoteFileIds = ChatHelper.extractPathsFromUris(urlLs)
                    } else {
                        remoteFileIds = Gson().fromJson<ArrayList<String>>(
                            conversation.contentRemoteFileIds,  object : TypeToken<ArrayList<String>>() {}.type
                        )
                    }

                    mimeType = contentDetail.type
                }
            }
            FileTransferType.THUMB -> {
                if (!conversation.thumbUrls.isNullOrEmpty()) {

                    val urls = Gson().fromJson<List<String>>(
                        conversation.thumbUrls, localUrlType
                    )

                    try {
                        val localUrls = Gson().fromJson<List<String>>(
                            conversation.localThumbUrls, localUrlType
                        )

                        if (!localUrls.isEmpty()) {
                            localPath = localUrls.get(0)
                        }
                    } catch (e: Exception) {
                        FileLogger.log(TAG, "Error restoring local thumb URLs: ${e.message}")
                    }
                    if (urls.isEmpty()) return

                    downloadUrl = urls.get(0)
                    fileName = null
                    // Uses the same fallback as content: derive the ids from the thumbnail URLs
                    // when none are stored.
                    if (conversation.thumbRemoteFileIds.isNullOrEmpty()) {
                        val urlLs = Gson().fromJson<ArrayList<String>>(
                            conversation.thumbUrls,  object : TypeToken<ArrayList<String>>() {}.type
                        )
                        remoteFileIds = ChatHelper.extractPathsFromUris(urlLs)
                    } else {
                        remoteFileIds = Gson().fromJson<ArrayList<String>>(
                            conversation.thumbRemoteFileIds,  object : TypeToken<ArrayList<String>>() {}.type
                        )
                    }
                }
            }
            FileTransferType.QUOTE_THUMB -> {
                // A missing quote URL becomes an empty string, so execute() skips the download.
                downloadUrl = conversation.quoteThumbUrl ?: ""
                conversation.quoteLocalThumbUrl?.let { path ->
                    localPath = path
                }
                fileName = null
                // Quote thumbnail ids are always derived from the conversation's thumbUrls, not
                // from quoteThumbUrl.
                remoteFileIds = Gson().fromJson<ArrayList<String>>(
                    conversation.thumbUrls,  object : TypeToken<ArrayList<String>>() {}.type
                ).let { urlLs ->
                    ChatHelper.extractPathsFromUris(urlLs)
                }
            }

            else -> {}
        }

        FileLogger.log(TAG, "restore state completed")
    }

    companion object {
        /**
         * Every FileLogger entry from this class uses this tag.
         */
        private const val TAG = "file.task.s.download"
    }

}
