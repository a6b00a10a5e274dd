package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.calls2.ConversationManager
import app.homescreen.GroupUpdateResponse
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.requests.AddGroupMemberRequest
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
}
