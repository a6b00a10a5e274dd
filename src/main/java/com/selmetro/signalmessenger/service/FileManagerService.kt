package com.selmetro.signalmessenger.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.base.BaseService
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.upload.FileUploadTask
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class FileManagerService : BaseService() {

    private var started = false
    private var progressLiveData: LiveData<Long>? = null
    private val activeTasks by lazy { ConcurrentHashMap<String, FileUploadTask>() }

    private val downloadDispatcher =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val downloadScope = CoroutineScope(Dispatchers.IO)
    private val uploadDispatcher =
        Executors.newFixedThreadPool(UPLOAD_TASK_THREAD_POOL_CNT).asCoroutineDispatcher()
    private val uploadScope = CoroutineScope(uploadDispatcher)
    private val semaphore = Semaphore(DOWNLOAD_PERMITS)
    private val mutex = Mutex()
    private val apiClient by lazy { ConversationManager(database) }
    private val repository by lazy { QuotesRepository(database) }
    private val fileService by lazy { networkService.createService(FileService::class.java) as FileService }
    private val binder = FileManagerBinder()

    private val progressObserver = Observer<Long?> {
        syncPendingFiles()
    }

    @Synchronized
    private fun createTask(media: Conversation): FileUploadTask? {
        // Checked again under the lock because the check in startDownload is not atomic. A null
        // return means another caller already holds this messageId.
        if (activeTasks.keys.contains(media.messageId)) {
            return null
        }

        // The task removes itself when it finishes, so a later sync can pick up the same messageId
        // again.
        val task = FileUploadTask(
            context = this@FileManagerService,
            applicationContext = applicationContext, messageId = media.messageId,
            conversationManager = apiClient,
            quotesManager = repository,
            fileService = fileService,
            fileUploadTaskFinished = { removeTask(media.messageId) }
        )
        val mediaId = media.messageId
        activeTasks[mediaId] = task
        return task
    }

    private fun cancelDownload(messageId: String?) {
        if (!messageId.isNullOrEmpty()) {
            activeTasks[messageId]?.cancel()
        }
    }

    @Synchronized
    private fun removeTask(messageId: String) {
        activeTasks.remove(messageId)
    }

    private fun syncPendingFiles() {
        // The single-thread dispatcher and the mutex keep sync passes one at a time. Each value
        // from the observed LiveData queues another pass.
        CoroutineScope(downloadDispatcher).launch {
            mutex.withLock {
                // Any failure, including a failed read of pending rows, only prints and ends this
                // pass. The next LiveData value tries again.
                try {
                    val pendingFileList = apiClient.getAllPendingConversations()
                    if (pendingFileList.isNotEmpty()) {
                        startUploads(pendingFileList)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun startUploads(pendingFileList: List<Conversation>) {
        pendingFileList.forEach {
            // The in-memory copy and then the stored row are marked Started before the task runs.
            it.contentAsyncStatus = FileAsyncStatus.Started.toString()
            // launch returns at once, so the mutex is released before uploads finish. Overlap is
            // then stopped by activeTasks, not by the lock.
            uploadScope.launch {
                try {
                    apiClient.markContentStarted(it.messageId)
                    startDownload(it)

                } catch (e: Exception) {
                    // Failures of a single upload are swallowed
                }
            }
        }

    }

    private suspend fun startDownload(media: Conversation) {
        if (activeTasks.keys.contains(media.messageId)) {
            return
        } else {
            // The task is registered before it waits for a permit, so a queued task already blocks
            // duplicates from later syncs.
            val task = createTask(media)
            if (task == null) {
                return
            }

            // Limits how many tasks run at the same time
            semaphore.acquire()
            // With DOWNLOAD_PERMITS at 3, at most three tasks start at once. The permit
            // is returned even when the upload throws.
            try {
                task.execute(this@FileManagerService)
            } finally {
                semaphore.release()
            }
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        progressLiveData = repository.observeUnreadCount()
        progressLiveData?.observe(this, progressObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uploads already started run on to their end, so uploadDispatcher stays open.
        downloadDispatcher.close()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A cancel request is marked by the presence of this extra, not by the intent action.
        // START_STICKY restarts can deliver a null intent.
        if (intent != null && intent.hasExtra(DOWNLOAD_CANCEL_ACTION)) {
            cancelDownload(intent.getStringExtra("extra_message_ID"))
        }

        return START_STICKY
    }

    inner class FileManagerBinder : Binder() {
        fun getService(): FileManagerService = this@FileManagerService
    }

    companion object FileManagerCompanion {
        const val UPLOAD_SERVICE_NAME = "file.upload.service"
        const val NOTIFICATION_ID = 652
        const val UPLOAD_TASK_THREAD_POOL_CNT = 3
        const val DOWNLOAD_CANCEL_ACTION = "file_download_cancel"
        const val DOWNLOAD_PERMITS = 3
    }
}
