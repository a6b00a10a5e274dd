/*
 * Supplies a paged list of home-screen conversation threads plus per-thread LiveData for a screen.
 * Pages come from ConversationPagingSource, and each thread is mutated in place on the IO
 * dispatcher by loadThreadDetails before the page is cached in viewModelScope. That step fills in
 * the title, unseen count, mute flag, translation flag and preview text or icon from the
 * repositories. Repositories are lazy over the MyApp database, so nothing touches storage until
 * first use. A mute change goes to the remote preference service first and is written to the local
 * thread record only after that call succeeds.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.mute.ConversationPreferenceRepository
import app.call.status.ChatHelper
import app.homescreen.HomeScreenThread
import app.homescreen.ConversationUpdate
import app.homescreen.ThreadCounts
import app.paging.ConversationPagingSource
import app.chat.actions.AppBlockProvider as MessagePreview
import com.google.gson.Gson

class ThreadPagerViewModel(app: Application) : BaseAndroidViewModel(app) {
    //region ---------- deps & lazy singletons ----------

    private val application = getApplication<Application>()
    var pendingCount: Int = 0
    var reloadRequested: Boolean = false
    private val pagerTag = "comm.pager"
    /**
     * Cast lazily, while previewProvider below casts the same application eagerly, so an
     * Application that is not MyApp fails as soon as the view model is built.
     */
    private val coreComponent by lazy { application as MyApp }
    private val maxPreviewLength = 200
    private val previewProvider = (app as MyApp).previewProvider
    /**
     * Thirty threads per page, including the first load, with no placeholders, so the UI only
     * receives rows that are already enriched.
     */
    private val pagerConfig = PagingConfig(pageSize = 30, enablePlaceholders = false, initialLoadSize = 30)

    // Every paged thread is enriched with counts, flags and preview before it reaches the UI.
    private fun buildPagedFlow(): Flow<PagingData<HomeScreenThread>> = Pager(
        config = pagerConfig,
        pagingSourceFactory = { ConversationPagingSource(threadRepository) } ,
    ).flow
        .map { pagingData ->
            pagingData.map { thread ->
                withContext(kotlinx.coroutines.Dispatchers.IO) { loadThreadDetails(thread) }
                // loadThreadDetails fills the fields of this same object, so the original instance
                // is emitted with its details set.
                thread
            }
        }
        .cachedIn(viewModelScope)  // keep items across config changes

    /**
     * Returns the one cached flow built at construction, so every collector shares the loaded
     * pages instead of starting a new Pager.
     */
    val pages: Flow<PagingData<HomeScreenThread>> get() = pagedFlow

    /**
     * The paging source factory reads this, so the repository is created when the first page
     * source is built.
     */
    val threadRepository by lazy { ConversationThreadRepository(coreComponent.database) }
    private val userRepository by lazy { UserRepository(application, coreComponent.database) }
    val messageRepository by lazy { ConversationManager(coreComponent.database) }
    val draftRepository by lazy { QuotesRepository(coreComponent.database) }

    val mentionDecoder by lazy { ConversationPreferenceRepository(coreComponent) }
    /**
     * Created from the inherited networkService the first time a mute change is sent.
     */
    private val preferenceService by lazy {
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }

    /**
     * All active threads (LiveData stream).
     */
    private val threadsLiveData: LiveData<List<ConversationThread>> by lazy {
        // Lazy, so observeThreads hands out one shared instance, while loadThreadsLiveData asks
        // the repository again on each call.
        loadThreadsLiveData()
    }

    private val pagedFlow = buildPagedFlow()

    //endregion

    fun loadThreadsLiveData(): LiveData<List<ConversationThread>> {
        return threadRepository.getActiveConversationThreads()
    }

    //region LiveData from DB
    fun observeThreads(): LiveData<List<ConversationThread>> = threadsLiveData
    fun observeThreadDetails(conversation: HomeScreenThread): LiveData<ConversationUpdate> {
        // A new LiveData for each call; it stays empty until the IO job posts the evaluateThreads
        // result for a one-element list holding this thread.
        val threadLiveData = MutableLiveData<ConversationUpdate>()
        ioCoroutineScope
            .launch {
                threadLiveData.postValue(
                    mentionDecoder.evaluateThreads(userRepository, listOf(conversation))
                )
            }

        return threadLiveData
    }

    // Toggles the mute state of the thread and reports the new state.
    fun observeUnreadCount(conversation:HomeScreenThread) :LiveData<ThreadCounts> {
        val liveData = MutableLiveData<ThreadCounts>()
        // Becomes 1 only when the remote update succeeds; in every other case 0 is reported.
        var updatedConversationCount:Int = 0

       ioCoroutineScope.launch {
           // Inverts the current state: isPinned 1 gives 0 (unmute), and any other value gives 1
           // (mute).
           val updatedUnreadCount:Int = if (conversation.isPinned != 1) 1 else 0

           //update remote api
           val chatId = conversation.messageThreadId
           // With a null or empty thread id nothing is sent and no local record changes, but the
           // inverted state is still posted.
           if (!chatId.isNullOrEmpty()) {
                saveMuteState(chatId,updatedUnreadCount).let {
                    if(it){
                        updatedConversationCount += 1
                    }
                }
       }
        // Posted inside the coroutine, so it arrives only after the remote call finishes;
        // progressVisibility is always 1.
        liveData.postValue(
            ThreadCounts(
                unreadCount =  updatedUnreadCount,
                progressVisibility =  1,
                conversationCount = updatedConversationCount
            )
        )
    }
        return liveData
    }

    //endregion

    //region thread details

    // Runs for every paged thread.
    private suspend fun loadThreadDetails(conversation: HomeScreenThread) {
        // Order matters: updateFlagsFromText must set isLastMessageTranslated before either
        // preview path reads it inside buildPreviewText.
        updateLastMessageTime(conversation)
        updateDeliveryStatus(conversation)
        processIncomingMessage(conversation)
        updateFlagsFromText(conversation)
        applyPreview(conversation)
        // Text and reaction threads get their preview here, because createMessageRecord returns
        // null for them and applyPreview then sets nothing.
        val typeValue = conversation.lastMessageContentTypeValue
        if (typeValue == ContentType.Text.toString() || typeValue == ContentType.Reaction.toString()) {
            buildPreviewText(conversation)
        }
    }

    private suspend fun processIncomingMessage(conversationThread: HomeScreenThread) {
        val threadCounts = threadRepository.getThreadTotalCount(conversationThread.messageThreadId)
        // Set to true unless the repository total is exactly 1; a total of 0 or 3, or a null
        // total, all give true.
        conversationThread.isNotificationMuted =  (threadCounts?.toInt() != 1)
    }

    private fun createMessageRecord(conversation: HomeScreenThread): MessagePreview? {
        val messageContentType = conversation.lastMessageContentTypeValue
        val contentJson = conversation.lastMessageContentJSON
        var preview: MessagePreview? = null
        if (messageContentType != null) {
            // A type name with no matching enum constant becomes Unsupported instead of throwing.
            val contentType = try {
                ContentType.valueOf(messageContentType)
            } catch (e: Exception) {
                ContentType.Unsupported
            }
            val isReaction = (contentType == ContentType.Reaction)
            val isTextMessage = (contentType == ContentType.Text)
            val isLastMessageWithReaction = (isTextMessage || isReaction)

            // Text and reaction messages skip the preview provider, so this returns null and their
            // text is built by loadThreadDetails instead.
            if (isLastMessageWithReaction) {
                // preview text is built by loadThreadDetails
            } else if (contentJson != null) {
                try {
                    preview = previewProvider.createPreview(application, contentType)
                    val message = Message(
                        contentType,
                        contentJson,
                        conversation.id
                    )
                    preview?.appMessage = message
                } catch (e: Exception) {
                    // If anything in the try throws, this fallback strips the JSON's outer quotes
                    // and backslashes. When a preview object was already obtained, it attaches
                    // that text instead; failures here are only printed.
                    try {
                        val quoteText = extractQuotedText(contentJson)
                        if (quoteText != null) {
                            val message = Message(
                                contentType,
                                quoteText,
                                conversation.id
                            )
                            preview?.appMessage = message
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
        return preview
    }

    private fun applyPreview(conversation: HomeScreenThread) {
        if (!conversation.lastMessageContentTypeValue.isNullOrEmpty()) {
            // Holds this view model's monitor, so only one thread at a time builds a preview.
            synchronized(this) {
                val preview = createMessageRecord(conversation)
                if (preview != null) {
                    // With text present, the built text replaces the provider's text; the icon is
                    // set either way.
                    if (!conversation.lastMessageTextValue.isNullOrEmpty()) {
                        // buildPreviewText is a suspend function and this method is not, so the
                        // call blocks the current IO thread until the text is built.
                        runBlocking {
                            buildPreviewText(conversation)
                        }
                    } else {
                        conversation.lastMessagePreviewText = preview.previewText
                    }
                    conversation.lastMessagePreviewIcon = preview.previewIcon
                }
            }
        }
    }

    private fun updateFlagsFromText(conversation: HomeScreenThread) {
        val text = conversation.translatedLastMessage
        // Any non-empty translation marks the thread as translated, which makes buildPreviewText
        // use the translation instead of the original text.
        conversation.isLastMessageTranslated =  (!text.isNullOrEmpty())

    }

    //endregion

    //region quote helpers

    private fun getDeletedQuoteText(conversation: HomeScreenThread): String? {
        // Without quote JSON there is no deleted-quote text, so the caller falls back to an empty
        // preview.
        val quoteJsonString = conversation.lastMessageQuoteJSON ?: return null
        return try {
            val parsed = Gson().fromJson(quoteJsonString, QuoteJson::class.java)

            val quoteType = parsed.quoteType

            // Only a Deleted quote yields text: the reaction_deleted string for reactions and the
            // header text for other types. Any other quote type, or JSON that fails to parse,
            // gives null.
            if (quoteType == QuoteType.Deleted) {
                val isReaction = (conversation.lastMessageContentTypeValue == ContentType.Reaction.toString())
                if (isReaction) getApplication<Application>().getString(R.string.reaction_deleted) else conversation.lastMessageHeaderText
            } else null
        } catch (e: Exception) {
            null
        }
    }

    private fun extractQuotedText(text: String): String? {
        // For the input "hello" including its quotes, backslashes are removed and the outer quotes
        // are cut, giving hello. A lone quote character both starts and ends the string, so the
        // length check sends it to null.
        return if (text.startsWith("\"") && text.endsWith("\"") && text.length > 1) {
            val unescaped = text.replace("\\", "")
            unescaped.substring(1, unescaped.length - 1)
        } else null
    }

    //endregion

    //region mentions/content helpers

    private suspend fun resolveMentions(text: String, sender: String?): String {
        // Text without any MENTION_PATTERN match is returned unchanged, which skips the user
        // lookup.
        return if (ChatHelper.MENTION_PATTERN.matcher(text).find()) {
            val result =
                ChatHelper.replaceMentionPattern(
                    text,
                    ChatHelper.MENTION_PATTERN,
                    userRepository,
                    sender
                )
            result?.decodedText.toString()
        } else text
    }

    private suspend fun truncateAndResolveMentions(text: String, sender: String?): String {
        // A 250-character text keeps its first 200 characters, and mentions are resolved only
        // within that cut.
        val truncated = if (text.length > maxPreviewLength) text.substring(
            0,
            maxPreviewLength
        ) else text
        return resolveMentions(truncated, sender)
    }

    private suspend fun buildPreviewText(conversation: HomeScreenThread) {
        val baseText =
            if (conversation.isLastMessageTranslated) conversation.translatedLastMessage else conversation.lastMessageTextValue

        val previewText = when {

            // An empty message shows the deleted-quote text, or nothing at all when
            // getDeletedQuoteText returns null.
            baseText.isNullOrEmpty()  -> {
                // A null from getDeletedQuoteText becomes an empty string.
                getDeletedQuoteText(conversation).orEmpty()
            }

            // Reaction text is not truncated and gets no mention resolution.
            conversation.lastMessageContentTypeValue == ContentType.Reaction.toString() -> {
                var reactionText: String = baseText
                val quoteJsonString = conversation.lastMessageQuoteJSON
                if (quoteJsonString != null) {
                    try {
                        // The prefix is added only when the quote parses and is not Deleted; a
                        // missing or unreadable quote keeps the plain reaction text.
                        if (Gson().fromJson(quoteJsonString, QuoteJson::class.java).quoteType != QuoteType.Deleted) {
                            reactionText = "reacted $reactionText"
                        }
                    } catch (e: Exception) {
                        // unreadable quote: keep the plain text
                    }
                }
                reactionText
            }

            else -> {
                // All other types, text included, are cut to maxPreviewLength, and then mentions
                // are resolved using the sender name.
                truncateAndResolveMentions(
                    baseText,
                    conversation.lastMessageSenderName
                )
            }
        }
        conversation.lastMessagePreviewText = previewText
    }

    //endregion

    //region mute/prefs/delivery/status

    private suspend fun updateUserPreference(type: UserPreferenceTargetType, targetId: String, requestBody: UserPreferenceRequestBody): Boolean {
        return try {
            val resp = preferenceService.updateUserPreference(type, targetId, requestBody)

            // Success means this exact message string; any other message, or any exception,
            // reports false.
            resp.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private suspend fun saveMuteState(chatId: String, unreadCount: Int): Boolean {
        val body = UserPreferenceRequestBody(
            UserPreferenceData(
                muted =  unreadCount == 1
            )
        )
        val success = updateUserPreference(UserPreferenceTargetType.THREAD, chatId, body)
        // The local pinned status is written with the same value only after the server accepts it,
        // so a failed call leaves the local state unchanged.
        if (success) messageRepository.updatePinnedStatusByMessageThreadId( chatId,  unreadCount)
        return success
    }

    private suspend fun updateLastMessageTime(conversation: HomeScreenThread) {
        // Sets titleText from the group name of the root thread; a missing name gives an empty
        // title.
        val lastMessageTime = threadRepository.getGroupNameById(conversation.rootThreadId)
        conversation.titleText= (lastMessageTime.orEmpty())
    }

    private suspend fun updateDeliveryStatus(conversation: HomeScreenThread) {
        val statuses = listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name)

        // Counts this thread's messages for storage.ownerLinkId whose status is ACK_DELIVERED or
        // ARRIVED.
        val unreadCount = draftRepository.countPending(storage.ownerLinkId, statuses, conversation.messageThreadId)

        // A null count from the repository shows as 0.
        conversation.unseenCount = unreadCount ?: 0
    }
    //endregion
}
