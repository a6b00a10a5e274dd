/*
 * Runs a paged text search over the messages of one conversation thread on the IO coroutine scope
 * and publishes the accumulated hits as LiveData. A fresh search clears the offset and the result
 * list; a paging call continues from the current offset with the same built query, until an empty
 * page sets endReached. Each hit becomes a SearchedConversationItem whose name and picture come
 * from the thread, or from the other participant in a one-to-one thread, with mention patterns
 * replaced in the text. `thread` must be assigned before any search.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.homescreen.SearchedConversationItem
import app.homescreen.SearchedMessage
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ChatSearchViewModel(application: Application) : BaseAndroidViewModel(application) {


    /**
     * The repositories are built on first access from the application's database, so the
     * Application passed in has to be a MyApp.
     */
    private val messageDaoLazy = lazy { ConversationManager((application as MyApp).database) }
    private val messageDao get() = messageDaoLazy.value

    private val threadDaoLazy = lazy { ConversationThreadRepository((application as MyApp).database) }
    private val threadDao get() = threadDaoLazy.value

    private val searchRepoLason = lazy {
        UserRepository(application, (application as MyApp).database)
    }
    private val searchRepo get() = searchRepoLason.value

    private var resultsLiveData = MutableLiveData<List<SearchedConversationItem>>()
    val getResultsLiveData: LiveData<List<SearchedConversationItem>> get() = resultsLiveData

    /**
     * At most one search job is kept; each new call cancels the previous one before launching.
     */
    private var searchJob: Job? = null
    /**
     * Number of rows already loaded for the current query, passed as the offset of the next page
     * of pageSize rows.
     */
    private var offset = 0
    private var pageSize = 30
    /**
     * Holds the last built query so that a paging call can check it still matches.
     */
    private var query: String = ""

    companion object {
        const val TAG = "ChatSearchViewModel"
    }

    /**
     * Its id limits the search to this thread; reading it before assignment throws.
     */
    lateinit var thread: ConversationThread

    // Wraps every word in wildcards for the full-text search and strips quotes
    private fun buildSearchQuery(query: String?): String {
        return "*${query?.trim()?.replace(" ", "* ")?.replace("\"", "") ?: ""}*"
    }

    private var searching = false
    private var endReached = false

    /**
     * Pages accumulate here; reads and writes happen under a lock on the view model.
     */
    private var messages = mutableListOf<SearchedConversationItem>()
    fun search(query: String?, isPaging: Boolean = false) {
        // A paging request is dropped while a search is running, but a fresh search always goes
        // ahead and cancels it.
        if (isPaging && searching) return
        if (!isPaging)
            endReached = false
        if (endReached) return
        searching = true
        searchJob?.cancel()
        searchJob = ioCoroutineScope.launch {
            if (!isPaging) {
                offset = 0
                synchronized(this@ChatSearchViewModel) { messages.clear() }
            } else if (this@ChatSearchViewModel.query != buildSearchQuery(query)) {
                return@launch
            }
            this@ChatSearchViewModel.query = buildSearchQuery(query)
            val searchedMessages =
                messageDao.getConversationsAfterTime(buildSearchQuery(query), thread.id, offset, pageSize)
            // With a page size of 30, a first page of 30 rows moves offset from 0 to 30; a later
            // empty page sets endReached, so paging stops until a fresh search.
            if (searchedMessages.isEmpty()) endReached = true
            offset += searchedMessages.size
            val messageItems = mutableListOf<SearchedConversationItem>()
            // The owner is loaded once per page so that it can be skipped when picking the other
            // participant.
            val user = searchRepo.getOwnerUser()
            for (message in searchedMessages) {
                val thread = messageDao.getThreadById(message.threadId)

                val messageThreadId = message.messageThreadId
                val sentThread = if (messageThreadId != null) {
                    threadDao.getByMessageThreadId(messageThreadId)
                } else null

                // Hits without a thread are skipped, though they were already counted in offset.
                if (thread == null) continue
                var name = thread?.name
                var image = thread.picture
                // For a thread with no group id, the first user id that differs from the owner's
                // supplies the name and picture.
                if (thread.groupId.isNotEmpty()) {
                    name = thread.name
                } else {
                    // In a one-to-one thread, show the other participant
                    for (id in thread.userIds) {
                        if (id != user?.id) {
                            val recipient = searchRepo.getUserById(id)
                            name = recipient?.name
                            image = recipient?.picture
                            break
                        }
                    }
                }
                val replaceMentions = ChatHelper.MENTION_PATTERN
                val charSequence = ChatHelper.replaceMentionPattern(
                    message.message, replaceMentions, searchRepo, message.mentionUsers
                )
                val stringMessage = charSequence?.decodedText.toString()
                messageItems.add(
                    SearchedConversationItem(
                        searchedMessage = SearchedMessage(
                            sender = name ?: "",
                            receiver = searchRepo.getUsersForUser(message.fromUser).firstOrNull()?.name ?: "",
                            message = stringMessage,
                            image = image,
                            id = message.id,
                            messageId = message.messageId,
                            conversationThread = thread,
                            time = message.createdAt,
                            readCount = 0,
                            sentToThread = sentThread
                        )
                        , itemType = 3
                    )
                )
            }
            synchronized(this@ChatSearchViewModel) {
                // The isActive check under the lock keeps a cancelled search from appending stale
                // results.
                if (!isActive) return@launch
                messages.addAll(messageItems)
                // A copy is posted, so observers never see the list change as later pages are
                // added.
                resultsLiveData.postValue(messages.toList())
            }
            searching = false
        }
    }

}
