/*
 * Creates a chat group for the owner and the selected users, and publishes the outcome through
 * groupResult. createGroup runs on the IO coroutine scope. It checks the member limit, creates the
 * group on the server, adds members in batches and can upload an avatar through a pre-signed URL.
 * It then fetches the server member list and stores a group thread in the local database. Callers
 * fill selectedUsers before calling createGroup, because it reads that list from a background
 * coroutine.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.DataHelper
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.requests.AddGroupMemberRequest
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.PreSignedUploadResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import conversation.group.GroupThreadFactory
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody.Companion.asRequestBody
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import java.io.File
import java.util.concurrent.TimeUnit

class GroupCreateViewModel(application: Application) : BaseAndroidViewModel(application) {
    private val tag = "UserListForGroupViewMod"
    var selectedUsers: ArrayList<User> = ArrayList()
    private var currentUser : User? =null
    /**
     * Written only with postValue, because every write happens on the IO coroutine rather than the
     * main thread.
     */
    private val groupResultMutable = MutableLiveData<Resource<ConversationThread>>()
    val groupResult : LiveData<Resource<ConversationThread>>
        get() = groupResultMutable


    /**
     * The repositories and the group service are built on first access, so they are not created
     * when the view model is constructed.
     */
    private val conversationRepositoryLazy by lazy { UserRepository(application, (application as MyApp).database) }
    private val groupServiceLazy by lazy { networkService.createService(GroupService::class.java) as GroupService }
    private val conversationDaoLazy by lazy { ConversationManager((application as MyApp).database) }
    private val threadDaoLazy by lazy { ConversationThreadRepository((application as MyApp).database)}
    private val appLazy by lazy { application as MyApp }
    private val app: MyApp
        get() = appLazy
    val conversationDao: ConversationManager
        get() =conversationDaoLazy
    val threadDao: ConversationThreadRepository
        get() =threadDaoLazy
    val groupService: GroupService
        get() =groupServiceLazy
   private val conversationRepository: UserRepository
        get() =conversationRepositoryLazy

    /**
     * Unlike the lazy members above, this service is created eagerly during construction.
     */
    private val fileService: FileService = networkService.createService(FileService::class.java) as FileService
     /**
      * Separate client used only for the raw pre-signed upload, with 30-second read and write
      * timeouts and HTTP/1.1 only.
      */
     private val httpClient : OkHttpClient= OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()

    fun createGroup(name: String, imageFilePath:String, description: String?) {
        ioCoroutineScope.launch {

            // Link ids are the members sent to the server. The user ids built below are used for
            // the size check and the local thread.
            val memberList = DataHelper.getLinkIds(selectedUsers)

            currentUser = conversationRepository.getOwnerUser()
            // The !! means a null owner ends the coroutine with an exception outside the try
            // block, so no Failure is posted.
            val members = DataHelper.getUserIds(currentUser!!, selectedUsers)
            // Groups other than "large" are limited to 100 members
            if (members.size > 100&&description!="large") {
                groupResultMutable.postValue(
                    Resource.Failure(Exception(app.getString(com.ccp.comm.R.string.group_limit_reached)))
                )
                return@launch
            }


            var response: GroupInfoResponseV2? = null
            var groupId =""
            try {
                // The description also serves as the group type. A null description is passed
                // explicitly, so createGroupRemote receives null rather than its "small" default.
                // The avatar URL starts empty because uploading needs the new group id.
                response = createGroupRemote(name, memberList, "", currentUser?.userId, description)
                groupId = response.groupInfoResponseV2Success.groupId
                // The Boolean upload result is not checked here; only a thrown exception reaches
                // the catch block.
                if(imageFilePath.isNotEmpty()){ uploadAvatarFile(groupId, imageFilePath)}

            } catch (e: Exception) {
                e.printStackTrace()
                ErrorReporter.getInstance().recordException(e)
                // A group that was created is still saved when only its avatar upload failed.
                if (groupId.isEmpty()) {
                    groupResultMutable.postValue(Resource.Failure(Exception("Failed to create group")))
                    return@launch
                }
            }

            val groupInfo = response?.groupInfoResponseV2Success
            // If groupId is set but the response is null, nothing is saved and nothing is posted.
            if (groupId.isNotEmpty() && groupInfo != null) {
                saveGroupThread(groupInfo,members)
            }

        }
    }

    private suspend fun createGroupRemote(
        groupName: String,
        memberList: List<String>,
        avatarUrl: String,
        creatorId: String? = "",
        groupType: String?="small"
    ): GroupInfoResponseV2 {
        // Step 1: Create group first
        val response = groupService.createGroupV2(
            CreateGroupRequestV2(
                null, creatorId, groupName, avatarUrl, groupType = groupType
            )
        )

        // The group must exist before members can be added, because each batch call needs its id.
        val groupId = response!!.groupInfoResponseV2Success.groupId

        // Step 2: Add members in batches
        memberList.chunked(20).forEach { batch ->
            groupService.addGroupMemberV2(
                groupId,
                AddGroupMemberRequest( batch)
            )
        }

        return response
    }

    private suspend fun uploadGroupAvatar(groupId: String, fileName: String): PreSignedUploadResponse {
        return  fileService.groupAvatarPresignedUpload(groupId, fileName)
    }

    /**
     * Asks the server for a pre-signed URL named after the file, then sends the bytes. A failing
     * pre-sign call throws instead of returning false.
     */
    suspend fun uploadAvatarFile(groupId: String, filePath: String): Boolean {

        val file = File(filePath)
        val presignedUrlRes = uploadGroupAvatar(groupId, file.name)
        return uploadFile(presignedUrlRes.url, filePath)

    }

    // Sends the file to the pre-signed URL and reports whether the server answered 200
    private fun uploadFile(presignedUrl: String, filePath: String): Boolean {

        val file = File(filePath)
        val mediaType = "application/octet-stream".toMediaTypeOrNull()
        val requestBody = file.asRequestBody(mediaType)

        val request = okhttp3.Request.Builder()
            .url(presignedUrl)
            .post(requestBody)
            .build()
        // execute blocks the calling thread, and use closes the response body. Any code other than
        // 200 returns false, for example a 204.
        httpClient.newCall(request).execute().use { uploadResponse ->
        if (uploadResponse.code == 200) {
            return true
        } else {
            return false
        }
        }


    }
    private suspend fun saveGroupThread(groupInfo: GroupInfoResponseV2Success,memberList: ArrayList<Long>) {

        val gid =groupInfo.groupId
        // Only page 0 of the member list is requested.
        val groupMembers = groupService.getGroupMembers(gid, 0)!!.groupMembersSuccess

        // The thread is built from the local user ids plus the server's group info and member
        // count.
        val thread = GroupThreadFactory.createGroupThreadV2(memberList,groupInfo,groupInfo.memberCount).apply {
            // 1 when the group is not muted
            showNotification =  if(groupInfo.isMute) 0 else 1
            this.groupMembersUserId = groupMembers.groupMembers
            this.groupVersion = groupMembers.groupVersion
        }
        // Insert into DB
        val threadId = conversationDao.insertThreadWithMembers(thread)
        // Use threadId to fetch the saved thread
        val savedThread = conversationDao.getThreadById(threadId)
        savedThread?.let {
            groupResultMutable.postValue(Resource.Success(it))
        }
    }

}
