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
import com.google.gson.Gson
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
import org.json.JSONArray

/**
 * Keeps a paged, growing list of image and video items built from conversation rows, and also
 * turns a selected item into an intent for opening its thread.
 */
class AllChatsMediaViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        private const val TAG = "AllChatsMediaViewModel"
        /**
         * Lists video and image, the same two types buildMediaItems keeps when it filters rows.
         */
        val mediaContentTypes = listOf(ContentType.Video, ContentType.Image)
    }

    /**
     * Lazy, so the application is cast to MyApp and the database is reached only on first use.
     */
    private val databaseRepository by lazy { ConversationManager((application as MyApp).database) }
    val threadRepository by lazy { UserRepository(application, (application as MyApp).database) }

    /**
     * Receives only the batch built by each buildMediaItems call, not the whole accumulated list,
     * so observers must append each batch themselves.
     */
    private val mediaLiveData = MutableLiveData<List<MediaWithThumb>>()
    /**
     * Holds every item loaded so far, and is the only list that getMediaCount and loadNextPage
     * read. It is read and written from background coroutines, so each access is wrapped in
     * synchronized on the list itself.
     */
    private val mediaItems = arrayListOf<MediaWithThumb>()

    // Single-threaded dispatcher so that page loads run one after another
    private val ioDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Held for the whole of a loadNextPage check-and-fetch, so two calls cannot read the same last
     * item and request the same page twice.
     */
    private val mutex = Mutex()

    override fun onCleared() {
        super.onCleared()
        // Releases the single worker thread behind ioDispatcher once the view model is no longer
        // in use.
        ioDispatcher.close()
    }

    /**
     * Checking for an empty path first avoids building a File for a blank value. Any exception is
     * printed and swallowed, so one bad path does not stop the caller's loop.
     */
    private fun deleteFile(filepath: String) {
        try {
            if (filepath.isNotEmpty()) {
                val file = File(filepath)
                if (file.exists()) file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Deletes the local media files of every conversation and marks their transfer as cancelled
    fun deleteCancelledMediaFiles() {
        ioCoroutineScope.launch {
            val conversationList = databaseRepository.getAllConversations()

            for (item in conversationList) {

                val contentLocalUrlsStr = item.localContentUrls
                val thumbLocalUrlsStr = item.localThumbUrls

                // Rows with neither content nor thumbnail paths are skipped, and their status is
                // left unchanged.
                if (contentLocalUrlsStr.isNullOrEmpty() && thumbLocalUrlsStr.isNullOrEmpty()) {
                    continue
                }

                // The stored value is a JSON array of path strings. When it is absent, an empty
                // array is used, so the row still gets its status update without any file
                // deletion.
                val contentLocalUrlsArray = if (!contentLocalUrlsStr.isNullOrEmpty()) {
                    JSONArray(contentLocalUrlsStr)
                } else {
                    JSONArray()
                }

                val LocalUrlsArrayLength = contentLocalUrlsArray.length()

                for (i in 0 until LocalUrlsArrayLength) {
                    deleteFile(contentLocalUrlsArray.get(i) as String)
                }

                // Runs for every row with any stored path, even when only thumbnails were
                // recorded. It passes null as the second argument together with the Cancelled
                // status.
                databaseRepository.updateFileInfo(
                    item.messageId,
                    null,
                    FileAsyncStatus.Cancelled.toString()
                )

            }
        }
    }

    /**
     * Id of the last item already used as the anchor for a page request. Matching it means that
     * anchor was already queried.
     */
    var lastMediaId = ""

    fun loadNextPage(position: Int, currentPage: Int) {
        // Runs on ioDispatcher, so page loads are queued on its one thread instead of running in
        // parallel.
        CoroutineScope(ioDispatcher).launch {

            mutex.lock()
            try {
                // A page is fetched only when the requested position nears the end. For example,
                // position 15 with currentPage 10 and 20 loaded items gives 25 >= 20, so a load
                // starts, while position 5 gives 15 < 20 and nothing happens.
                if (position + currentPage >= synchronized(mediaItems) { mediaItems.size }) {
                    val lastIndex = synchronized(mediaItems) { mediaItems.size } - 1
                    val last = synchronized(mediaItems) { mediaItems[lastIndex] }

                    // The return still runs the finally block, so the mutex is always unlocked.
                    if (last.id == lastMediaId) return@launch

                    val conversationList = databaseRepository.getAllConversationsBefore(currentPage, 0, last.id)
                    // Recorded before the empty check, so an anchor that returned nothing is not
                    // queried again.
                    lastMediaId = last.id

                    if (conversationList.isEmpty()) return@launch

                    // Hands the rows to buildMediaItems, which appends to mediaItems and posts the
                    // new batch from its own coroutine.
                    buildMediaItems(conversationList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finally{
                mutex.unlock()
            }
        }
    }

    private val openThreadLiveData = MutableLiveData<Resource<Intent>>()

    fun getOpenThreadLiveData(): MutableLiveData<Resource<Intent>> = openThreadLiveData

    fun getConversationsLiveData(offset: Int, limit: Int): LiveData<List<Conversation>> {
        return databaseRepository.observeConversations(offset, limit)
    }

    fun getBusyLiveData(): LiveData<Boolean> {
        return databaseRepository.observeStatusFlag()
    }

    fun getMediaLiveData(): LiveData<List<MediaWithThumb>> = mediaLiveData

    /**
     * Read under the same lock that buildMediaItems uses when appending.
     */
    fun getMediaCount(): Int {
        return synchronized(mediaItems) { mediaItems.size }
    }

    /**
     * A null or missing display name becomes an empty string, so callers always get a non-null
     * value.
     */
    suspend fun resolveSender(sender: String?) : String {
        return threadRepository.getDisplayName(sender).orEmpty()
    }

    fun openMediaThread(context: Context, media: MediaWithThumb) {
        viewModelScope.launch(Dispatchers.Main) {
            val thread = databaseRepository.getThreadById(media.threadId)
            // An unknown thread id is reported as a Failure through openThreadLiveData rather than
            // by throwing.
            if (thread == null) {
                openThreadLiveData.postValue(Resource.Failure(IllegalAccessException()))
                return@launch
            }

            val intent = Intent(context, MessagesActivity::class.java)
            intent.putExtra("extra.conversation.thread", thread)
            intent.putExtra("extra.message.id", media.messageId)
            intent.putExtra("extra.open.homescreen.onback", false)
            // Together these flags bring an existing MessagesActivity in the task to the front and
            // deliver the intent to it, instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            openThreadLiveData.postValue(Resource.Success(intent))
        }
    }

    internal fun buildMediaItems(conversationList: List<Conversation>, isInitialLoad: Boolean = false) {
        ioCoroutineScope.launch {
            // Collects this call's items first, then adds them to mediaItems in one locked step at
            // the end.
            val pairedItems = mutableListOf<MediaWithThumb>()

            for (item in conversationList) {
                val contentLocalUrlsStr = item.localContentUrls
                val thumbLocalUrlsStr = item.localThumbUrls

                if (contentLocalUrlsStr.isNullOrEmpty() && thumbLocalUrlsStr.isNullOrEmpty()) {
                    continue
                }

                // Only the first path of each array is used. For example, a stored value of
                // ["/a.jpg","/b.jpg"] yields "/a.jpg", and an empty array yields "".
                val contentLocalUrl = if (!contentLocalUrlsStr.isNullOrEmpty()) {
                    JSONArray(contentLocalUrlsStr).let { if (it.length() > 0) it.get(0) as String else "" }
                } else {
                    ""
                }
                var thumbLocalUrl = ""
                if (!thumbLocalUrlsStr.isNullOrEmpty()) {
                    val thumbArray = JSONArray(thumbLocalUrlsStr)
                    if (thumbArray.length() > 0) {
                        thumbLocalUrl = thumbArray.get(0) as String
                    }
                }

                // The file name comes from the content path first, and is overridden below only if
                // contentJson parses and carries a name.
                var fileName = DataHelper.getFileName(contentLocalUrl)
                var fileHeight = 0.0
                var fileWidth = 0.0

                // A malformed contentJson is printed and ignored. The row still becomes an item,
                // with the path-derived name and zero height and width.
                if (!item.contentJson.isNullOrEmpty()) {
                    try {
                        val jsonData: ContentJson? = Gson().fromJson(item.contentJson, ContentJson::class.java)
                        if (jsonData != null) {
                            // If name is null the name taken from the path is kept.
                            fileName = jsonData.name ?: fileName
                            fileHeight = jsonData.height
                            fileWidth = jsonData.width
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Rows of any other content type are dropped here, after their paths and JSON have
                // already been parsed.
                if (item.contentTypeEnum == ContentType.Image || item.contentTypeEnum == ContentType.Video) {
                    pairedItems.add(
                        MediaWithThumb(
                            item.messageOrderId,
                            contentLocalUrl,
                            item.contentTypeEnum,
                            item.contentAsyncStatusEnum,
                            fileName,
                            thumbLocalUrl,
                            item.messageId,
                            item.threadId,
                            resolveSender(item.fromUser),
                            item.createdAt,
                            height = fileHeight,
                            width = fileWidth
                        )
                    )
                }
            }

            // Both branches append the batch to mediaItems and post only this batch.
            if(isInitialLoad) {
                synchronized(mediaItems) { mediaItems.addAll(pairedItems) }
                mediaLiveData.postValue(pairedItems)
            } else {
                synchronized(mediaItems) { mediaItems.addAll(pairedItems) }
                mediaLiveData.postValue(pairedItems)
            }
        }
    }
}
