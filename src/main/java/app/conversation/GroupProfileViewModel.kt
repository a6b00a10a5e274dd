package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.call.event.CustomCallStatusEvent
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.config.ContactSyncHelper
import app.homescreen.ConversationAction
import app.homescreen.GroupUser
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import app.auth.RetrofitNetworkService
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.homescreen.GroupUpdateResponse
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.AddGroupMemberRequest
import com.selmetro.signalmessenger.netutils.requests.ChangeAdminRoleInGroupRequest
import com.selmetro.signalmessenger.netutils.requests.CreateShareUrlRequest
import com.selmetro.signalmessenger.netutils.requests.GroupMemberBanRequest
import com.selmetro.signalmessenger.netutils.requests.RemoveGroupMemberRequest
import com.selmetro.signalmessenger.netutils.requests.TransferOwnershipInGroupRequest
import com.selmetro.signalmessenger.netutils.requests.Theme
import com.selmetro.signalmessenger.netutils.requests.UpdateGroupRequest
import com.selmetro.signalmessenger.netutils.responses.AddGroupMemberResponse
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

/**
 * A group's profile as its screens edit it: the thread (from the intent, then followed in the
 * database), whether the signed-in user may change it, and the group server's update and add-member
 * calls.
 */
open class GroupProfileViewModel(application: Application) : BaseAndroidViewModel(application) {

    open var conversationThread: ConversationThread? = null

    /** The outcome of a member action (add, leave...). */
    val actionResult = MutableLiveData<Resource<GroupUpdateResponse>>()

    private val conversationManager: ConversationManager by lazy { ConversationManager(getApp().database) }

    private val threadId = MutableLiveData<Long>()

    /** The stored thread, following its changes once loadThreadFromIntent has named it. */
    val thread: LiveData<ConversationThread> = threadId.switchMap { conversationManager.observeThread(it) }
    val groupName: LiveData<String> = thread.map { it?.name ?: "" }
    val groupInfo: LiveData<String> = thread.map { it?.groupInformation ?: "" }
    val announcement: LiveData<String> = thread.map { it?.groupAnnouncement ?: "" }

    fun getApp(): MyApp = getApplication()

    private val groupService: GroupService
        get() = networkService.createService(GroupService::class.java) as GroupService

    /** Takes the thread passed under "extra.conversation.thread" and follows it in the database. */
    fun loadThreadFromIntent(intent: Intent) {
        conversationThread = intent.getParcelableExtra("extra.conversation.thread")
        conversationThread?.let { threadId.value = it.id }
    }

    fun fetchCurrentUser(): LiveData<User> = getApp().database.getUserDao().observeOwnerUser()

    /** A group that was deleted or that the user was removed from. */
    fun isThreadRemoved(): Boolean =
        conversationThread?.let { it.isRemoved != 0 || it.isDeleted != 0 } ?: false

    /** The signed-in user owns or administers the group. */
    fun isCurrentUserPrivileged(): Boolean {
        val thread = conversationThread ?: return false
        val ownerLinkId = getApp().persistenceStorage.ownerLinkId
        return thread.groupOwner == ownerLinkId || thread.groupAdmins.contains(ownerLinkId)
    }

    /** Adds these members (link ids) to the group on the server. */
    suspend fun addGroupMembers(ids: List<String>): AddGroupMemberResponse? {
        val groupId = conversationThread?.groupId ?: return null
        return groupService.addGroupMemberV2(groupId, AddGroupMemberRequest(ids))
    }

    /**
     * Sends the group's changed fields (null: unchanged) to the server; returns the group as the
     * server now has it, or null without a thread or an answer.
     */
    suspend fun updateGroupOnServer(
        groupName: String?,
        groupDescription: String?,
        groupAnnouncement: String?,
        theme: Theme?,
        messageRestriction: String? = null,
        ackEnabled: Boolean? = null,
        groupPhoto: String? = null
    ): GroupInfoResponse? {
        val groupId = conversationThread?.groupId ?: return null
        val request = UpdateGroupRequest(
            groupId, null, groupName, groupPhoto, null, null,
            groupDescription, groupAnnouncement, theme, messageRestriction, ackEnabled
        )
        return groupService.updateGroupV2(groupId, request)?.success
    }

    val userRepository: UserRepository by lazy { UserRepository(getApp(), getApp().database) }
    val userService: UserService by lazy { networkService.createService(UserService::class.java) as UserService }
    val contactSyncHelper: ContactSyncHelper by lazy { ContactSyncHelper(getApp()) }

    /** The members that the details list last showed. */
    var groupMembers: List<GroupUser> = emptyList()
        private set

    fun resetGroupMembers() {
        groupMembers = emptyList()
    }

    /**
     * The rows of the group details list: info, calls, announcement, media, mute, archive, the
     * invite link (its switch for admins), the admins' switches, the members (with an add row for admins), the banned count and the exit.
     */
    fun buildSettingItems(
        members: List<GroupUser>,
        banned: List<GroupUser>,
        calls: List<CustomCallStatusEvent>
    ): List<GroupUserContainer> {
        groupMembers = members
        val thread = conversationThread
        val manages = isCurrentUserPrivileged() && !isThreadRemoved()
        val items = ArrayList<GroupUserContainer>()
        fun row(type: Int) = GroupUserContainer(null, type).also { items.add(it) }
        row(GroupUserListAdapter.TYPE_GROUP_INFO).apply {
            groupInfo = thread?.groupInformation ?: ""
            willShowGroupInfoEditButton = manages
        }
        row(GroupUserListAdapter.TYPE_CALL_CONTINUITY).callStatusWithoutFiltering = calls.toMutableList()
        row(GroupUserListAdapter.TYPE_ANNOUNCEMENT).apply {
            groupAnnouncement = thread?.groupAnnouncement ?: ""
            willShowGroupAnnouncementEditButton = manages
        }
        row(GroupUserListAdapter.TYPE_MEDIA_BUTTON)
        row(GroupUserListAdapter.TYPE_MUTE_NOTIFICATION_BUTTON).showNotification = thread?.showNotification ?: 1
        row(GroupUserListAdapter.TYPE_ARCHIVE_BUTTON).isArchived = thread?.isArchived ?: 0
        row(GroupUserListAdapter.TYPE_JOIN_INVITE_LINK).apply {
            // The link on the web host whose last path segment is the join id (GroupJoinActivity reads it).
            groupJoinInviteLink = thread?.joinUrlId?.takeIf { it.isNotEmpty() }?.let { RetrofitNetworkService.getWebBaseUrl() + it } ?: ""
            willShowGroupJoinUrlToggleButton = manages
        }
        if (manages) {
            row(GroupUserListAdapter.TYPE_MESSAGE_RESTRICTION_BUTTON).messageRestriction = thread?.messageRestriction ?: ""
            row(GroupUserListAdapter.TYPE_ACK_SUB_ENABLED_BUTTON).ackSubEnabled = thread?.ackEnabled == 1
        }
        row(GroupUserListAdapter.TYPE_TYPE_AND_DESCRIPTION).apply {
            totalGroupMembers = members.size
            groupCategory = thread?.groupCategory ?: "small"
        }
        if (manages) row(GroupUserListAdapter.TYPE_ADD_PARTICIPANT_BUTTON)
        members.forEach { items.add(GroupUserContainer(it, GroupUserListAdapter.TYPE_USER)) }
        if (manages && banned.isNotEmpty()) row(GroupUserListAdapter.TYPE_BANNED_PARTICIPANTS).totalBannedMembers = banned.size
        if (!isThreadRemoved()) row(GroupUserListAdapter.TYPE_EXIT_BUTTON)
        return items
    }

    /** Removes this member on the server, then from the stored thread; false when refused. */
    suspend fun removeMember(user: User): Boolean {
        val thread = conversationThread ?: return false
        val linkId = user.linkId ?: return false
        groupService.removeGroupMemberV2(thread.groupId, RemoveGroupMemberRequest(listOf(linkId)))?.success
            ?: return false
        thread.userIds = thread.userIds - user.id
        thread.groupMembersUserId = thread.groupMembersUserId - linkId
        thread.groupAdmins = thread.groupAdmins - linkId
        storeThread(thread)
        return true
    }

    /** Makes a member an admin ("admin") or a plain member again ("member"). */
    suspend fun changeRole(user: User, role: String): Boolean {
        val thread = conversationThread ?: return false
        val linkId = user.linkId ?: return false
        groupService.changeAdminRoleInGroup(ChangeAdminRoleInGroupRequest(thread.groupId, role, linkId))
            ?: return false
        thread.groupAdmins = if (role == "admin") thread.groupAdmins + linkId else thread.groupAdmins - linkId
        storeThread(thread)
        return true
    }

    /** Hands the group to this member; the signed-in user stays as an admin. */
    suspend fun transferOwnership(user: User): Boolean {
        val thread = conversationThread ?: return false
        val linkId = user.linkId ?: return false
        groupService.transferOwnershipInGroup(TransferOwnershipInGroupRequest(thread.groupId, linkId)) ?: return false
        thread.groupAdmins = thread.groupAdmins - linkId + thread.groupOwner
        thread.groupOwner = linkId
        storeThread(thread)
        return true
    }

    /** Bans ("ban") or lets back ("unban") a member. */
    suspend fun banMember(user: User, action: String): Boolean {
        val thread = conversationThread ?: return false
        val linkId = user.linkId ?: return false
        groupService.banGroupMemberV2(thread.groupId, GroupMemberBanRequest(listOf(linkId), action)) ?: return false
        thread.groupBannedMembers =
            if (action == "ban") thread.groupBannedMembers + linkId else thread.groupBannedMembers - linkId
        storeThread(thread)
        return true
    }

    /** Makes the group's join link on the server and keeps its id with the thread; false when refused. */
    suspend fun createShareUrl(): Boolean {
        val thread = conversationThread ?: return false
        val urlId = groupService.createGroupShareUrl(CreateShareUrlRequest(thread.groupId))?.success?.id ?: return false
        thread.joinUrlId = urlId
        conversationManager.updateJoinUrl(thread.groupId, urlId)
        return true
    }

    /** Deletes the group's join link on the server and clears it from the thread; false when refused. */
    suspend fun deleteShareUrl(): Boolean {
        val thread = conversationThread ?: return false
        groupService.deleteGroupShareUrl(thread.groupId).response ?: return false
        thread.joinUrlId = ""
        conversationManager.updateJoinUrl(thread.groupId)
        return true
    }

    private suspend fun storeThread(thread: ConversationThread) =
        withContext(Dispatchers.IO) { conversationManager.updateThread(thread) }

    /** The signed-in user leaves the group; actionResult tells LeaveFromGroup or the failure. */
    fun leaveGroup() {
        viewModelScope.launch {
            val left = runCatching { removeMember(withContext(Dispatchers.IO) { userRepository.getCurrentUser() }) }.getOrDefault(false)
            actionResult.value = if (left) Resource.Success(GroupUpdateResponse(true, ConversationAction.LeaveFromGroup))
            else Resource.Failure(Exception(getApp().getString(com.ccp.comm.R.string.something_went_wrong)))
        }
    }
}
