/*
 * Shows and edits one group thread, driven by LiveData observers set up in onCreate. onCreate
 * loads the thread through GroupEditViewModel and closes the screen when there is none. Each
 * thread change retitles the screen and rebuilds the member list through LoadGroupMembersAction,
 * which calls back into loadGroupUsers and toGroupMembers. The thread's call rooms feed
 * LoadCallRoomsAction. Leave results go home, failures show a toast, and details events open the
 * chat. Row and member-dialog callbacks map onto view-model calls. Member changes run through
 * runMemberAction on the IO scope and show a toast when they fail.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.backup.DialogHelper
import app.backup.showShortToast
import app.call.event.CustomCallStatusEvent
import app.calls2.CallRoomManager
import app.conversation.ConversationDetailsViewModel
import app.conversation.GroupEditViewModel
import app.dialog.GroupMemberOptionsDialog
import app.homescreen.ConversationAction
import app.homescreen.GroupUser
import app.rallavio.RallaVioBottomSheet
import app.ui.adapter.GroupUserListAdapter
import app.ui.binding.GroupThreadDetailsBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.ConversationNavigator

/**
 * A group's details: its info and announcement, running calls, media, mute, archive, the invite
 * link, the admins' switches and the members with their roles (owner, admin, banned), from which members are added,
 * removed, made admin or banned, and the group is left. Opened with the thread under
 * "extra.conversation.thread" (and, from a call, that call's room under EXTRA_ROOM_ID).
 */
class GroupThreadDetailsActivity : ChatActivity(), GroupUserListAdapter.Listener,
    GroupMemberOptionsDialog.GroupMemberActionListener {

    /**
     * Set in onCreate before anything else reads it.
     */
    private lateinit var binding: GroupThreadDetailsBinding
    /**
     * Scoped to this activity by ViewModelProvider, so it outlives configuration changes.
     */
    val viewModel: GroupEditViewModel by lazy { ViewModelProvider(this)[GroupEditViewModel::class.java] }
    private val detailsViewModel: ConversationDetailsViewModel by lazy {
        ViewModelProvider(this)[ConversationDetailsViewModel::class.java]
    }
    /**
     * Assigned in onCreate only after a thread is found, so it stays unset when onCreate finishes
     * early.
     */
    lateinit var groupMemberListAdapter: GroupUserListAdapter
    private val dialogHelper: DialogHelper by lazy { DialogHelper(this) }
    /**
     * Null until onCreateOptionsMenu runs; updateEditVisibility does nothing while it is null.
     */
    private var editItem: MenuItem? = null

    /** The group's running calls, as LoadCallRoomsAction last read them. */
    var callStatusEvents: List<CustomCallStatusEvent> = emptyList()
    /** The call this screen was opened from, which the call rows leave out. */
    var roomId = ""
    /**
     * Read once from storage in onCreate and not refreshed afterwards.
     */
    var ownerId: String? = null
    /**
     * Each read asks getIoScope again rather than caching a scope.
     */
    val coroutineScope: CoroutineScope get() = getIoScope()

    companion object {
        // When this extra is missing, roomId stays "".
        const val EXTRA_ROOM_ID = "extra.room.id"
        // Only this request code, with RESULT_OK and data, adds members in onActivityResult.
        const val REQUEST_ADD_MEMBERS = 6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupThreadDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.createGroupTop.toolbarCollapse)
        binding.createGroupTop.toolbarCollapse.setNavigationIcon(R.drawable.arrow_back_white_24)
        binding.createGroupTop.toolbarCollapse.setNavigationOnClickListener { onBackPressed() }
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        ownerId = (application as MyApp).persistenceStorage.ownerId
        viewModel.loadThreadFromIntent(intent)
        // Without a thread the screen finishes before any observer or adapter is set up.
        val thread = viewModel.conversationThread ?: run { finish(); return }
        // detailsViewModel needs the thread before any mute, join or call callback can act on it.
        detailsViewModel.thread = thread
        groupMemberListAdapter = GroupUserListAdapter(this, this)
        binding.groupMemberList.layoutManager = LinearLayoutManager(this)
        binding.groupMemberList.adapter = groupMemberListAdapter

        // Null emissions are ignored, so the last shown thread stays in place.
        viewModel.thread.observe(this) { it?.let { onThreadChanged(it) } }
        // Every change to the thread's rooms launches a fresh LoadCallRoomsAction on the IO scope.
        // A null list is passed on as empty, meaning no running calls.
        CallRoomManager((application as MyApp).database).getRoomsByThreadIdLive(thread.id).observe(this) { rooms ->
            getIoScope().launch { LoadCallRoomsAction(rooms ?: emptyList(), this@GroupThreadDetailsActivity).run() }
        }
        viewModel.actionResult.observe(this) { onActionResult(it) }
        // Only a null result counts as a failure of the acknowledgement update; any other value is
        // left to the rest of the screen.
        viewModel.groupAckUpdateResultLiveData.observe(this) {
            if (it == null) showShortToast(this, getString(R.string.something_went_wrong))
        }
        detailsViewModel.getEvents().observe(this) { extended ->
            extended?.let {
                // MessagesActivity starts a call in the thread when this call extra is present, on
                // its first creation.
                startActivity(Intent(this, MessagesActivity::class.java)
                    .putExtra("extra.conversation.thread", it.conversationThread)
                    .putExtra("extra.conversation.video.call", it.videoCall))
            }
        }
    }

    private fun onThreadChanged(thread: ConversationThread) {
        // Both view models get the fresh thread, so later role checks and actions use the stored
        // copy.
        viewModel.conversationThread = thread
        detailsViewModel.thread = thread
        binding.createGroupTop.toolbarCollapse.title = thread.name
        Glide.with(this).load(thread.picture).placeholder(R.drawable.ic_user_new_p_holder)
            .into(binding.createGroupTop.coverPhoto)
        // The members shown now are read on the main thread before the IO work starts and are
        // passed to the action.
        val shown = viewModel.groupMembers
        getIoScope().launch { LoadGroupMembersAction(this@GroupThreadDetailsActivity, thread).run(shown) }
    }

    /** The database ids of the group's members: those stored on the thread and those the server listed. */
    suspend fun loadGroupUsers(owner: String, admins: List<String>, userIds: List<Long>, memberLinkIds: List<String>): List<Long> {
        // LinkedHashSet keeps the thread's ids first and drops repeats. For example, userIds [3,
        // 5] plus link ids resolving to [5, 8] give [3, 5, 8].
        val ids = LinkedHashSet(userIds)
        // Owner and admins are queried with the members, and repeats in the link ids are removed
        // first.
        ids.addAll(viewModel.userRepository.getIdsByLinkIds((memberLinkIds + owner + admins).distinct()))
        return ids.toList()
    }

    /** The members with their roles, the owner first, then the admins, then by name. */
    suspend fun toGroupMembers(ids: List<Long>): MutableList<GroupUser> {
        // With no thread loaded there are no members to list.
        val thread = viewModel.conversationThread ?: return mutableListOf()
        // A row is marked as the current user's when its link id equals this device's owner link
        // id.
        val self = (application as MyApp).persistenceStorage.ownerLinkId
        // Banned link ids are dropped. Sorting is by the role's index (owner 0, admin 1, member
        // 2), then by name with null as "": owner Cy, admin Bo and member Al come out as Cy, Bo,
        // Al.
        return viewModel.userRepository.loadUsersByIds(ids)
            .filter { it.linkId !in thread.groupBannedMembers }
            .map { GroupUser(it, roleOf(thread, it), it.linkId == self) }
            .sortedWith(compareBy<GroupUser>({ listOf("owner", "admin", "member").indexOf(it.role) }, { it.user.name ?: "" }))
            .toMutableList()
    }

    /**
     * The owner is checked before the admins, so an owner also listed as admin counts as "owner".
     */
    private fun roleOf(thread: ConversationThread, user: User) = when (user.linkId) {
        thread.groupOwner -> "owner"
        in thread.groupAdmins -> "admin"
        else -> "member"
    }

    /** The banned members that are known on this device. */
    suspend fun loadBannedMembers(linkIds: List<String>): List<GroupUser> =
        viewModel.userRepository.loadUsersByIds(viewModel.userRepository.getIdsByLinkIds(linkIds))
            .map { GroupUser(it, "banned") }

    /**
     * Only stores the list; no view is refreshed here.
     */
    fun updateCallParticipants(participants: List<CustomCallStatusEvent>) {
        callStatusEvents = participants
    }

    /** Only the owner and admins of a group they are still in see the edit action. */
    fun updateEditVisibility() {
        // Checks both conditions on each call.
        editItem?.isVisible = viewModel.isCurrentUserPrivileged() && !viewModel.isThreadRemoved()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.group_details_menu, menu)
        editItem = menu.findItem(R.id.action_edit_group)
        // The item's visibility is set as soon as it exists, since earlier calls had no item to
        // change.
        updateEditVisibility()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every other item, the toolbar's own included, goes to the superclass.
        if (item.itemId != R.id.action_edit_group) return super.onOptionsItemSelected(item)
        openGroupEdit()
        return true
    }

    private fun openGroupEdit() {
        startActivity(Intent(this, GroupEditActivity::class.java)
            .putExtra("extra.conversation.thread", viewModel.conversationThread))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.addMembers(data)
        }
    }

    private fun onActionResult(result: Resource<app.homescreen.GroupUpdateResponse>) {
        when (result) {
            is Resource.Success -> if (result.data.action == ConversationAction.LeaveFromGroup) {
                startActivity(Intent(this, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
            }
            is Resource.Failure -> showShortToast(this, result.exception.message ?: getString(R.string.something_went_wrong))
            else -> {}
        }
    }

    /** Runs a member action on the server and tells when it was refused. */
    private fun runMemberAction(action: suspend () -> Boolean) {
        getIoScope().launch {
            // A thrown exception counts as a refusal, the same as a false result.
            val done = runCatching { action() }.getOrDefault(false)
            // The coroutine runs on the IO scope, so the toast is switched to the main thread.
            if (!done) withContext(Dispatchers.Main) {
                showShortToast(this@GroupThreadDetailsActivity, getString(R.string.something_went_wrong))
            }
        }
    }

    private fun showMemberOptions(groupUser: GroupUser) {
        // Tapping your own row opens no options.
        if (groupUser.isCurrentUser) return
        // When your own row is not in the list, you are treated as a plain "member" for the
        // dialog.
        val myRole = viewModel.groupMembers.firstOrNull { it.isCurrentUser }?.role ?: "member"
        GroupMemberOptionsDialog(this, groupUser.user, groupUser.role, myRole, this).show()
    }

    // GroupUserListAdapter.Listener: each callback under the name that its row's holder calls.

    override fun onRemoveParticipantClick(groupUser: GroupUser) = showMemberOptions(groupUser)

    /**
     * Opens the same options dialog as onRemoveParticipantClick.
     */
    override fun onMuteUserClick(groupUser: GroupUser) = showMemberOptions(groupUser)

    /**
     * Starts a voice call with that member.
     */
    override fun onUserInfoClick(groupUser: GroupUser) = startVoiceCall(groupUser.user)

    /**
     * Starts a video call with that member.
     */
    override fun onUserSelected(groupUser: GroupUser) = startVideoCall(groupUser.user)

    override fun onTypeDescriptionClick() {
        // Members without a user id are skipped.
        val members = viewModel.groupMembers.mapNotNull { it.user.userId }
        ConversationNavigator(this).openAddMemberChooser(ArrayList(members))
    }

    override fun onMediaClick() {
        // Leaves only after confirmation; the result arrives through actionResult, which sends the
        // user home.
        dialogHelper.showWarningWithConfirm(getString(R.string.are_you_sure), getString(R.string.leave_group)) {
            viewModel.leaveGroup()
        }
    }

    override fun onArchiveClick() {
        startActivity(Intent(this, ConversationMediaListActivity::class.java)
            .putExtra("extra.conversation.thread", viewModel.conversationThread))
    }

    override fun onJoinLinkClick() {
        // Does nothing while no thread is loaded.
        viewModel.conversationThread?.let { detailsViewModel.evaluateConversation(it) }
    }

    override fun onMuteNotificationChanged(checked: Boolean) {
        // Does nothing while no thread is loaded.
        viewModel.conversationThread?.let { detailsViewModel.updateMuteSetting(checked, it) }
    }

    override fun onAddParticipantClick() = viewModel.toggleMessageRestriction()

    override fun onMessageRestrictionClick() = viewModel.toggleGroupAck()

    override fun onExitClick() = openGroupEdit()

    override fun onAckSubEnabledClick() = openGroupEdit()

    override fun onHeaderChanged(callStatus: List<CustomCallStatusEvent>, roomId: String, ownerId: String) {
        // The adapter redraws its header from the calls, this screen's room and the owner id.
        groupMemberListAdapter.updateHeader(callStatus, roomId, ownerId)
    }

    override fun onRallaVioDetailsClick(calls: List<CustomCallStatusEvent>, selfId: String, callId: String) {
        // The sheet gets an empty callback, and the calls are handed to it after show is called.
        val sheet = RallaVioBottomSheet.newInstance { }
        sheet.show(supportFragmentManager, "RallaVioBottomSheet")
        sheet.updateCallEvents(calls, selfId, callId)
    }

    /** The adapter's list is committed; the rows bind themselves. */
    override fun onListChanged() {}

    /** The invite-link switch turned on: the link is made; the row shows it once the thread is stored. */
    override fun onAnnouncementClick() = runMemberAction { viewModel.createShareUrl() }

    /** The invite-link switch turned off: the link is deleted. */
    override fun onGroupInfoClick() = runMemberAction { viewModel.deleteShareUrl() }

    // This screen builds no background row, and nothing calls onChangeBackgroundClick.
    override fun onBannedParticipantsClick() {}
    override fun onChangeBackgroundClick() {}

    // GroupMemberOptionsDialog.GroupMemberActionListener

    override fun sendMessage(user: User) = detailsViewModel.startConversationWith(user, false, false)

    /**
     * The two flags choose the kind of conversation: both false for a chat, the first true for a
     * voice call, the second true for a video call.
     */
    override fun startVoiceCall(user: User) = detailsViewModel.startConversationWith(user, true, false)

    override fun startVideoCall(user: User) = detailsViewModel.startConversationWith(user, false, true)

    override fun viewProfile(user: User) {
        // Only a non-empty picture opens the viewer; a null name is shown as "".
        user.picture?.takeIf { it.isNotEmpty() }?.let { ImageViewerActivity.start(this, Uri.parse(it), user.name ?: "", "") }
    }

    /**
     * The server change runs in the background, and a refusal shows a toast.
     */
    override fun transferOwnership(user: User) = runMemberAction { viewModel.transferOwnership(user) }

    /**
     * Promotion and demotion use the same role call, differing only in the role string.
     */
    override fun makeAdmin(user: User) = runMemberAction { viewModel.changeRole(user, "admin") }

    override fun demoteAdmin(user: User) = runMemberAction { viewModel.changeRole(user, "member") }

    override fun removeMember(user: User) = runMemberAction { viewModel.removeMember(user) }

    /**
     * Ban and unban use the same call, differing only in the "ban" or "unban" string.
     */
    override fun banMember(user: User) = runMemberAction { viewModel.banMember(user, "ban") }

    override fun unbanMember(user: User) = runMemberAction { viewModel.banMember(user, "unban") }
}
