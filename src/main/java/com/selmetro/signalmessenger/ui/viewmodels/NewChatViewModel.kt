package com.selmetro.signalmessenger.ui.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls.CallNetworkServiceHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.homescreen.InviteState
import app.homescreen.NewChatHeaderItem
import app.homescreen.UserContainer
import app.homescreen.UserContainerType
import app.logging.FileLogger
import com.ccp.comm.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import com.selmetro.signalmessenger.netutils.responses.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The new-chat screen's model: the contact list (contacts on the app, then phone contacts to invite),
 * the header actions, invites, the one-to-one thread a chosen contact opens and the video room that
 * the screen creates and joins.
 */
@HiltViewModel
class NewChatViewModel @Inject constructor(application: Application) : BaseAndroidViewModel(application) {

    /** Told when the contact list could not be loaded. */
    interface Listener {
        fun onAction()
    }

    companion object {
        private const val TAG = "NewChatViewModel"
    }

    @Inject
    lateinit var callNetworkServiceHelper: CallNetworkServiceHelper

    var listener: Listener? = null

    private val app = application as MyApp

    private val conversationManager: ConversationManager by lazy { ConversationManager(app.database) }

    /** The contact whose call button was pressed, kept while the call permission is asked. */
    var currentUser: User? = null

    /** Ids of the phone contacts whose invite is on its way. */
    val pendingInviteIds = LinkedHashSet<Long>()

    private val selectedUsers = ArrayList<User>()

    private val contacts = MutableLiveData<List<UserContainer>>()
    val contactsLiveData: LiveData<List<UserContainer>> get() = contacts

    /** The created room's link; joinRoom keeps it for the call screen. */
    var roomName: String? = null
    var deepLinkUri: Uri? = null
    var roomId: String? = null
    var roomLink: String? = null
    private var plugins: List<JanusPluginInfo> = emptyList()
    val pluginInfos: List<JanusPluginInfo> get() = plugins

    fun setPluginInfos(pluginInfos: List<JanusPluginInfo>) {
        plugins = pluginInfos
    }

    /** Users already chosen (the members of a group that is being added to), shown as selected. */
    fun setSelectedUsers(users: ArrayList<User>) {
        selectedUsers.clear()
        selectedUsers.addAll(users)
    }

    /** The header actions, by the tags that NewChatActivity.onHeaderSelected handles. */
    fun getHeaders(): LiveData<List<NewChatHeaderItem>> = MutableLiveData(
        listOf(
            NewChatHeaderItem(R.drawable.ic_group_placeholder, app.getString(R.string.new_group), 1),
            NewChatHeaderItem(R.drawable.ic_group_call_avater, app.getString(R.string.create_room), 2),
            NewChatHeaderItem(R.drawable.avatar_contact, app.getString(R.string.new_contact), 3),
            NewChatHeaderItem(R.drawable.ic_web_group_avatar, app.getString(R.string.visit_world), 4),
            NewChatHeaderItem(R.drawable.ic_default_group_image, app.getString(R.string.mini_apps), 5),
            NewChatHeaderItem(R.drawable.ic_use_contact_help, app.getString(R.string.invite_friends), 6)
        )
    )

    /** Reads the contacts from the database: those on the app first, then the phone contacts to invite. */
    fun refreshAll() {
        ioCoroutineScope.launch {
            try {
                val selectedIds = selectedUsers.map { it.id }.toSet()
                val onApp = app.database.getUserDao().getSignedUpContactUsers(app.persistenceStorage.ownerLinkId)
                val notOnApp = app.database.getUserDao().getNotSignedUpContactUsers()
                val items = ArrayList<UserContainer>()
                if (onApp.isNotEmpty()) {
                    items.add(UserContainer(null, UserContainerType.SECTION, section = app.getString(R.string.all_contacts)))
                    onApp.forEach { user ->
                        user.selected = user.id in selectedIds
                        items.add(UserContainer(user, UserContainerType.IN_COMM_CHAT_CONTACT))
                    }
                }
                if (notOnApp.isNotEmpty()) {
                    items.add(UserContainer(null, UserContainerType.SECTION, section = app.getString(R.string.phone_contacts)))
                    notOnApp.forEach { user ->
                        items.add(UserContainer(user, UserContainerType.NOT_COMM_CHAT_CONTACT, inviteStateOf(user)))
                    }
                }
                contacts.postValue(items)
            } catch (e: Exception) {
                FileLogger.log(TAG, "contacts not loaded: $e")
                withContext(Dispatchers.Main) { listener?.onAction() }
            }
        }
    }

    // An invite on its way shows as INVITING; a contact invited before (a count above 0) as INVITED.
    private fun inviteStateOf(user: User): InviteState = when {
        synchronized(pendingInviteIds) { pendingInviteIds.contains(user.id) } -> InviteState.INVITING
        (user.inviteCount ?: 0) > 0 -> InviteState.INVITED
        else -> InviteState.NOT_INVITED
    }

    /**
     * Sends the app's SMS invite to a phone contact. On success the contact's invite count and time
     * are stored and the updated user is posted; on any failure a Failure.
     */
    fun inviteUser(user: User): LiveData<Resource<User>> {
        val result = MutableLiveData<Resource<User>>()
        synchronized(pendingInviteIds) { pendingInviteIds.add(user.id) }
        ioCoroutineScope.launch {
            try {
                val userService = networkService.createService(UserService::class.java) as UserService
                val response = userService.inviteToCommChat(user.number ?: "")
                if (response?.isSuccessful != true) {
                    throw IllegalStateException("Invite failed: ${response?.code()}")
                }
                user.inviteCount = (user.inviteCount ?: 0) + 1
                user.lastInvitedAt = System.currentTimeMillis()
                app.database.getUserDao().updateUser(user)
                result.postValue(Resource.Success(user))
            } catch (e: Exception) {
                FileLogger.log(TAG, "invite failed: $e")
                result.postValue(Resource.Failure(e))
            } finally {
                synchronized(pendingInviteIds) { pendingInviteIds.remove(user.id) }
            }
        }
        return result
    }

    /** The thread of a group that the search found, read from the database. */
    fun loadConversationThread(conversationId: Long): LiveData<ConversationThread?> {
        val result = MutableLiveData<ConversationThread?>()
        ioCoroutineScope.launch {
            result.postValue(conversationManager.getThreadById(conversationId))
        }
        return result
    }

    /**
     * The thread of these members: the one that exists already, else a new one with this name and
     * picture.
     */
    suspend fun createConversation(name: String?, picture: String?, userIds: List<Long>): ConversationThread? {
        val threads = conversationManager.getThreadsByUserIds(userIds)
        if (threads.isNotEmpty()) return threads[0]
        val createdId = conversationManager.insertThreadWithMembers(ConversationThread(name, picture, userIds))
        return conversationManager.getThreadById(createdId)
    }

    /** Creates a video room on the call server; the LiveData gets one Success or Failure. */
    fun createVideoRoom(): LiveData<Resource<JanusCreateRoomResponse>> {
        val result = MutableLiveData<Resource<JanusCreateRoomResponse>>()
        ioCoroutineScope.launch {
            try {
                val response = callNetworkServiceHelper.createRoom(
                    meetingId = "",
                    type = "VIDEO".lowercase(Locale.getDefault()),
                    participantIdentities = emptyList(),
                    maxParticipantSize = 100,
                    groupId = ""
                )
                result.postValue(Resource.Success(response))
            } catch (throwable: Throwable) {
                result.postValue(Resource.Failure(Exception(throwable.message)))
            }
        }
        return result
    }

    fun logCreateRoomEvent() {
        app.logAnalyticsEvent(
            "", "call", app.getString(R.string.firebase_event_create_room_item_id), "",
            FirebaseAnalytics.Event.SELECT_CONTENT
        )
    }

    /**
     * Reads the room from deepLinkUri: its last path segment is the room id and the whole link is
     * kept. False when there is no link or it names no room.
     */
    fun parseRoomDeepLink(): Boolean {
        val uri = deepLinkUri ?: return false
        val id = uri.lastPathSegment
        if (id.isNullOrEmpty()) return false
        roomId = id
        roomLink = uri.toString()
        return true
    }

    private val profileRepository by lazy { UserRepository(app, app.database) }

    /** The signed-in user as the database holds it; a saved profile shows at once. */
    val currentUserLiveData: LiveData<User> by lazy { profileRepository.observeOwnerUser() }

    /** Reads the signed-in user from the server (GET v2/user/{id}) and stores its name, photo and announcement. */
    fun refreshCurrentUser() {
        ioCoroutineScope.launch {
            try {
                val owner = profileRepository.getOwnerUser() ?: return@launch
                val userService = networkService.createService(UserService::class.java) as UserService
                val details = userService.getUserDetailInfoV2(owner.userId ?: return@launch, false)?.response ?: return@launch
                owner.name = details.fullName
                owner.picture = details.photo
                owner.userAnnouncement = details.userAnnouncement
                profileRepository.updateOwnProfile(owner)
            } catch (e: Exception) {
                FileLogger.e(TAG, "refreshCurrentUser: ${e.message}")
            }
        }
    }

    /** Removes the profile picture (update-profile with an empty photo); true once the server took it. */
    fun checkProfileResult(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        ioCoroutineScope.launch {
            try {
                val owner = profileRepository.getOwnerUser()!!
                val userService = networkService.createService(UserService::class.java) as UserService
                userService.updateProfile(UpdateProfileRequest(owner.name, "", owner.email, userAnnouncement = owner.userAnnouncement))
                owner.picture = null
                profileRepository.updateOwnProfile(owner)
                result.postValue(true)
            } catch (e: Exception) {
                result.postValue(false)
            }
        }
        return result
    }

    /**
     * Uploads the cropped picture (user/avatar/presigned-upload, then a PUT of the file to the URL) when
     * imagePath is not empty, then sends name, email, photo and announcement to user/update-profile and stores
     * them on the signed-in user.
     */
    fun updateProfile(
        context: Context, name: String, email: String?, imagePath: String,
        isEdit: Boolean, isUpdate: Boolean, announcement: String
    ): LiveData<Resource<User>> {
        val result = MutableLiveData<Resource<User>>()
        ioCoroutineScope.launch {
            try {
                var photo: String? = null
                if (imagePath.isNotEmpty()) {
                    val file = File(imagePath)
                    val fileService = networkService.createService(FileService::class.java) as FileService
                    val upload = fileService.userAvatarPresignedUpload(file.name)
                    val request = okhttp3.Request.Builder().url(upload.url)
                        .put(file.asRequestBody("application/octet-stream".toMediaTypeOrNull())).build()
                    okhttp3.OkHttpClient().newCall(request).execute().use { if (it.code != 200) throw Exception("Upload failed") }
                    photo = upload.fileId
                }
                val userService = networkService.createService(UserService::class.java) as UserService
                val response = userService.updateProfile(UpdateProfileRequest(name, photo, email, userAnnouncement = announcement))
                val owner = profileRepository.getOwnerUser()!!
                owner.name = response?.fullName ?: name
                owner.picture = response?.photo ?: owner.picture
                owner.userAnnouncement = announcement
                owner.email = email ?: owner.email
                // updateOwnProfile would keep the stored email, so the whole row is written.
                app.database.getUserDao().updateUser(owner)
                result.postValue(Resource.Success(owner))
            } catch (e: Exception) {
                result.postValue(Resource.Failure(Exception("Something went wrong")))
            }
        }
        return result
    }
}
