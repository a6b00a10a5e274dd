/*
 * Runs attachment downloads for chat messages as an Android service that is driven by start
 * intents. onStartCommand reads a message id from the intent and either enqueues a full or
 * thumbnail download, or cancels an active one. enqueueDownload records the id in
 * pendingMessageIds and launches a coroutine on a three-thread pool. downloadMessage builds an
 * AttachmentDownloadTask through createTask, which registers it in activeTasks, and then runs its
 * execute phase under the semaphore. The task's completion callback clears both maps and logs an
 * analytics event for success or failure, so the same id can be downloaded again later.
 */
package com.selmetro.signalmessenger.service

import android.content.Intent
import app.base.BaseService
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import app.calls2.ConversationManager
import app.download.AttachmentDownloadTask
import app.call.status.ChatHelper
import app.logging.FileLogger
import app.transfer.FileTransferType
import fileupload.UploadTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class DownloadManagerService : BaseService() {

    /**
     * Message ids that are enqueued but not yet completed. Key and value are the same id, so only
     * key presence matters. It stops repeated start intents for one id from launching duplicate
     * coroutines.
     */
    private val pendingMessageIds = ConcurrentHashMap<String, String>()
    /**
     * Running tasks keyed by message id. cancelDownload looks tasks up here, and createTask
     * refuses an id that is already present.
     */
    private val activeTasks = ConcurrentHashMap<String, UploadTask>()
    /**
     * Three-thread pool that backs every coroutine launched on scope. It is closed in onDestroy.
     */
    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(DOWNLOAD_TASK_THREAD_POOL_CNT).asCoroutineDispatcher()
    private val scope: CoroutineScope = CoroutineScope(dispatcher)
    /**
     * Three permits, so at most three tasks download at once.
     */
    private val taskChannel: Semaphore = Semaphore(CHANNEL_CAPACITY)
    /**
     * Built on first use, so the database is not touched until the first download is created.
     */
    private val databaseHelper by lazy {
        ConversationManager((application as MyApp).database)
    }

    private val fileService by lazy {
        networkService.createService(FileService::class.java) as FileService
    }


    /**
     * Only cancels a task already registered in activeTasks. An id that is unknown or still
     * waiting for createTask is ignored. No map entries are removed here.
     */
    private fun cancelDownload(messageId: String?) {
        if (!messageId.isNullOrEmpty()) {
            FileLogger.e(TASK_SERVICE_NAME, "cancelDownload() $messageId", true)
            activeTasks[messageId]?.cancel()
        }
    }


    /**
     * Synchronized so the contains check and the put into activeTasks cannot interleave between
     * two pool threads, which would create two tasks for one message. Returns null when the id
     * already has a task.
     */
    @Synchronized
    private fun createTask(
        messageId: String,
        fileType: FileTransferType = FileTransferType.ALL
    ): AttachmentDownloadTask? {
        if (activeTasks.keys.contains(messageId)) {
            return null
        }
        val data = databaseHelper.getConversationByMsgId(messageId)
        // forceDownload is true only when the message's sender equals the local owner id.
        val task = AttachmentDownloadTask(
            context = this@DownloadManagerService,
            conversation = data,
            fileService = fileService,
            conversationManager = databaseHelper,
            forceDownload = data.fromUser == app.persistenceStorage.ownerId,
            type = fileType
        ) {
            FileLogger.e(TASK_SERVICE_NAME, "onComplete() ${data.messageId} $it", true)
            // Clearing both maps first lets a later intent for this id start a fresh download.
            removeTaskEntry(data.messageId)

            val contentType = data.contentType ?: ""

            // it is the success flag passed to the callback. Both branches send the same event and
            // differ only in the item id string.
            if (it) {
                logAnalyticsEvent(
                    contentType,
                    getString(R.string.download_success_firebase_analytics_item_id)
                )
            } else {
                logAnalyticsEvent(
                    contentType,
                    getString(R.string.download_failed_firebase_analytics_item_id)
                )
            }

        }.also {
            activeTasks[data.messageId] = it
        }
        return task
    }


    private suspend fun downloadMessage(
        messageId: String,
        fileType: FileTransferType = FileTransferType.ALL
    ) {
        // Null here means a task for this id is already running. Nothing new starts, and that
        // task's callback later clears the pending entry.
        val task = createTask(messageId, fileType)
        if (task != null) {
            FileLogger.e(TASK_SERVICE_NAME, "downloadMessage() $messageId", true)
            // startTransfer runs without a permit. Only the download chain (thumb, content, quote thumb) waits on the semaphore.
            task.startTransfer()
            // Caps how many tasks run this phase concurrently
            taskChannel.withPermit {
                // Suspends until one of the three permits is free. withPermit releases it when
                // execute returns or throws.
                task.execute(context = this@DownloadManagerService)
            }
        } else {
            FileLogger.e(TASK_SERVICE_NAME, "downloadMessage-null: $messageId", true)
        }
    }


    private fun enqueueDownload(
        messageId: String = "",
        fileType: FileTransferType = FileTransferType.ALL
    ) {
        // Only the first request for an id launches work, and later requests are dropped while it
        // is pending, even with another fileType. For example, a thumb intent followed by a full
        // intent for "m1" runs only the thumb download.
        if (!pendingMessageIds.containsKey(messageId)) {
            pendingMessageIds[messageId] = messageId
            scope.launch {
                downloadMessage(messageId, fileType)
            }
        }
    }


    /**
     * Uses the same lock as createTask, so removing an entry cannot interleave with createTask's
     * check for the same id.
     */
    @Synchronized
    private fun removeTaskEntry(msgId: String) {
        activeTasks.remove(msgId)
        pendingMessageIds.remove(msgId)
    }


    private fun logAnalyticsEvent(contentType: String, status: String) {
        // method and groupId are sent empty. The success or failure string goes in as itemId.
        ChatHelper.logFirebaseEvent(
            application = (application as MyApp),
            method = "",
            contentType = contentType,
            itemId = status,
            groupId = "",
            eventName = "select_content"
        )
    }


    override fun onDestroy() {
        try {
            // The scope is cancelled first so its coroutines stop before close shuts down the pool
            // threads.
            scope.cancel()
            dispatcher.close()
        } catch (e: Exception) {
            FileLogger.e("serviceName", "scope.cancel(): ${e.localizedMessage}", true)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The branches are checked in order, so an intent carrying several action extras is
        // handled only as the first one that matches. An intent without a message id string does
        // nothing.
        if (intent != null && intent.hasExtra(ACTION_FILE_DOWNLOAD)) {
            intent.getStringExtra(EXTRA_MESSAGE_ID)?.let {
                FileLogger.e(TASK_SERVICE_NAME, "download() $it", true)
                enqueueDownload(it)
            }
        } else if (intent != null && intent.hasExtra(ACTION_FILE_DOWNLOAD_CANCEL)) {
            intent.getStringExtra(EXTRA_MESSAGE_ID)?.let {
                FileLogger.e(TASK_SERVICE_NAME, "download-cancel() $it", true)
                cancelDownload(it)
            }
        } else if (intent != null && intent.hasExtra(ACTION_THUMB_DOWNLOAD)) {
            intent.getStringExtra(EXTRA_MESSAGE_ID)?.let {
                FileLogger.e(TASK_SERVICE_NAME, "download-thumb() $it", true)
                enqueueDownload(it, FileTransferType.THUMB)
            }
        }
        // With START_STICKY the system may recreate the service with a null intent. The null
        // checks above make that call do nothing.
        return START_STICKY
    }


    companion object {
        const val ACTION_FILE_DOWNLOAD_CANCEL = "file_download_cancel"
        const val ACTION_THUMB_DOWNLOAD = "thumb_download_action"
        const val ACTION_FILE_DOWNLOAD = "file_download_action"
        const val EXTRA_MESSAGE_ID = "extra_message_ID"
        private const val CHANNEL_CAPACITY = 3
        private const val DOWNLOAD_TASK_THREAD_POOL_CNT = 3
        private const val TASK_SERVICE_NAME = "file.task.d.service"

        const val ACTION_QUOTE_THUMB_DOWNLOAD = "quote_thumb_download_action"
    }
}
