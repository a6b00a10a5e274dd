/*
 * Edits a group conversation held in conversationThread: adding members under a size limit,
 * changing name, description, announcement and photo, toggling acknowledgements and message
 * restriction, and refreshing an unread count. Each action runs in viewModelScope and calls the
 * server. On success it changes the in-memory thread, writes it to the database, then posts an
 * outcome to a LiveData. conversationThread must be assigned before these actions; most return
 * early or skip work while it is null.
 */
package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.backup.DataHelper
import app.calls2.QuotesRepository
import app.homescreen.ConversationAction
import app.homescreen.GroupUpdateResponse
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.call.status.ChatHelper.Companion.subscribeAckToggle
import app.mute.ConversationPreferenceRepository
import app.upload.FileUploader
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponse

class GroupEditViewModel(application: Application) : GroupProfileViewModel(application) {
    /**
     * The intent must carry the "extra.selected.user" list, since the !! throws when it is
     * missing. Example: a thread with 95 members plus 6 selected users gives 101 in a category
     * other than "large", so a failure is posted and the server is never called. With no thread,
     * the category is "" and the base count is 0, so the limit still applies.
     */
    fun addMembers(intent: Intent) {
        viewModelScope.launch {
            val selectedUsers =
                intent.getParcelableArrayListExtra<User>("extra.selected.user")!!
            val ids = DataHelper.getLinkIds(selectedUsers)

            val threadId = conversationThread?.groupCategory ?: ""
            val prevMemberCount = conversationThread?.memberCount ?: 0
            val currentCount = selectedUsers.size + prevMemberCount
            val categoryIsNotLarge = threadId != "large"

            // Groups that are not in the "large" category may hold at most 100 members
            if (categoryIsNotLarge && currentCount > 100) {
                actionResult.value =
                    Resource.Failure(Exception(getApp().getString(R.string.group_limit_reached)))

                return@launch
            }

            // Every path reassigns result, and it is posted once at the end.
            var result: Resource<GroupUpdateResponse> =
                Resource.Failure(Exception("Added_failed"))

            try {
                val response = addGroupMembers(ids)
                // Success needs a response with a non-empty added list. Only users whose linkId
                // the server returned are written to the thread, but the Success payload carries
                // every selected user.
                result = if (response != null && !response.success?.added.isNullOrEmpty()) {
                    // The members the server added are stored on the thread, as a removal takes them off.
                    val added = selectedUsers.filter { it.linkId in response.success!!.added!! }
                    conversationThread?.let { thread ->
                        thread.userIds = thread.userIds + added.map { it.id }
                        thread.groupMembersUserId = thread.groupMembersUserId + added.mapNotNull { it.linkId }
                        saveThread()
                    }
                    Resource.Success(
                        GroupUpdateResponse(
                            true,
                            ConversationAction.AddMember, selectedUsers
                        )
                    )
                } else {
                    Resource.Failure(Exception("Added_failed"))
                }
            } catch (e: Exception) {
                result =
                    Resource.Failure(Exception("Added_failed"))
                // Observers see only the generic "Added_failed", while the real exception goes to
                // Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            actionResult.value = result
        }
    }

    /**
     * Works as a () -> QuotesRepository factory. Each invoke builds a new repository over the app
     * database, and the cast throws ClassCastException if the application is not MyApp.
     */
    class RepositoryFactoryLambda(private val application: Application) :
        (() -> QuotesRepository) {
        override fun invoke(): QuotesRepository {
            val db = (application as MyApp).database
            return QuotesRepository(db)
        }
    }

    /**
     * Gives the lazy property's JVM getter the name appValue, so it stays separate from any
     * getApp() method on the JVM.
     */
    @get:JvmName("appValue")
    private val app: MyApp by lazy { application as MyApp }

    private val chatRepository: ConversationPreferenceRepository by lazy {
        ConversationPreferenceRepository(application as MyApp)
    }

    private val contactRepository: UserRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }

    /**
     * chatDao and threadDao are separate lazy ConversationManager instances over the same
     * database.
     */
    private val chatDao: ConversationManager by lazy { ConversationManager((application as MyApp).database) }

    private val threadDao: ConversationManager by lazy { ConversationManager((application as MyApp).database) }

    private val groupDao: ConversationThreadRepository by lazy {
        ConversationThreadRepository((application as MyApp).database)
    }

    /**
     * Overrides the base property and starts null; callers must set it before using the update
     * methods.
     */
    override var conversationThread: ConversationThread? = null

    private val groupInfoResult = MutableLiveData<Resource<Any?>>()

    /**
     * Shared by toggleGroupAck and toggleMessageRestriction. A null value means an exception
     * occurred.
     */
    private val groupAckUpdateResult = MutableLiveData<GroupInfoResponse?>()


    /**
     * Writes the same thread through groupDao and then threadDao. It does nothing when no thread
     * is set and must run inside a coroutine.
     */
    suspend fun saveThread() {
        conversationThread?.let { groupDao.updateThread(it) }
        conversationThread?.let { threadDao.updateThread(it) }
    }

    /**
     * Returns the launched Job. With a photo, the thread must be non-null because of the !! on
     * groupId. Without one, only text changes can trigger a server call.
     */
    fun updateGroupInfo(
        groupName: String,
        groupInfo: String,
        announcement: String,
        photoPath: String
    ) = viewModelScope.launch {
        try {
            if (photoPath.length > 0) {
                // The photo is uploaded first so that its URL is sent together with the other changes
                val fileUploader = FileUploader(app)
                val photoId = conversationThread!!.groupId
                // An upload that yields no URL fails the save; the catch posts the failure.
                val uploadedUrl: String = fileUploader.uploadToPublicBucketFilePath(photoPath, "photo", photoId, "group")
                    ?: error("The group photo was not uploaded")

                // A non-empty uploaded URL alone makes hasChanges true, so the server call happens
                // even when no text changed.
                if (hasChanges(groupName, groupInfo, announcement, uploadedUrl)) {
                    // Only text that is non-empty and differs from the thread is sent; everything
                    // else goes as null. Example: entering the current name sends a null name.
                    val name: String? = if (isNameChanged(groupName)) groupName else null
                    val description: String? = if (isInfoChanged(groupInfo)) groupInfo else null
                    val updatedAnnouncement: String? = if (isAnnouncementChanged(announcement)) announcement else null

                    val response: GroupInfoResponse? = updateGroupOnServer(
                        name,
                        description,
                        updatedAnnouncement,
                        null,
                        groupPhoto = uploadedUrl
                    )

                    // The server's values overwrite all four thread fields, including those not
                    // sent. A null response leaves the thread unchanged.
                    response?.let {
                        conversationThread?.apply {
                            this.name = it.groupName
                            groupInformation = it.groupDescription
                            groupAnnouncement = it.groupAnnouncement
                            picture = it.groupPhoto
                        }
                        saveThread()
                    }
                }
            } else if (hasChanges(groupName, groupInfo, announcement, null as String?)) {
                val name = if (isNameChanged(groupName)) groupName else null
                val description = if (isInfoChanged(groupInfo)) groupInfo else null
                val updatedAnnouncement = if (isAnnouncementChanged(announcement)) announcement else null

                val response = updateGroupOnServer(
                    name,
                    description,
                    updatedAnnouncement,
                    null,
                    groupPhoto = null
                )

                response?.let {
                    conversationThread?.apply {
                        this.name = it.groupName
                        groupInformation = it.groupDescription
                        groupAnnouncement = it.groupAnnouncement
                        picture = it.groupPhoto
                    }
                    saveThread()
                }
            }

            // Success is posted whenever no exception occurs, including when nothing changed or
            // the server returned null.
            groupInfoResult.value = Resource.Success(null)

        } catch (e: Exception) {
            e.printStackTrace()
            // Observers receive a generic message; the real exception is printed and sent to
            // Crashlytics.
            groupInfoResult.value = Resource.Failure(
                Exception("Failed to update group info")
            )
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    val groupInfoResultLiveData: LiveData<Resource<Any?>> get() = groupInfoResult

    private val unreadCountResult = MutableLiveData<Int>()

    val unreadCountResultLiveData: LiveData<Int> get() = unreadCountResult

    val groupAckUpdateResultLiveData: LiveData<GroupInfoResponse?> get() = groupAckUpdateResult

    /**
     * Returns without launching anything when no thread is set. False calls
     * refreshThreadMembership and true calls refreshConversation; the count either returns is
     * posted.
     */
    fun getUnreadCount(refreshConversation: Boolean = false) {
        val thread = conversationThread ?: return

        viewModelScope.launch {
            val count = if (!refreshConversation) {
                chatRepository.refreshThreadMembership(contactRepository, thread.id)
            } else {
                chatRepository.refreshConversation(contactRepository, thread.id)
            }
            unreadCountResult.value = count
        }
    }

    /**
     * Any ackEnabled other than 1 counts as off. Example: 0 gives newAck 1 and sends true as the
     * sixth argument.
     */
    fun toggleGroupAck() {
        val thread = conversationThread ?: return

        viewModelScope.launch {
            try {
                val newAck = if (thread.ackEnabled == 1) 0 else 1
                val ackEnabled = thread.ackEnabled != 1

                val result = updateGroupOnServer(null, null, null, null, null, ackEnabled)

                // Only a non-null server result changes local state, in this order: store the
                // flag, subscribe, update the modified time, then set result.ackEnabled so
                // observers see the new value. A null result posts nothing.
                if (result != null) {
                    thread.ackEnabled = newAck
                    threadDao.updateThread(thread)
                    subscribeAckToggle(app, thread.groupId, newAck)
                    chatDao.updateThreadModifiedAt(thread.id)
                    result.ackEnabled = newAck == 1

                    groupAckUpdateResult.value = result
                }
            } catch (e: Exception) {
                e.printStackTrace()
                groupAckUpdateResult.value = null
            }
        }
    }

    fun toggleMessageRestriction() {
        val thread = conversationThread ?: return

        viewModelScope.launch {
            try {
                // A null or empty restriction becomes "restricted", and any other value becomes
                // "", which is sent as the fifth argument.
                val newRestriction = if (thread.messageRestriction.isNullOrEmpty()) "restricted" else ""

                val result = updateGroupOnServer(null, null, null, null, newRestriction)

                // As with the ack toggle, the thread is updated only after a non-null result, and
                // that result is posted to the same LiveData.
                if (result != null) {
                    thread.messageRestriction = newRestriction
                    threadDao.updateThread(thread)
                    groupAckUpdateResult.value = result
                }
            } catch (e: Exception) {
                e.printStackTrace()
                groupAckUpdateResult.value = null
            }
        }
    }


    /**
     * Empty input never counts as a change, so this path cannot clear a field. With no thread set,
     * any non-empty text counts as a change.
     */
    fun hasChanges(name: String, info: String, announcement: String, photo: String?): Boolean {
        return  (name.isNotEmpty() && name != conversationThread?.name) ||
                (info.isNotEmpty() && info != conversationThread?.groupInformation) ||
                (announcement.isNotEmpty() && announcement != conversationThread?.groupAnnouncement) ||
                !photo.isNullOrEmpty()
    }

    /**
     * These predicates pick which fields updateGroupInfo sends; they match the text checks in
     * hasChanges.
     */
    fun isNameChanged(name: String) = name.isNotEmpty() && name != conversationThread?.name

    fun isInfoChanged(info: String) = info.isNotEmpty() && info != conversationThread?.groupInformation

    fun isAnnouncementChanged(announcement: String) =
        announcement.isNotEmpty() && announcement != conversationThread?.groupAnnouncement
}
