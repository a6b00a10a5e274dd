package app.download

import android.content.Context
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import app.calls2.ConversationManager
import kotlinx.coroutines.Dispatchers
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.prefs.MessageIdTracker
import app.transfer.FileTransferType
import fileupload.JunkFileCleaner
import fileupload.UploadTask

/**
 * Runs one message's attachment download as a chain of phases. Each phase is a ConversationFileDownloadTask
 * whose observer starts the next phase. With type ALL the order is thumbnail, content, quote
 * thumbnail, then completion.
 */
class AttachmentDownloadTask(
    val context: Context,
    val conversation: Conversation,
    val fileService: FileService,
    val conversationManager: ConversationManager,
    val forceDownload: Boolean,
    val type: FileTransferType = FileTransferType.ALL,
    val onTaskFinished: (Boolean) -> Unit,
) : UploadTask(), JunkFileCleaner {
    /**
     * Collects each phase task whose download returned a non-blank url. The callbacks append
     * currentTask here right after they store that url on the conversation.
     */
    private val subTasks: ArrayList<UploadTask?> = arrayListOf()
    /**
     * Holds the phase that is running now. Each run…Phase call replaces it, so cancel reaches only
     * the latest phase.
     */
    private var currentTask: UploadTask? = null
    /**
     * Holds temp paths that phase tasks register through the JunkFileCleaner calls. These paths
     * are deleted only on successful completion.
     */
    private val contentPaths = arrayListOf<String>()
    /**
     * Holds thumbnail temp paths. These are deleted only by cancelTransfer.
     */
    private val thumbPaths = arrayListOf<String>()
    /**
     * Every phase observer forwards onBeginTransfer, so this flag makes the Started update in
     * beginTransfer run only once per task.
     */
    private var started = false

    override fun addContentTempFile(path: String?) {
        // A null path is ignored. Duplicates are not checked, so one path can be listed twice.
        path?.let { contentPaths.add(it) }
    }

    override fun addThumbTempFile(path: String?) {
        path?.let { thumbPaths.add(it) }
    }

    /**
     * Each delete is wrapped separately, so one failure does not stop the rest. The list is not
     * cleared afterwards.
     */
    override fun deleteContentTempFiles() {
        contentPaths.forEach {
            try {
                File(it).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun deleteThumbTempFiles() {
        thumbPaths.forEach {
            try {
                File(it).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes the path from both lists so later delete calls skip it. ArrayList.remove drops only
     * the first matching entry.
     */
    override fun removeTempFile(path: String?) {
        path?.let { contentPaths.remove(it) }
        path?.let { thumbPaths.remove(it) }
    }

    override fun cancel() {
        // Stops the running phase first, then sets the flag that execute checks. Cleanup runs on a
        // new IO coroutine because cancel itself is not a suspend function.
        currentTask?.cancel()
        isCancelled = true
        CoroutineScope(Dispatchers.IO).launch {
            cancelTransfer()
        }
    }

    // The download starts with the thumbnail; its callback chains on to the next phase.
    override suspend fun execute(context: Context) {
        // The message is marked before the cancel check. cancelTransfer unmarks it, so an early
        // cancel leaves no mark behind.
        MessageIdTracker.markProcessed(conversation.messageId)
        if (isCancelled) {
            cancelTransfer()
            return
        }
        // An exception thrown by the thumbnail phase is not rethrown. It ends in cancelTransfer,
        // and the trace is printed.
        try {
            runThumbPhase(context)
        } catch (e: Exception) {
            cancelTransfer()
            e.printStackTrace()
        }
    }

    suspend fun startTransfer() {
        conversation.contentAsyncStatus = FileAsyncStatus.Started.toString()
        conversation.attachProgress = 0
        conversationManager.markContentStarted(conversation.messageId)
    }

    /**
     * Its callback stores the url when one is returned, then always moves on to the quote
     * thumbnail phase, whether the content was downloaded or skipped.
     */
    suspend fun runContentPhase(context: Context) {
        currentTask = ConversationFileDownloadTask(
            context = context,
            fileType = FileTransferType.CONTENT,
            conversation = conversation,
            fileService = fileService,
            conversationManager = conversationManager,
            resumable = forceDownload,
            junkFileCleaner = this,
            downloadObserver = ContentCallback(context),
        )
        currentTask?.execute(context)
    }

    /**
     * This is the last download phase. Its callback chooses completion or cancellation based on
     * type.
     */
    suspend fun runQuotePhase(context: Context) {
        currentTask = ConversationFileDownloadTask(
            context = context,
            fileType = FileTransferType.QUOTE_THUMB,
            conversation = conversation,
            fileService = fileService,
            conversationManager = conversationManager,
            resumable = forceDownload,
            junkFileCleaner = this,
            downloadObserver = QuoteThumbCallback(),
        )
        currentTask?.execute(context)
    }

    /**
     * With type ALL, its callback continues to the content phase. Any other type goes straight to
     * the quote thumbnail phase.
     */
    suspend fun runThumbPhase(context: Context) {
        currentTask = ConversationFileDownloadTask(
            context = context,
            fileType = FileTransferType.THUMB,
            conversation = conversation,
            fileService = fileService,
            conversationManager = conversationManager,
            resumable = forceDownload,
            junkFileCleaner = this,
            downloadObserver = ThumbCallback(context),
        )
        currentTask?.execute(context)
    }

    /**
     * This is the end path for cancels and failures. It clears the tracker mark, resets status and
     * progress, removes thumbnail temp files, and reports false.
     */
    suspend fun cancelTransfer() {
        MessageIdTracker.unmarkProcessed(conversation.messageId)
        conversation.contentAsyncStatus = FileAsyncStatus.Cancelled.toString()
        conversation.attachProgress = 0
        conversationManager.cancelAsyncContent(conversation.messageId)
        deleteThumbTempFiles()
        onTaskFinished(false)
    }

    /**
     * This is the end path after the quote phase when type is ALL. It reports true once content
     * temp files are deleted.
     */
    private suspend fun completeTransfer() {
        MessageIdTracker.unmarkProcessed(conversation.messageId)
        // If the message is queued again by now, the status is left unchanged instead of set to
        // Done. Progress is still reset and the conversation is saved either way.
        if (!MessageIdTracker.isQueued(conversation.messageId)) {
            conversation.contentAsyncStatus = FileAsyncStatus.Done.toString()
        }
        conversation.attachProgress = 0
        conversationManager.updateConversationStatus(conversation)
        deleteContentTempFiles()
        onTaskFinished(true)
    }

    private suspend fun beginTransfer() {
        // Example: with ALL, the thumb, content and quote observers may each call this, but only
        // the first call sets Started and notifies the manager.
        if (started) return
        started = true
        conversation.contentAsyncStatus = FileAsyncStatus.Started.toString()
        conversation.attachProgress = 0
        conversationManager.markContentStarted(conversation.messageId)
    }
    /**
     * This observer links the content phase to the quote thumbnail phase.
     */
    inner class ContentCallback(private val callContext: Context): DownloadObserver {
        override suspend fun onCancel() {
            cancelTransfer()
        }

        override suspend fun onDownloaded(url: String) {
            // A blank url records nothing, and the step is handled like a skip, so the chain still
            // moves on.
            if (url.isNotBlank()) {
                val urls = listOf(url)
                // The single path is stored as a one-element JSON array string.
                conversation.localContentUrls = Gson().toJson(urls)
                subTasks.add(currentTask)
                conversationManager.updateSendStatus(conversation.messageId, conversation.localContentUrls)
            }
            runQuotePhase(callContext)
        }

        override suspend fun onSkipped() {
            runQuotePhase(callContext)
        }

        override suspend fun onBeginTransfer() {
            beginTransfer()
        }
    }

    /**
     * This observer ends the chain, and type picks how it finishes.
     */
    inner class QuoteThumbCallback: DownloadObserver {
        override suspend fun onCancel() {
            cancelTransfer()
        }

        override suspend fun onDownloaded(url: String) {
            if (url.isNotBlank()) {
                conversation.quoteLocalThumbUrl = url
                subTasks.add(currentTask)
                conversationManager.updateMessageReadState(conversation.messageId, conversation.quoteLocalThumbUrl)
            }
            // With type ALL, the chain finishes through completeTransfer. Any other type finishes
            // through cancelTransfer, which reports false.
            if (type == FileTransferType.ALL) {
                completeTransfer()
            }
            else {
                cancelTransfer()
            }
        }

        override suspend fun onSkipped() {
            if (type == FileTransferType.ALL) {
                completeTransfer()
            }
            else {
                cancelTransfer()
            }
        }

        override suspend fun onBeginTransfer() {
            beginTransfer()
        }
    }

    /**
     * This observer for the first phase picks the next phase from type.
     */
    inner class ThumbCallback(private val callContext: Context): DownloadObserver {
        override suspend fun onCancel() {
            cancelTransfer()
        }

        override suspend fun onDownloaded(url: String) {
            if (url.isNotBlank()) {
                // The thumbnail path is stored in the same one-element JSON array format as the
                // content url.
                conversation.localThumbUrls  = Gson().toJson(listOf(url))
                subTasks.add(currentTask)
                conversationManager.updateConversationDelivery(conversation.messageId, conversation.localThumbUrls)
            }
            // Trace: type ALL runs thumb, content, quote, then complete. Any other type runs
            // thumb, quote, then cancelTransfer.
            if (type == FileTransferType.ALL) {
                runContentPhase(callContext)
            }
            else {
                runQuotePhase(callContext)
            }
        }

        override suspend fun onSkipped() {
            if (type == FileTransferType.ALL) {
                runContentPhase(callContext)
            }
            else {
                runQuotePhase(callContext)
            }
        }

        override suspend fun onBeginTransfer() {
            beginTransfer()
        }
    }

    companion object {
        const val DOWNLOAD_TASK_TAG = "file.task.download"
    }
}
