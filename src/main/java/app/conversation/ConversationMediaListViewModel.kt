/*
 * Turns a thread's stored conversations into a paged list of image and video items, and builds the
 * intent that opens the message thread at a chosen item. Conversation rows come from the
 * ConversationManager in two ways: the live query from queryConversations, whose results are
 * passed to addMediaFromConversations, or page by page through loadNextPage, which uses the id of
 * the last loaded item as its cursor. Built items pile up in mediaList, while mediaLiveData
 * carries each newly built page to observers. Paging runs on a one-thread dispatcher under a
 * mutex. An initial load resets lastMessageId so paging starts over. loadMedia instead removes a
 * thread's local media files and marks their downloads cancelled.
 */
package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.backup.DataHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import com.google.gson.Gson

class ConversationMediaListViewModel(application: Application) : BaseAndroidViewModel(application) {
    companion object {
        const val TAG = "ConversationMediaListVi"
        /**
         * Only conversations of these content types become list items; rows of any other type are
         * skipped when the list is built.
         */
        val supportedTypes = listOf(ContentType.Video, ContentType.Image)
    }

    /**
     * The ConversationManager is created on first use, so building the view model does not touch
     * the database.
     */
    private val databaseLazy = lazy {
        ConversationManager((application as MyApp).database)
    }

    private val threadRepositoryLazy = lazy {
        UserRepository(application, (application as MyApp).database)
    }

    /**
     * Each post carries only the page just built, not the whole of mediaList.
     */
    private val mediaLiveData = MutableLiveData<List<MediaWithThumb>>()
    private val launchIntentLiveData = MutableLiveData<Resource<Intent>>()
    /**
     * All items loaded so far, in load order. Its size drives the early return in loadNextPage,
     * and its last element is the paging cursor.
     */
    private val mediaList = mutableListOf<MediaWithThumb>()
    private val mediaSet = mutableSetOf<MediaWithThumb>()

    /**
     * An empty path or a missing file is skipped. Exceptions are printed rather than thrown, so
     * one bad path does not stop the caller's loop.
     */
    private fun deleteFile(filePath: String) {
        if (filePath.isNotEmpty()) {
            try {
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadMedia(threadId: Long) {
        // delete the thread's local media files and mark their downloads as cancelled
        ioCoroutineScope.launch {
            val medias = ArrayList<MediaWithThumb>()

            val conversationDao = databaseLazy.value
            val conversations = conversationDao.getConversationsUpdatedAfter(threadId)

            for (conversation in conversations) {
                // Rows with no local content and no local thumbnail have nothing on disk to
                // remove.
                if (conversation.localContentUrls.isNullOrEmpty() && conversation.localThumbUrls.isNullOrEmpty()) continue

                val mediaPaths: JSONArray = if (conversation.localContentUrls.isNullOrEmpty()) {
                    JSONArray()
                } else {
                    JSONArray(conversation.localContentUrls)
                }

                val imagePath: String
                var thumbImage = ""

                if (!conversation.localContentUrls.isNullOrEmpty()) {
                    // Only the first content path names the item, and only the first thumbnail
                    // path is kept.
                    imagePath = mediaPaths.optString(0, "")
                    thumbImage = if (conversation.localThumbUrls.isNullOrEmpty()) "" else JSONArray(conversation.localThumbUrls).optString(0, "")
                    if (imagePath.isNotEmpty()) {
                        DataHelper.getMimeTypeFromUrl(imagePath)
                    } else {
                        DataHelper.getMimeTypeFromUrl(thumbImage)
                    }
                } else {
                    imagePath = ""
                }

                // get file name
                val imageName = DataHelper.getFileName(imagePath)

                // Get the content dimensions
                var (height, width) = listOf(0.0, 0.0)
                // Height and width stay 0.0 when the content json is empty, fails to parse or
                // parses to null.
                if (!conversation.contentJson.isNullOrEmpty()) {
                    try {
                        val contentJsonObject = Gson().fromJson(conversation.contentJson, ContentJson::class.java)
                        if (contentJsonObject != null) {
                            height = contentJsonObject.height
                            width = contentJsonObject.width
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // remove local files and mark the download as cancelled
                for (i in 0..mediaPaths.length() - 1) {
                    // Only content paths are deleted; thumbnail files stay on disk. When there are
                    // no content paths, the range 0..-1 is empty and nothing is deleted.
                    deleteFile(mediaPaths.get(i) as String)
                }
                // The row is updated even when no file was deleted, for example a row that had
                // only a thumbnail.
                conversationDao.updateFileInfo(conversation.messageId, null, FileAsyncStatus.Cancelled.toString())
                // Files are deleted before this type check, so rows of unsupported types lose
                // their files too.
                if (supportedTypes.contains(conversation.contentTypeEnum)) {
                    val mediaItem = MediaWithThumb(
                        conversation.messageOrderId,
                        "",
                        conversation.contentTypeEnum,
                        conversation.contentAsyncStatusEnum,
                        imageName,
                        thumbImage,
                        conversation.messageId,
                        conversation.threadId,
                        conversation.senderName,
                        conversation.createdAt,
                        height = height,
                        width = width,
                    )
                    medias.add(mediaItem)
                }
            }
        }

    }

    /**
     * Builds one page of items from the given rows and either restarts the list with it or appends
     * it. postValue is used so that this can run off the main thread, as it does when called from
     * loadNextPage.
     */
    fun addMediaFromConversations(conversations: List<Conversation>, isInitial: Boolean = false) {
        val medias = ArrayList<MediaWithThumb>()
        // only include conversations that are not deleted from local storage
        for (conversation in conversations) {
            if (conversation.localContentUrls.isNullOrEmpty() && conversation.localThumbUrls.isNullOrEmpty()) continue
            val mediaThumb: JSONArray = if (conversation.localThumbUrls.isNullOrEmpty()) {
                JSONArray()
            } else {
                JSONArray(conversation.localThumbUrls)
            }
            val imageName: String
            val imagePath: String
            if (!conversation.localContentUrls.isNullOrEmpty()) {
                imagePath = JSONArray(conversation.localContentUrls).optString(0, "")
            } else {
                imagePath = ""
            }
            if (mediaThumb.length() > 0) {
                // Despite its name, imageName holds the first thumbnail path and is passed as the
                // item's thumbnail. The display name is computed below.
                imageName = mediaThumb.get(0) as String
            } else {
                imageName = ""
            }

            // get file name, overridden by the name from the content json
            val origName = DataHelper.getFileName(imagePath)
            var (photoHeight, photoWidth) = listOf(0.0, 0.0)
            var name = origName
            // The display name defaults to the file name of the content path, or to the result for
            // an empty path when there is no content.
            if (!conversation.contentJson.isNullOrEmpty()) {
                try {
                    val contentJsonObject = Gson().fromJson(conversation.contentJson, ContentJson::class.java)
                    if (contentJsonObject != null) {
                        // A null name keeps the file name; the dimensions are still taken from
                        // the content json.
                        name = contentJsonObject.name ?: origName
                        photoHeight = contentJsonObject.height
                        photoWidth = contentJsonObject.width
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            if (supportedTypes.contains(conversation.contentTypeEnum)) {
                val mediaItem = MediaWithThumb(
                    conversation.messageOrderId,
                    imagePath,
                    conversation.contentTypeEnum,
                    conversation.contentAsyncStatusEnum,
                    name,
                    imageName,
                    conversation.messageId,
                    conversation.threadId,
                    conversation.senderName,
                    conversation.createdAt,
                    height = photoHeight,
                    width = photoWidth,
                )
                medias.add(mediaItem)
            }
        }
        // loading first page
        if (isInitial) {
            // The live query fires again on each change, so the first page starts the list and
            // the paging cursor over instead of being added twice; observers replace their list
            // with it.
            this.mediaList.clear()
            this.lastMessageId = ""
            this.mediaList.addAll(medias)
            mediaLiveData.postValue(medias)
        } else { // loading next page
            // Only the new items are posted, so observers must append them to the list they
            // already hold.
            this.mediaList.addAll(medias)
            mediaLiveData.postValue(medias)
        }

    }

    /**
     * Fetches the page older than the last loaded item when the requested window reaches the end
     * of mediaList. The single-thread dispatcher and the mutex make concurrent requests run one at
     * a time.
     */
    fun loadNextPage(threadId: Long, offset: Int, pageSize: Int) {
        CoroutineScope(ioDispatcher).launch {
            mutex.withLock {
                try {
                    // Example: offset 20, pageSize 20, 50 items loaded gives 40 < 50, so enough is
                    // already loaded. With 40 items loaded, 40 < 40 is false and a fetch follows.
                    // Because withLock is inline, this return still releases the mutex.
                    if (offset + pageSize < mediaList.size) {
                        return@launch
                    }
                    // With an empty mediaList this index is -1. The exception is caught below and
                    // printed, so no page is loaded.
                    val messageId = mediaList[mediaList.size - 1].id
                    // The cursor is recorded even when the query returns no rows. A repeat request
                    // from the same last item therefore does not query again until an initial load
                    // resets lastMessageId.
                    if (this@ConversationMediaListViewModel.lastMessageId != messageId) {
                        val conversations = databaseLazy.value.getThreadConversationsBefore(threadId, pageSize, 0, messageId)
                        this@ConversationMediaListViewModel.lastMessageId = messageId
                        if (conversations.isNotEmpty()) {
                            addMediaFromConversations(conversations)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Callers observe this and start the posted intent, or handle the failure when the thread was
     * not found.
     */
    fun getLaunchIntentLiveData(): MutableLiveData<Resource<Intent>> {
        return launchIntentLiveData
    }

    fun queryConversations(
        threadId: Long,
        limit: Int,
        offset: Int
    ): LiveData<List<Conversation>> {
        // The returned LiveData is what the existing comment in addMediaFromConversations calls
        // the live query. Its results are meant to be fed back as the initial page.
        return databaseLazy.value.observeThreadConversations(threadId, limit, offset)
    }

    fun getConversationDao(): ConversationManager {
        return databaseLazy.value
    }

    fun observeHasMedia(threadId: Long): LiveData<Boolean> {
        return getConversationDao().observeThreadStatusFlag(threadId)
    }

    fun getMediaLiveData(): LiveData<List<MediaWithThumb>> {
        return mediaLiveData
    }

    /**
     * Counts the items loaded so far, not the number of media in the thread.
     */
    fun getMediaCount(): Int {
        return mediaList.size
    }

    /**
     * A single thread, so page loads run in submission order.
     */
    private val ioDispatcher =
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val mutex = Mutex()

    override fun onCleared() {
        super.onCleared()
        // Shuts down the executor thread behind ioDispatcher when the view model is discarded.
        ioDispatcher.close()
    }
    /**
     * The id of the item that the last page query started before. An empty string means no query
     * has been made since the last initial load.
     */
    var lastMessageId = ""

    fun getThreadRepository(): UserRepository {
        return threadRepositoryLazy.value
    }

    fun openMessageThread(context: Context, media: MediaWithThumb) {
        // Runs on the main thread. The intent is built there and handed over through
        // launchIntentLiveData rather than started here.
        viewModelScope.launch(Dispatchers.Main) {
            val conversationDao = databaseLazy.value
            val thread = conversationDao.getThreadById(media.threadId)
            // A missing thread is reported as a Failure carrying an IllegalAccessException.
            if (thread == null) {
                launchIntentLiveData.postValue(Resource.Failure(IllegalAccessException()))
            } else {
                val intent = Intent(context, MessagesActivity::class.java)
                intent.putExtra("extra.conversation.thread", thread)
                intent.putExtra("extra.message.id", media.messageId)
                intent.putExtra("extra.open.homescreen.onback", false)
                // With these two flags, a MessagesActivity already in the task is brought to the
                // front, the activities above it are cleared, and it receives this intent instead
                // of a new instance being created.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                launchIntentLiveData.postValue(Resource.Success(intent))
            }
        }
    }
}
