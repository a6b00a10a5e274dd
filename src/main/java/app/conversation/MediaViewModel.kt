/*
 * Builds lists of media items from stored conversation messages and publishes them, and builds an
 * intent for opening one item inside its conversation. loadMedia queries the conversation store
 * for messages around a given message, while collectMedia takes a list that is already loaded, for
 * example from loadConversations. Both read the first local content path and thumbnail path from
 * JSON array columns, take the title and size from the message's content JSON, resolve sender
 * names through the user repository, and post the whole list to mediaList at once.
 * openInConversation looks up thread records on IO and posts a success or failure to intentResult,
 * and observers start the activity from it.
 */
package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.DataHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.Dispatchers
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class MediaViewModel(application: Application) : BaseAndroidViewModel(application) {
    companion object {
        private val TAG = MediaViewModel::class.simpleName
    }

    /**
     * The store and repository are built on first access from the application's database, so the
     * application must be a MyApp instance or the cast throws at that moment.
     */
    private val daoLazy = lazy { ConversationManager((application as MyApp).database) }
    private val dao: ConversationManager by daoLazy
    private val repositoryLazy = lazy { UserRepository(application, (application as MyApp).database) }
    private val repository: UserRepository by repositoryLazy

    private val _mediaList = MutableLiveData<List<MediaWithThumb>>()
    val mediaList: LiveData<List<MediaWithThumb>> get() = _mediaList

    private val _intentResult = MutableLiveData<Resource<Intent>>()
    val intentResult: MutableLiveData<Resource<Intent>> get() = _intentResult

    /**
     * The value from getMessageContentById is the second argument to every query. forUser selects
     * getConversationsUntilId. Otherwise a null from getMessageThreadId selects
     * getConversationsFromId, and a non-null value selects getThreadReplies with that value as a
     * third argument.
     */
    fun loadMedia(threadId: Long, messageId: String, forUser: Boolean) {
        // Items are added inside the coroutine and posted once after the loop, so observers never
        // see a partial list.
        val results = ArrayList<MediaWithThumb>()
        ioCoroutineScope.launch {
            val messageThreadId = dao.getMessageContentById(messageId)
            val messageStatus = dao.getMessageThreadId(messageId)

            val conversationList = if (forUser) {
                dao.getConversationsUntilId(threadId, messageThreadId)
            } else {
                if (messageStatus == null)
                    dao.getConversationsFromId(threadId, messageThreadId)
                else
                    dao.getThreadReplies(threadId, messageThreadId, messageStatus)
            }


            for (conversation in conversationList) {
                // Any failure for one message drops only that message and the loop continues.
                // Failures include a malformed array, a non-string first element, a content JSON
                // that parses to null or has no name.
                try {
                    val contentUrl = conversation.localContentUrls?.let {
                        if (it.isEmpty()) ""
                        else{
                        // The first array element is the content path. An empty or null column
                        // gives "", and that is also what getFileName receives.
                        val dd = JSONArray(it).get(0)
                            dd as String
                        } } ?: run { "" }


                    // An empty column, an empty array and a null column all end as "".
                    val thumbUrl = conversation.localThumbUrls?.let {
                        if (it.isEmpty()) null
                        else JSONArray(it).run {
                            if (length() > 0) {
                                (get(0) as String)
                            } else null }
                    } ?: ""

                    // The file name from the path is only a default: it is replaced by the content
                    // JSON's name whenever that parses.
                    var title = DataHelper.getFileName(contentUrl)
                    // Gson yields null for null or empty input. json!! below then throws, so on
                    // this path only messages with parseable content JSON become media items.
                    val json = Gson().fromJson(conversation.contentJson, ContentJson::class.java)
                    json?.run {
                        title = name!!
                    }

                    results.add(
                        (MediaWithThumb(
                            conversation.messageOrderId,
                            contentUrl,
                            conversation.contentTypeEnum,
                            conversation.contentAsyncStatusEnum,
                            title,
                            thumbUrl,
                            conversation.messageId,
                            conversation.threadId,
                            resolveSenderName(conversation.fromUser),
                            conversation.createdAt,
                            conversation.messageThreadId,
                            json!!.height,
                            json.width
                        ))
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.d(TAG, "loadMedia: $results")
            // postValue is used because this runs on a background thread; the latest posted list
            // wins.
            _mediaList.postValue(results)
        }
    }
    /**
     * Returns every message in the group keyed by the value from getMessageContentById, and the
     * result can be passed to collectMedia.
     */
    suspend fun loadConversations(messageId: String):List<Conversation>{
        val messageThreadId = dao.getMessageContentById(messageId)

        return dao.getConversationsByGroup(messageThreadId)
    }

    /**
     * Suspends for one repository lookup per call, and the two list builders call it once per
     * item.
     */
    suspend fun resolveSenderName(name: String?): String? {
        return repository.getDisplayName(name)
    }

    fun openInConversation(context: Context, media: MediaWithThumb) {
        // The scope is new and not the view model's own, so it is not cancelled when the view
        // model is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            val conversationThread = dao.getThreadById(media.threadId)
            // The message-thread record is looked up only when the item has a messageThreadId;
            // otherwise that extra is put as null.
            val conversationMessageThread = media.messageThreadId?.let { dao.getThreadByMessageThreadId(it) }
            Log.d(TAG, "openInConversation: $conversationThread $conversationMessageThread")

            if (conversationThread != null) {
                val intent = Intent(context, MessagesActivity::class.java)
                intent.putExtra(
                    "extra.conversation.thread",
                    conversationThread
                )
                intent.putExtra("extra.message.id", media.messageId)
                intent.putExtra(
                    "extra.conversation.message.thread",
                    conversationMessageThread
                )
                intent.putExtra(
                    "extra.open.homescreen.onback",
                    false
                )
                // NEW_TASK lets the intent start from a non-activity context. CLEAR_TOP reuses a
                // running MessagesActivity and finishes the activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                _intentResult.postValue(Resource.Success(intent))
            } else {
                // A missing thread is reported as a Failure, so observers must branch on the
                // Resource type instead of expecting an intent.
                _intentResult.postValue(Resource.Failure(IllegalAccessException()))
            }
        }
    }

    /**
     * Here only the content JSON parse is guarded. A message without content JSON, or whose JSON
     * fails, stays in the list with its file-name title and 0.0 height and width. The array
     * parsing for the paths sits outside any try in this method.
     */
    fun collectMedia(conversationList: List<Conversation>) {
        ioCoroutineScope.launch {
            val results = ArrayList<MediaWithThumb>()
            for (conversation in conversationList) {
                // Skip entries that have neither a local file nor a local thumbnail
                if (conversation.localContentUrls.isNullOrEmpty() && conversation.localThumbUrls.isNullOrEmpty()) continue
                val contentUrl = conversation.localContentUrls?.let {
                    if (it.isEmpty()) ""
                    else JSONArray(it).run {
                        if (length() > 0) (get(0) as String) else ""
                    }
                } ?: run { "" }

                val thumbUrl = conversation.localThumbUrls?.let {
                    if (it.isEmpty()) ""
                    else JSONArray(it).run {
                        if (length() > 0) {
                            (get(0) as String)
                        } else ""
                    }
                } ?: ""

                var title = DataHelper.getFileName(contentUrl)
                var height = 0.0
                var width = 0.0
                if (!conversation.contentJson.isNullOrEmpty()) {
                    try {
                        Gson().fromJson(conversation.contentJson, ContentJson::class.java)?.run {
                            // name!! throws before height and width are set, so a JSON without
                            // name leaves the title from the file name and both sizes at 0.0.
                            title = name!!
                            height=this.height
                            width=this.width
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val item = (MediaWithThumb(
                    conversation.messageOrderId,
                    contentUrl,
                    conversation.contentTypeEnum,
                    conversation.contentAsyncStatusEnum,
                    title,
                    thumbUrl,
                    conversation.messageId,
                    conversation.threadId,
                    resolveSenderName(conversation.fromUser),
                    conversation.createdAt,
                    conversation.messageThreadId,
                    height,
                    width
                ))
                results.add(
                    item
                )
            }
            Log.d(TAG, "loadMedia: $results")
            _mediaList.postValue(results)
        }
    }
}
