package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.homescreen.ConversationAction
import app.homescreen.GroupUpdateResponse
import app.reporting.ErrorReporter
import app.util.DateTimeUtil
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.models.MentionUser
import com.selmetro.signalmessenger.netutils.requests.DataLanguage
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceResponse
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceLauncher
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch

class ConversationViewModel(
    val app: Application
) : BaseAndroidViewModel(app) {
    var lastMessageIdLiveData: LiveData<Long> = MutableLiveData<Long>()

    var unreadCountLiveData: LiveData<Long> = MutableLiveData<Long>()

    fun getConversationIdLive(): LiveData<Long> = unreadCountLiveData

    fun getTimestampLive(): LiveData<Long> = lastMessageIdLiveData

    private val idObserver: Observer<Long> = object : Observer<Long> {
        override fun onChanged(value: Long?) {

            (reloadConversations(this))
        }
    }

    fun getMessageIdLiveData(): MutableLiveData<String> = errorLiveData

    private var parentThread: ConversationThread? = null

    var resourceLiveData: MutableLiveData<Resource<GroupUpdateResponse>> = MutableLiveData()

    var memberLinkIds: List<String> = emptyList()

    private lateinit var memberIdsLiveData: LiveData<List<String>>

    private val mentionsObserver = Observer<List<String>> { ids ->

        val safeIds = ids ?: emptyList()

        memberLinkIds = safeIds
    }

    private lateinit var conversationThread: ConversationThread

    private lateinit var conversations: MutableList<Conversation>

    var idLiveData: LiveData<Long>? = null

    private var pageCount: Int = 0

    var isBusy = false
    private val busyState = MutableLiveData<Boolean>()
    fun getBusyState(): MutableLiveData<Boolean> {
        return busyState
    }

    fun setPageIndex(index: Int) {
        pageCount = index
    }

    var members = emptyList<User>()
    private var pendingCount = 0

    fun getUnreadCount(): Int = pendingCount
    private val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
    var errorLiveData: MutableLiveData<String> = MutableLiveData()
    lateinit var searchQuery: String

    fun removeObservers() {
        // memberIdsLiveData is lateinit, so this throws if called before it is assigned.
        memberIdsLiveData.removeObserver(mentionsObserver)

        idLiveData?.removeObserver(idObserver)
        super.onCleared()
    }

    /**
     * This is a linear scan that returns the first matching index, or -1 when absent.
     * conversations must be assigned before this is called.
     */
    fun indexOfMessage(messageId: String): Int {
        for ((index, m) in conversations.withIndex()) {
            if (m.messageId == messageId) {
                return index
            }
        }
        return -1
    }

    fun resolveMentions(message: String): String {
        val mentionUsers = mutableMapOf<String, MentionUser>()
        val uniqueUserIds = mutableListOf<String>()
        val pattern = ConversationService.MENTION_PATTERN

        val matcher = pattern.matcher(message)
        while (matcher.find()) {
            val match = matcher.group()
            try {

                // drop the two-character prefix and the trailing character
                val userId = match.substring(2, match.length - 1)

                val user = userRepository.getUserByUserId(userId)

                // An unknown user still gets an entry, with an empty server name.
                val serverName = user?.serverName ?: ""
                // The map is keyed by user id, so repeated mentions of one user collapse into one
                // entry.
                mentionUsers[userId] = MentionUser(userId, serverName)
                uniqueUserIds.add(userId)

            } catch (e: Exception) {
                logger?.logException(e)
            }
        }

        // The result is the JSON of the mention map, not the message text.
        val jsonMentionString = jsonMapper.toJson(mentionUsers)

        return jsonMentionString
    }

    fun setPendingPosition(position: Int?) {
        pendingPosition = position

    }

    private var pendingPosition: Int? = null


    fun checkUserExists(
        userId: String,
        successCallBack: () -> Unit,
        failureCallBack: () -> Unit
    ) {
        // The network and database work runs on the IO scope. Both callbacks are posted back to
        // the UI scope.
        ioCoroutineScope.launch {
            val isSuccess = setUserPreferenceForUser(userId)
            if (isSuccess) {
                userRepository.removeUser(userId)

                val user = userRepository.getUserByUserId(userId)
                user?.name ?: ""

                // The thread's modified time is bumped and saved only when the preference update
                // succeeded.
                conversationThread.modifiedAt = DateTimeUtil.currentTime()
                threadRepository.updateThread(conversationThread)
                uiCoroutineScope.launch { successCallBack() }
            } else {
                uiCoroutineScope.launch { failureCallBack() }
            }
        }
    }

    private suspend fun setUserPreferenceForUser(userId: String): Boolean {

        val userPreferenceData = UserPreferenceData(
            followMeFromGroup = true
        )
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            data = userPreferenceData
        )

        try {
            val response = userPreferenceService.
            updateUserPreference(
                targetType = UserPreferenceTargetType.USER,
                targetId = userId,
                body = userPreferenceRequestBody
            )
            val userPreferenceResponse: UserPreferenceResponse =
                response
            // Success depends on an exact match of the server's message text. Any other wording,
            // or an exception in the call, makes this method return false.
            return userPreferenceResponse.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return false


    }

    private suspend fun updatePreference(
        targetType: UserPreferenceTargetType,
        targetId: String?,
        body: UserPreferenceRequestBody
    ): Boolean {
        try {
            val response = userPreferenceService.
            updateUserPreference(
                targetType = targetType,
                targetId = targetId,
                body = body
            )
            val userPreferenceResponse: UserPreferenceResponse =
                response
            // Exceptions are printed and turned into a false result, so callers see one failure
            // path.
            return userPreferenceResponse.userPreferenceSuccessInfo.message == "User preferences updated successfully"

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private suspend fun updateGroupPreference(userThread: ConversationThread, dndFlag: Int): Boolean {
        // Only 1 turns do-not-disturb on. Any other value sends false, yet the raw flag is still
        // what gets saved locally on success.
        val dnd = dndFlag == 1 // It means it comes from don't disturb me

        val userPreferenceData = UserPreferenceData(
            dontDisturbMe = dnd
        )
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            data = userPreferenceData
        )

        val preference = updatePreference(
            targetType = UserPreferenceTargetType.GROUP,
            targetId = userThread.groupId,
            body = userPreferenceRequestBody
        )
        // The local preference is written only after the server accepts it, so a failed request
        // leaves local state unchanged.
        if (preference) {
            threadRepository.saveGroupPreference(userThread.id, dndFlag)
        }
        return preference
    }

    private suspend fun updateThreadPreference(userThread: ConversationThread?, dndFlag: Int): Boolean {
        val dnd = dndFlag == 1 // It means it comes from don't disturb me

        val userPreferenceData = UserPreferenceData(
            dontDisturbMe = dnd
        )
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            data = userPreferenceData
        )

        // A null thread sends a null target id. The same null is passed to the member count call
        // on success.
        val preference = updatePreference(
            targetType = UserPreferenceTargetType.THREAD,
            targetId = userThread?.messageThreadId,
            body = userPreferenceRequestBody
        )
        if (preference) {
            threadRepository.countThreadMembers(
                userThread?.messageThreadId,
                dndFlag
            )

        }
        return preference
    }

    fun updateLanguage(enabled: Boolean, languageName: String) {
        ioCoroutineScope.launch {
            val translationToggleReqBody = UserPreferenceRequestBody(
                dataLanguage = DataLanguage(
                    languageEnabled = enabled,
                    languageName = languageName
                )
            )
            // The Boolean result is not used here.
            updatePreference(
                targetType = UserPreferenceTargetType.USER,
                targetId = currentUser.userId,
                body = translationToggleReqBody
            )
        }
    }

    fun leaveGroup() {
        ioCoroutineScope.launch {
            try {
                val user = currentUser
                val response = removeMemberFromGroup(user)
                // A null result from the removal posts a generic failure instead of success.
                if (response != null) {
                    resourceLiveData.postValue(
                        Resource.Success(

                            GroupUpdateResponse(
                                success = true,
                                action = ConversationAction.LeaveFromGroup
                            )
                        )
                    )
                    // Returning here keeps the failure below from also being posted after a
                    // success.
                    return@launch

                }
                resourceLiveData.postValue(Resource.Failure(Exception("An error occurred!")))
            } catch (ex: Exception) {
                ex.printStackTrace()
                val err = Exception("An error occurred " + ex.message)
                resourceLiveData.postValue(Resource.Failure(err))

                // Exceptions are both posted to observers as a failure and sent to the error
                // reporter.
                ErrorReporter.getInstance().report(ex)
            }
        }

    }

    val replyThread: ConversationThread?
        get() = parentThread

    fun processMessageInBackground(messageId: String) {
        // The executor has a single thread, so submitted messages are processed one at a time in
        // submission order.
        executor.submit {
            processMessage(messageId)
        }
    }

    fun setWebSocketAckEnabled(context: Context, connectFlag: Int) {
        // Nothing is started for a thread without a group id. conversationThread must already be
        // assigned, or this throws.
        if (conversationThread.groupId.isNotEmpty()) {
            val threadServiceIntent = Intent(context, ConversationService::class.java).apply {
                action = "connect_to_web_socket_for_ack_enabled_disabled"
                putExtra("group.id", conversationThread.groupId)
                putExtra("web_socket_connect_disconnect_flag", connectFlag)
            }
            ServiceLauncher.start(
                context,
                threadServiceIntent,
                ServiceLauncher.ServiceType.ConversationService
            )
        }
    }


}
