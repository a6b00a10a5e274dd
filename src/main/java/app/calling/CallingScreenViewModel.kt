/*
 * Backs the calling screen. It maps a call's group and room ids and participant list onto a local
 * conversation thread, and creates a server-side voip group that is then stored locally. It also
 * uploads the owner's profile picture through a presigned URL and refreshes the stored profile.
 * All database and network work runs in launches on ioCoroutineScope, and each result is posted to
 * LiveData. threadResult, groupCreateResult and userLiveData are single fields reused by every
 * call, so an observer sees whatever the most recent launch posted last. updateParticipantData and
 * getConversation return a fresh LiveData on each call instead.
 */
package app.calling

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.DataHelper
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.ProfileVideoRepository
import app.calls2.UserRepository
import app.logging.FileLogger
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.requests.UpdateParticipantDataRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.PreSignedUploadResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Methods that return LiveData start their work asynchronously and return before it completes.
 * Callers must observe the returned value rather than read it straight away.
 */
class CallingScreenViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val callService =
        networkService.createService(CallNetworkService::class.java) as CallNetworkService
    private val userService =
        networkService.createService(UserService::class.java) as UserService
    /**
     * Read once on first access. resolveGroupThread and isCurrentUserInGroup read
     * storage.backupKey directly and compare it with participant user ids and group member ids.
     */
    val ownerId: String by lazy {
        storage.backupKey
    }
    /**
     * Plain flag held for the screen. Nothing in this class reads it except isActive.
     */
    private var active = false
    private var shareWebLink = ""

    /**
     * Shared by every createGroupConversation call, so a failure from one call can be observed by
     * a later subscriber.
     */
    private val groupCreateResult = MutableLiveData<Resource<ConversationThread>>()

    private val threadDao by lazy {
        ConversationManager(getApplication<MyApp>().database)
    }

    private val fileService =
        networkService.createService(FileService::class.java) as FileService
    private val userRepository by lazy {
        UserRepository(getApplication(), getApplication<MyApp>().database)
    }
    private val userLiveData = MutableLiveData<Resource<User>>()

    /**
     * Used only for the raw PUT to a presigned upload URL. The PUT is restricted to HTTP/1.1, and
     * its read and write each time out after 30 seconds.
     */
    private val httpClient = OkHttpClient.Builder()
        .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .protocols(listOf(Protocol.HTTP_1_1)) 
        .build()

    private val memberDao by lazy {
        ProfileVideoRepository(getApplication<MyApp>().database)
    }
    private val app by lazy {
        getApplication<MyApp>()
    }

    /**
     * Shared by every resolveGroupThread call. findThreadById also posts NEED_GROUP_CREATION to it
     * directly.
     */
    private val threadResult = MutableLiveData<Resource<ConversationThread>>()

    private var currentJob: Job? = null
    private var pending = false
    private val groupService by lazy {
        networkService.createService(GroupService::class.java) as GroupService
    }

    /**
     * resolveGroupThread passes the groupId and roomId here. When they differ, the thread is
     * looked up only by groupId.
     */
    private fun isDifferent(dialedUser: String, currentUser: String): Boolean = dialedUser != currentUser

    fun getGroupCreateResult(): LiveData<Resource<ConversationThread>> {
        return groupCreateResult
    }

    fun getThreadResult(): LiveData<Resource<ConversationThread>> {
        return threadResult
    }

    /**
     * Throws IllegalStateException when the repository has no owner user. findOrCreateDirectThread
     * depends on this rather than checking for null.
     */
    fun getCurrentUser(): User {
        return checkNotNull(userRepository.getOwnerUser()) { "No signed-in user" }
    }

    fun isActive(): Boolean {
        return active
    }

    fun setActive(isActive: Boolean) {
        active = isActive
    }

    fun setShareWebLink(shareWebLinkStr: String) {
        shareWebLink = shareWebLinkStr
    }

    fun getShareWebLink(): String {
        return shareWebLink
    }

    /**
     * Each call creates its own LiveData, so repeated calls do not share results.
     */
    fun getConversation(messageId: String): LiveData<Conversation> {
        val conversation = MutableLiveData<Conversation>()
        ioCoroutineScope.launch {
            val result = threadDao.getConversationByMsgId(messageId)
            conversation.postValue(result)
        }
        return conversation
    }

    /**
     * A null id gives false. Otherwise this checks only whether the user exists in the local user
     * repository.
     */
    private suspend fun checkGroupMembership(participantId: String?): Boolean {
        return participantId?.let {
            userRepository.isUserPresent(it)
        } ?: false
    }

    /**
     * Posts exactly one outcome to threadResult per call: Success with the thread,
     * Failure(NO_SUCH_GROUP), or Failure(NEED_GROUP_CREATION) from findThreadById. For example,
     * participants [owner, bob] with groupId equal to roomId and bob stored locally resolve to a
     * one-to-one thread. If bob is not stored locally, the lookup falls back to groupId.
     */
    fun resolveGroupThread(
        groupId: String,
        roomId: String,
        participants: List<Participant>
    ): LiveData<Resource<ConversationThread>> {

        ioCoroutineScope.launch {
            val distinctParticipants = getDistinctParticipants(participants)

            var thread: ConversationThread? = null
            // findThreadById posts its own failure when nothing is found
            var shouldPostFailure = true

            // Fewer than two distinct non-null users leaves thread null, and NO_SUCH_GROUP is
            // posted.
            if (distinctParticipants.size < 2) {
                FileLogger.d(TAG, "No valid participants")
            } else if (isDifferent(groupId, roomId)) {
                FileLogger.d(TAG, "Dialed user differs from current user, finding existing thread by dialedUser")
                thread = findExistingThread(groupId)
            } else {
                FileLogger.d(TAG, "Dialed user is same as current user, checking for other user")
                val otherUser =
                    distinctParticipants.firstOrNull { it.userId != storage.backupKey }
                val participantId = otherUser?.userId
                var otherUserPresent = false

                // The direct-thread path is taken only for exactly two participants. Larger calls
                // always fall through to the groupId lookup.
                if (distinctParticipants.size == 2 && participantId != null) {
                    if (checkGroupMembership(participantId)) {
                        // If the other user exists locally but this returns null, otherUserPresent
                        // is still true, so the groupId fallback is skipped and NO_SUCH_GROUP is
                        // posted.
                        thread = findOrCreateDirectThread(participantId)
                        otherUserPresent = true
                    }
                }

                if (!otherUserPresent) {
                    // Try finding by groupId
                    thread = findThreadById(groupId)
                    if (thread == null) {
                        // Suppresses the second post, so the NEED_GROUP_CREATION failure already
                        // posted by findThreadById is the last value observers see.
                        shouldPostFailure = false
                    }
                }
            }

            // Skip thread if removed from group or deleted
            if ((thread?.isRemoved == 1) || (thread?.isDeleted == 1)) {
                FileLogger.d(
                    TAG,
                    "L_1 Thread ${thread?.id} is marked removed, skipping navigation"
                )
                // Clearing the thread here turns a found-but-removed thread into a NO_SUCH_GROUP
                // failure. shouldPostFailure is still true on this path, because it is only
                // cleared when no thread was found.
                thread = null
            }

            if (thread != null) {
                FileLogger.d(TAG, "L_1 Thread found getGroupId is ${groupId}")
                threadResult.postValue(Resource.Success(thread))
            } else if (shouldPostFailure) {
                FileLogger.d(TAG, "L_1 No such group with id ${groupId}, post failure")
                threadResult.postValue(Resource.Failure(Exception(NO_SUCH_GROUP)))
            }
        }

        return threadResult
    }

    /**
     * Unlike findExistingThread, this posts NEED_GROUP_CREATION itself when the lookup finds
     * nothing. Callers must not post another failure over it.
     */
    private suspend fun findThreadById(dialedUser: String): ConversationThread? {
        val thread = threadDao.getThreadByGroupId(dialedUser)
        if (thread == null) {
            threadResult.postValue(Resource.Failure(Exception(NEED_GROUP_CREATION)))
        }
        return thread
    }

    private fun getDistinctParticipants(participants: List<Participant>): List<Participant> {
        // distinctBy runs before the null filter, so one entry with a null userId survives
        // deduplication and is then removed. Each remaining userId is unique and non-null, which
        // createGroupConversation relies on for its !! mapping.
        val distinctParticipants = participants
            .distinctBy { it.userId }
            .filter { it.userId != null }
        return distinctParticipants
    }

    private suspend fun findExistingThread(dialedUser: String): ConversationThread? {
        var thread: ConversationThread? = null
        // An empty id skips the query and yields null.
        if (!TextUtils.isEmpty(dialedUser)) {
            thread = threadDao.getThreadByGroupId(dialedUser)
        }
        return thread
    }

    /**
     * Works with the users reached through linkId, not with the owner and participant records
     * themselves. The owner's linkId user and the participant's linkId user must both exist
     * locally. An existing one-to-one thread between their ids is reused; otherwise a new one is
     * created.
     */
    private suspend fun findOrCreateDirectThread(
        participantId: String,
    ): ConversationThread? {

        val currentUser = getCurrentUser()
        val currentUserLinkedId = currentUser.linkId
        val linkedIdUserId = userRepository.getUserByUserId(currentUserLinkedId ?: "")

        val user = userRepository.getUserByUserId(participantId)
        val otherUserId = user?.linkId
        val otherUser = userRepository.getUserByUserId(otherUserId ?: "")

        // A missing linked user on either side ends the lookup with null, and no thread is
        // created.
        if (linkedIdUserId == null || otherUser == null) {
            FileLogger.d(
                TAG, "CreateCommunityResolver thread "
            )
            return null
        }
        val existingDirectThread = threadDao.getOneToOneThread(
            linkedIdUserId.id,
            otherUser.id
        )

        return existingDirectThread
            ?: createOneToOneThread(linkedIdUserId, otherUser)
    }

    /**
     * Inserts the thread, reads it back to set showNotification from the other user's mute flag,
     * then reads it again. This way the caller receives the row as persisted after the update.
     */
    private suspend fun createOneToOneThread(user: User?, otherUser: User?): ConversationThread? {
        FileLogger.d(TAG, "CreateCommunityResolver thread")
        if (user == null || otherUser == null) return null

        val newThread = ConversationThread(
            name = otherUser.name,
            picture = otherUser.picture,
            userIds = listOf(user.id, otherUser.id)
        )

        // The new thread is named after, and pictured with, the other user.
        val threadId = threadDao.insertThreadWithMembers(newThread)
        var thread = threadDao.getThreadById(threadId)
        if (thread != null) {
            thread.showNotification = getShowNotification(otherUser)
            threadDao.updateThread(thread)
        }

        FileLogger.d(TAG, "CreateCommunityResolver thread $thread")
        return threadDao.getThreadById(threadId)
    }

    /**
     * Maps isMuted to the thread's notification flag: isMuted 1 gives 0, and any other value,
     * including 0, gives 1.
     */
    fun getShowNotification(user: User): Int {
        var showNotification = 1
        if (user.isMuted == 1) {
            showNotification = 0
        }
        return showNotification
    }

    /**
     * Sends the room id with a null payload. Success(true) means only that the call returned
     * without throwing. Any exception is logged and posted as Failure carrying the original
     * exception.
     */
    fun updateParticipantData(roomId: String): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()

        ioCoroutineScope.launch {
            try {
                callService.updateParticipantData(
                    UpdateParticipantDataRequest(
                        roomId = roomId,
                        payload = null
                    )
                )
                result.postValue(
                    Resource.Success(true)
                )

            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.e("updateParticipant", "call exception $e")
                result.postValue(
                    Resource.Failure(e)
                )
            }
        }
        return result
    }

    /**
     * Requests the upload URL using the file name that uploadUserAvatar passes in.
     */
    private suspend fun requestPresignedUrl(userId: String, filePath: String): PreSignedUploadResponse {
        return fileService.userAvatarPresignedUpload("$filePath")
    }

    /**
     * Performs a blocking call on the calling thread, so it must run off the main thread. Here it
     * runs inside the IO launch of uploadProfileImage.
     */
    private fun uploadToPresignedUrl(uploadUrl: String, filePath: String): Boolean {
        val file = File(filePath)
        DataHelper.getMimeTypeFromUrl(filePath)
        // The body is always sent as a generic binary stream, whatever the file type.
        val mediaType = "application/octet-stream".toMediaTypeOrNull()
        val requestBody = file.asRequestBody(mediaType)
        val putRequest = Request.Builder()
            .url(uploadUrl)
            .put(requestBody)
            .build()
        val response =  httpClient.newCall(putRequest).execute()

        // Only status 200 counts as success. use closes the response whether or not the check
        // passes.
        return response.use { it.code == 200 }
    }

    /**
     * Returns the presigned URL itself as the image URL, or null when the PUT does not return 200.
     * The !! throws when there is no owner user, and uploadProfileImage's catch reports that as a
     * failure.
     */
    private suspend fun uploadUserAvatar(filePath: String): String? {
        var imageUrl: String? = null
        val userId = userRepository.getOwnerUser()?.userId!!
        val fileName = File(filePath).name
        val presignedUrl = requestPresignedUrl(userId, fileName)
        if (uploadToPresignedUrl(presignedUrl.url, filePath)) {
            imageUrl = presignedUrl.url
        }
        return imageUrl
    }

    /**
     * Order of steps: optional avatar upload and analytics event, then a profile update request,
     * then recording the returned photo, then an optional service start, then saving the rebuilt
     * owner User. Success is posted later from saveUser. Any throw before that point posts a
     * generic Failure and records the exception with Crashlytics.
     */
    fun uploadProfileImage(context: Context, imagePath: String): LiveData<Resource<User>> {
        ioCoroutineScope.launch {
            try {
                var uploadImageUrl: String? = null
                // An empty path skips the upload and the analytics event, but the profile update
                // and save still run.
                if (imagePath.isNotEmpty()) {
                    uploadImageUrl = uploadUserAvatar(imagePath)
                    ChatHelper.logFirebaseEvent(
                        app,
                        "",
                        app.getString(R.string.profile_action_firebase_analytics_content_type),
                        app.getString(R.string.photo_update_firebase_analytics_item_id),
                        "",
                        "select_content"
                    )
                }

                var newUrl: UserDetailsResponse
                val user = userRepository.getOwnerUser()
                // Sends the stored owner's name and email, with null as the second field.
                val updateProfileRequest = UpdateProfileRequest(user?.name, null, user?.email)
                newUrl = userService.updateProfile(updateProfileRequest)!!

                // The response's phone value serves as the gate for the next two steps.
                val userId = newUrl.phone
                val currentImageUrl = newUrl.photo

                if (userId != null && !currentImageUrl.isNullOrEmpty()) {
                    // Recorded only when the response has both a phone value and a non-empty
                    // photo. Its mime type is set to the literal "pending".
                    memberDao.addProfileVideo(
                        uriString = currentImageUrl,
                        mimeType = "pending"
                    )
                }

                // ask ConversationService to update the facecon with the new photo
                if (!uploadImageUrl.isNullOrEmpty()) {
                    // Requires both a successful upload in this call and a non-empty phone value.
                    // The extra carries the photo from the server response, not the presigned URL.
                    userId?.let {
                        if (userId.isNotEmpty()) {
                            try {
                                val intent = Intent(context, ConversationService::class.java)
                                intent.action = "action.update.facecon"
                                intent.putExtra("extra.profile.url", newUrl.photo)
                                ServiceLauncher.start(
                                    context,
                                    intent,
                                    ServiceLauncher.ServiceType.ConversationService
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                FileLogger.e(
                                    "uploadProfileImage",
                                    "startUpdateFaceConService: ${e.stackTraceToString()}"
                                )
                            }
                        }
                    }
                }

                // Built entirely from the server response, so local fields not copied here are
                // whatever updateOwnProfile keeps for them.
                val user3 = User(
                    name = newUrl?.fullName,
                    userId = newUrl?.userId,
                    number = newUrl?.phone,
                    email = newUrl?.email,
                    picture = newUrl.photo
                )
                user3.serverName = newUrl.fullName
                user3.profileVideoList = newUrl.profileVideos
                saveUser(user3)
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.e(TAG, "openUpdateProfileImage 3 $e")
                userLiveData.postValue(Resource.Failure(Exception("Something went wrong")))
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
        return userLiveData
    }

    /**
     * Runs in a separate launch, so the Success post happens after uploadProfileImage's launch has
     * already finished.
     */
    private fun saveUser(user: User) {
        ioCoroutineScope.launch {
            userRepository.updateOwnProfile(user)
            userLiveData.postValue(Resource.Success(user))
        }
    }

    /**
     * Fetches the member list with 0 as the second argument and maps the members' link ids to
     * local user ids for the thread. The group's id, owner, admins, version and raw member ids are
     * stored on the thread. showNotification is 1 unless the group is muted.
     */
    private suspend fun saveGroupThread(success: GroupInfoResponseV2Success): ConversationThread? {
        val members = groupService.getGroupMembers( success.groupId ,0)!!
        val groupMembers = members.groupMembersSuccess
        val ids = userRepository.getIdsByLinkIds(
            groupMembers.groupMembers
        )
        val newGroup = ConversationThread(
            name = success.groupName,
            picture = success.photo,
            userIds = ids
        )
        newGroup.groupId = success.groupId
        newGroup.groupOwner = success.owner
        newGroup.groupAdmins = success.admins
        newGroup.groupVersion = groupMembers.groupVersion
        newGroup.groupMembersUserId = groupMembers.groupMembers

        val threadId = threadDao.insertThreadWithMembers(newGroup)
        val savedThread = threadDao.getThreadById(threadId)
        if (savedThread != null) {
            savedThread.showNotification = if (!success.isMute) 1 else 0
            threadDao.updateThread(savedThread)
        }
        return threadDao.getThreadById(threadId)
    }

    /**
     * Makes its own member request, so createGroupConversation fetches the member list twice: here
     * and again in saveGroupThread.
     */
    private suspend fun isCurrentUserInGroup(success: GroupInfoResponseV2Success): Boolean {
        val members = groupService.getGroupMembers(success.groupId, 0)!!
        val isInGroup = members.groupMembersSuccess.groupMembers.contains(storage.backupKey)
        return isInGroup
    }

    /**
     * Posts exactly one outcome to groupCreateResult. An empty returned groupId, a failed save, or
     * any exception posts GROUP_CREATION_FAILED. A group that does not list the owner posts
     * GROUP_ALREADY_EXIST.
     */
    fun createGroupConversation(
        participants: List<Participant>,
        groupId: String
    ): LiveData<Resource<ConversationThread>> {

        val ioScope = ioCoroutineScope

        ioScope.launch {

            val distinctParticipants = getDistinctParticipants(participants)

            // Safe to unwrap because getDistinctParticipants has already removed null ids.
            val participantIds = distinctParticipants.map { it.userId!! }

            try {
                // With fewer than two participants the title is empty, and the request is still
                // sent.
                val name = buildGroupTitle(distinctParticipants)
                val groupRequest = CreateGroupRequestV2(
                    groupId = groupId,
                    groupName = name,
                    memberHandles = participantIds,
                    groupType = "voip"
                )


                val response = groupService.createGroupV2(groupRequest)!!

                if (response.groupInfoResponseV2Success.groupId.isEmpty()) {
                    FileLogger.e(TAG, "GroupId empty from group creation server response")
                    groupCreateResult.postValue(Resource.Failure(Exception(GROUP_CREATION_FAILED)))

                    // Stops before the membership check and the local save, so nothing is written
                    // for an empty id.
                    return@launch
                }
                if (!isCurrentUserInGroup(response.groupInfoResponseV2Success)) {
                    FileLogger.d(TAG, "Current user not in group")
                    groupCreateResult.postValue(Resource.Failure(Exception(GROUP_ALREADY_EXIST)))
                    return@launch
                }

                // Save the group thread locally
                val thread = saveGroupThread(response.groupInfoResponseV2Success)
                if (thread != null) {
                    groupCreateResult.postValue(Resource.Success(thread))
                } else {
                    // Handle failure
                    groupCreateResult.postValue(Resource.Failure(Exception(GROUP_CREATION_FAILED)))
                }


            } catch (e: Exception) {
                e.printStackTrace()
                groupCreateResult.postValue(Resource.Failure(Exception(GROUP_CREATION_FAILED)))
            }
        }

        return groupCreateResult
    }

    /**
     * Builds a title of at most 50 characters. For 4 participants the suffix is " & 3 others", 11
     * characters, leaving 39 for the first name. A 45-character name is cut to 36 characters plus
     * "...", giving 39 + 11 = 50. With 2 participants the suffix " & 1 other" leaves 40.
     */
    private fun buildGroupTitle(distinctParticipants: List<Participant>): String {
        val count: String
        if (distinctParticipants.size < 2) {
            return ""
        } else if (distinctParticipants.size == 2) {
            count = " & 1 other"
        } else {
            count = " & " + (distinctParticipants.size - 1) + " others"
        }
        var name: String? = distinctParticipants[0].name
        if ((name?.length ?: 0) > 50 - count.length) {
            name = distinctParticipants[0].name?.substring(0, 50 - count.length - 3) + "..."
        } else {
            name = distinctParticipants[0].name
        }
        name += count
        return name

    }

    /**
     * Deduplicates by userId, keeping one null entry if any, then counts the non-null ids. For
     * example, [a, a, null, b] keeps [a, null, b] and returns true because it holds two non-null
     * ids.
     */
    fun hasMultipleUniqueParticipants(participants: List<Participant>): Boolean {
        val seen = HashSet<String?>()
        val uniqueParticipants = participants.filter { participant ->
            seen.add(participant.userId)
        }
        return uniqueParticipants.count { it.userId != null } >= 2
    }

    /**
     * The face video made from the owner's current picture (stored by uploadProfileImage and the
     * relay's answer), or null while there is none.
     */
    suspend fun currentProfileVideo(): ProfileVideo? = withContext(Dispatchers.IO) {
        // Looks up the video whose profile URL equals the owner's stored picture string. It
        // returns null when there is no owner user or the owner has no picture.
        userRepository.getOwnerUser()?.picture?.let { app.database.getProfileVideoDao().findByProfileUrl(it) }
    }

    companion object {
        const val TAG = "CallingScreenViewModel"
        /**
         * These strings travel as the message of the posted Exception, so observers tell failure
         * kinds apart by comparing message text.
         */
        const val NO_SUCH_GROUP = "no_such_group"
        /**
         * Posted only by findThreadById, when no thread matches the groupId on the fallback path.
         */
        const val NEED_GROUP_CREATION = "need_group_creation"
        const val GROUP_CREATION_FAILED = "group_creation_failed"
        /**
         * Posted when the server's member list does not contain the owner's key.
         */
        const val GROUP_ALREADY_EXIST = "group_already_exist"
    }

}
