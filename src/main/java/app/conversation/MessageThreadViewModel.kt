/*
 * Loads the conversation threads for one thread id, fills in display state on each one, and
 * publishes the list through observeMessages. observeThreads attaches threadsObserver to the
 * repository's active-thread LiveData. Each emission runs reloadThreadData, then loadThread, which
 * works on the IO scope under loadMutex. It fetches the threads, refills the shared
 * sequenceNumbers and readStates maps, runs bindThreads to set unseen count, mute state,
 * selection, translation flag and preview on each item, then posts the list. The mute toggle sends
 * a remote user-preference request and writes local storage only after that request succeeds.
 * onCleared detaches the observer.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppProvider
import app.homescreen.ConversationUpdate
import app.homescreen.HomeScreenThread
import app.homescreen.ThreadCounts
import app.mute.ConversationPreferenceRepository
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

/**
 * thread may be null, and then every id lookup made through it falls back to 0.
 */
class MessageThreadViewModel(
    private val application: Application,
    val thread: ConversationThread?,
) : BaseAndroidViewModel(application) {

    private val app = application as MyApp
    private val tag = "MessageThread"
    /**
     * Maps a message content type to an AppBlockProvider that supplies the preview text and icon
     * for non-text messages.
     */
    private val previewFactory: AppProvider = app.getAppRegistry()
    /**
     * Characters kept before mention decoding; a 250-character message keeps only its first 200.
     */
    private val maxPreviewLength = 200

    val threadRepository by lazy { ConversationThreadRepository(app.database) }
    private val userRepository by lazy { UserRepository(application, app.database) }
    val threadSettingsRepository by lazy { ConversationManager(app.database) }
    val receiptRepository by lazy { QuotesRepository(app.database) }
    val detailsLoader by lazy { ConversationPreferenceRepository(app) }
    private val preferenceService: UserPreferenceService by lazy {
        // Built on first use from the base class's networkService.
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }

    /**
     * Threads the user has selected; containsThread compares only ids, and its size is reported in
     * ThreadCounts.
     */
    var threads: ArrayList<HomeScreenThread> = ArrayList()

    private val messagesData = MutableLiveData<List<HomeScreenThread>>()

    /**
     * Unseen counts keyed by messageThreadId, cleared and refilled on every load by
     * loadSequenceNumbers.
     */
    private val sequenceNumbers = HashMap<String?, Int?>()
    private val threadsSource by lazy { loadAllThreads() }

    /**
     * Holds true for each muted thread id; an id missing from the map reads as not muted.
     */
    private val readStates = HashMap<Long, Boolean>()
    /**
     * Serialises loadThread runs so one load cannot clear the shared maps while another is still
     * binding threads.
     */
    private val loadMutex = Mutex()
    /**
     * The emitted list itself is ignored; any change triggers a full reload from the repository.
     */
    private val threadsObserver = Observer<List<ConversationThread>> { reloadThreadData() }

    var subtitle: LiveData<String?> = MutableLiveData()

    open fun observeMessages(): LiveData<List<HomeScreenThread>> = messagesData

    private suspend fun loadThreadMessages(id: Long): List<HomeScreenThread> {
        return threadRepository.getNamedThreadsById(id)
    }

    /**
     * Returns text only when the quote JSON has type Deleted: the reaction-deleted string resource
     * for reactions, otherwise the header text. It returns null when there is no JSON or the quote
     * is not deleted.
     */
    private fun getDeletedQuoteText(thread: HomeScreenThread): String? {
        var result: String? = null
        // Any exception, including one from the fromJson call, leaves the result null.
        try {
            thread.lastMessageQuoteJSON?.let {
                val quoteJson = Gson().fromJson(it, QuoteJson::class.java)
                if (quoteJson.quoteType == QuoteType.Deleted && thread.lastMessageContentType == ContentType.Reaction.toString()) {
                    result = application.getString(R.string.reaction_deleted)
                } else if (quoteJson.quoteType == QuoteType.Deleted) {
                    result = thread.lastMessageHeaderText
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Mentions are replaced only when the pattern finds at least one match; otherwise the text
     * comes back unchanged.
     */
    private suspend fun decodeMentions(text: String, senderId: String): String {
        val pattern = ChatHelper.MENTION_PATTERN
        var result: String = text
        if (pattern.matcher(text).find()) {
            val type = ChatHelper.MENTION_PATTERN
            val userRepo = userRepository
            result = ChatHelper.replaceMentionPattern(text, type, userRepo, senderId)?.decodedText.toString()
        }
        return result
    }

    // Strips surrounding quotes and escape backslashes from a JSON-encoded string
    private fun unquote(input: String): String? {
        val startsWithQuote = input.startsWith("\"")
        val endsWithQuote = input.endsWith("\"")
        // Backslashes are removed before the outer quotes are trimmed, so "\"abc\"" gives abc.
        // Input lacking either quote, or only one character long, gives null.
        return if ((startsWithQuote and endsWithQuote) && input.length > 1) {
            val cleaned = input.replace("\\", "")
            cleaned.substring(1, cleaned.length - 1)
        } else null
    }

    fun isChatBackgroundUrl(downloadUrl: String): Boolean {
        val path = thread?.chatThreadBackgroundFilePath
        // Returns false when the thread has no background path or the URL does not contain it;
        // otherwise it returns whether that file exists on disk.
        return if (path.isNullOrEmpty() || !downloadUrl.contains(thread?.chatThreadBackgroundFilePath!!)) false else File(thread?.chatThreadBackgroundFilePath!!).exists()
    }

    var busy: Boolean = false

    var showingDraft = false

    var selectedIndex: Int = 0

    private fun containsThread(target: HomeScreenThread): Boolean {
        return threads.any { it.id == target.id }
    }

    /**
     * Computes the target state as the opposite of isPinned == 1 and sends it as the muted flag.
     * The count is 1 only if that request succeeds. For example, isPinned 1 gives target 0,
     * muted=false, and ThreadCounts(0, threads.size, 1) on success.
     */
    fun observeThreadCounts(thread: HomeScreenThread): LiveData<ThreadCounts> {
        val liveData = MutableLiveData<ThreadCounts>()
        var count = 0
        ioCoroutineScope.launch {
            // Requests the opposite of the thread's current setting
            val isTurnedOn = !(thread.isPinned != null && thread.isPinned!! == 1)
            val threadId = thread.messageThreadId
            // With an empty thread id no request is sent, but a value is still posted with a count
            // of 0.
            if (!threadId.isNullOrEmpty() && updateNotificationPreference(threadId, if (isTurnedOn) 1 else 0)) count++
            liveData.postValue(ThreadCounts(if (isTurnedOn) 1 else 0, threads.size, count))
        }
        return liveData
    }

    /**
     * Writes lastMessagePreviewText, preferring the translated text when isLastMessageTranslated
     * is set. Empty text falls back to the deleted-quote text or "". A reaction "like" becomes
     * "reacted like". Other text is truncated and mention-decoded.
     */
    private suspend fun resolvePreviewText(thread: HomeScreenThread) {
        var result: String = ""
        val raw = if (thread.isLastMessageTranslated) thread.translatedLastMessage else thread.lastMessageText
        var resolved = raw
        if (raw.isNullOrEmpty()) {
            result = getDeletedQuoteText(thread) ?: ""
        } else if (thread.lastMessageContentType == ContentType.Reaction.toString()) {
            thread.lastMessageQuoteJSON?.let {
                try {
                    val quoteJson = Gson().fromJson(it, QuoteJson::class.java)
                    // The prefix is skipped for deleted quotes. If fromJson throws, the raw
                    // text is kept without the prefix.
                    if (quoteJson.quoteType != QuoteType.Deleted) {
                        resolved = "reacted $resolved"
                    }
                } catch (ignore: Exception) {
                }
            }
            result = resolved.toString()
        } else {
            // The mention-user field is what decodeMentions receives as its sender id.
            result = truncateAndDecode(raw, thread.lastMessageMentionUser.orEmpty())
        }
        thread.lastMessagePreviewText = result
    }

    /**
     * Only threads with a content type are touched. Text and Reaction get no provider here,
     * because resolveAppBlock has already resolved their preview text.
     */
    private fun updatePreview(thread: HomeScreenThread) {
        val type = thread.lastMessageContentType
        if (!type.isNullOrEmpty()) {
            // Locks on the view model instance, the same lock reloadThreadData takes. The
            // runBlocking below holds the calling IO thread until the preview is resolved.
            synchronized(this) {
                val provider = resolveAppBlock(thread)
                if (provider != null) {
                    // An empty last message takes the provider's fixed preview text. Otherwise the
                    // text is resolved here, before the list is posted.
                    if (thread.lastMessageText.isNullOrEmpty()) thread.lastMessagePreviewText = provider.getPreviewText()
                    else runBlocking { resolvePreviewText(thread) }

                    thread.lastMessagePreviewIcon = provider.getPreviewIcon()
                }
            }
        }
    }

    private fun updateTranslatedFlag(thread: HomeScreenThread) {
        val translated = thread.translatedLastMessage
        // Must run before updatePreview, since resolvePreviewText reads this flag to choose
        // between translated and original text.
        thread.isLastMessageTranslated = !translated.isNullOrEmpty()
    }

    private fun applyReadState(thread: HomeScreenThread) {
        val readState = readStates[thread.id] ?: false
        thread.isNotificationMuted = readState
    }

    /**
     * Counts as success only when the response message equals that exact string. Any exception
     * from the call is printed and reported as false.
     */
    private suspend fun updateUserPreference(
        type: UserPreferenceTargetType,
        id: String,
        body: UserPreferenceRequestBody
    ): Boolean {
        try {
            val preferenceResponse =
                preferenceService.updateUserPreference(type, id, body)
            val success = preferenceResponse.userPreferenceSuccessInfo
            return success.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * State 1 sends muted=true. The same state is stored locally through
     * updatePinnedStatusByMessageThreadId, but only after the remote call succeeds.
     */
    private suspend fun updateNotificationPreference(threadId: String, state: Int): Boolean {
        val setTurnedOn = state == 1
        val flag: UserPreferenceData =
            UserPreferenceData(muted = setTurnedOn)
        val requestBody = UserPreferenceRequestBody(flag)
        val result = updateUserPreference(UserPreferenceTargetType.THREAD, threadId, requestBody)
        if (result) {
            threadSettingsRepository.updatePinnedStatusByMessageThreadId(threadId, state);
        }
        return result
    }

    private fun updateSelectedState(thread: HomeScreenThread) {
        thread.isSelected = containsThread(thread)
    }

    /**
     * The order matters: loadThread fills the unseen-count and mute maps before this runs, and the
     * translation flag must be set before the preview is built.
     */
    private fun bindThreads(list: List<HomeScreenThread>) {
        for (thread in list) {
            applyUnseenCount(thread)
            applyReadState(thread)
            updateSelectedState(thread)
            updateTranslatedFlag(thread)
            updatePreview(thread)
        }
    }

    private fun applyUnseenCount(thread: HomeScreenThread) {
        val count = sequenceNumbers[thread.messageThreadId]
        // Threads with no entry from the last load show 0 unseen.
        thread.unseenCount = if (count != null) count else 0
    }

    fun observeThreads() {
        // observeForever is not tied to a lifecycle, so onCleared is where the observer is
        // removed.
        threadsSource.observeForever(threadsObserver)
    }

    /**
     * Evaluates just this one thread on the IO scope and posts the result to a new LiveData on
     * each call.
     */
    fun observeConversationUpdate(thread: HomeScreenThread): LiveData<ConversationUpdate> {
        val liveData = MutableLiveData<ConversationUpdate>()
        ioCoroutineScope.launch {
            val value: ConversationUpdate = detailsLoader.evaluateThreads(userRepository,
                    listOf(thread)
                )
            liveData.postValue(value)
        }
        return liveData
    }

    fun reloadThreadData() {
        synchronized(this) {
            // A null thread loads id 0.
            val threadId = if (thread != null) thread.id else 0L
            loadThread(threadId)
        }
    }

    override fun onCleared() {
        try {
            // Any exception raised while detaching is ignored so super.onCleared still runs.
            threadsSource.removeObserver(threadsObserver)
        } catch (ignore: Exception) {
        }
        super.onCleared()
    }

    fun loadThread(threadId: Long) {
        ioCoroutineScope.launch {
            loadMutex.withLock {
                // This local list hides the threads property, so the selected set is not replaced
                // by the load.
                val threads = loadThreadMessages(threadId)
                val user = userRepository.getCurrentUser()

                loadSequenceNumbers(user, threadId)
                // Both maps must be refreshed before bindThreads reads them.
                loadReadStates()

                bindThreads(threads)

                messagesData.postValue(threads)
            }
        }
    }

    private suspend fun loadReadStates() {
        val ids = threadSettingsRepository.getMutedThreadIds()
        // The map is cleared first so threads unmuted since the last load read false again.
        readStates.clear()
        for (threadId in ids) {
            readStates[threadId] = true
        }
    }

    private fun loadSequenceNumbers(user: User, threadId: Long) {
        val statuses =
            listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name)
        // Counts only messages in ACK_DELIVERED or ARRIVED status, with an empty link id when the
        // user has none. A later entry with the same messageThreadId overwrites an earlier one.
        val entries = receiptRepository.getConversationList(threadId, user.linkId ?: "", statuses)
        sequenceNumbers.clear()
        for (entry in entries) {
            sequenceNumbers.put(entry.messageThreadId, entry.unseenCount);
        }
    }

    private suspend fun truncateAndDecode(text: String, mentionUsers: String): String {
        var truncated: String = text;
        if (text.length > maxPreviewLength) truncated = text.substring(0, maxPreviewLength);
        return decodeMentions(truncated, mentionUsers);
    }

    /**
     * Returns null when the content type is missing; names that do not match a ContentType map to
     * Unsupported.
     */
    private fun resolveAppBlock(thread: HomeScreenThread): AppBlockProvider? {
        var provider: AppBlockProvider? = null
        val typeString = thread.lastMessageContentType ?: return provider
        val content = thread.lastMessageContentJSON
        val type = try {
            ContentType.valueOf(typeString)
        } catch (e: Exception) {
            ContentType.Unsupported
        }

        // Text and Reaction never get a provider. Their preview comes only from the
        // resolvePreviewText called below.
        if (type != ContentType.Text && type != ContentType.Reaction) {
            // Without content JSON no provider is looked up, so updatePreview leaves the preview
            // unchanged.
            if (content != null) {
                try {
                    provider = previewFactory.findAppForContentType(application, type)
                    val msg = Message(type, content, thread.id)
                    provider?.setAppMessage(msg)
                } catch (inner1: Exception) {
                    // Retries with the unquoted content. It only reaches a provider that was found
                    // before the failure, and a second failure is just printed.
                    try {
                        val stripped = unquote(content)
                        if (stripped != null) {
                            val msg2 = Message(type, stripped, thread.id)
                            provider?.setAppMessage(msg2)
                        }
                    } catch (inner2: Exception) {
                        inner2.printStackTrace()
                    }
                }
            }
        } else {
            runBlocking { resolvePreviewText(thread) }
        }
        return provider
    }

    /**
     * Open so a subclass can supply a different thread source.
     */
    open fun loadAllThreads(): LiveData<List<ConversationThread>> = threadRepository.getActiveConversationThreads()

    fun refreshSubtitle() {
        // Replaces the LiveData instance, so callers must read subtitle again after this call to
        // observe the new source.
        subtitle = threadRepository.observeThreadText(thread?.id ?: 0L)
    }
}
