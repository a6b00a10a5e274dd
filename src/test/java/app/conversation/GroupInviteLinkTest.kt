/*
 * Walks one invite link through its whole life. The owner creates a group on the server and saves
 * a matching thread, then GroupProfileViewModel creates the share URL, which is stored on the
 * thread as joinUrlId and shown in a settings row. A second account reads the group by that id and
 * joins it, and for that account the row hides its toggle. The owner then deletes the link, the
 * stored id is cleared, and a third account's join gets a 404. The order matters because each
 * signIn changes the account that the later service calls are made as.
 */
package app.conversation

import app.calls2.ConversationManager
import app.ui.adapter.GroupUserListAdapter
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import testsupport.StandInApi
import testsupport.signIn

/** A group's invite link, made and deleted from the group details, joined by its url id. */
@RunWith(RobolectricTestRunner::class)
class GroupInviteLinkTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    /**
     * The qualified name sends the call to the shared helper and not to this one-argument
     * function, which only binds the test's app and server.
     */
    private fun signIn(phone: String) = testsupport.signIn(app, server, phone)

    @Test
    fun ownerSharesTheLinkAnotherUserJoinsAndADeletedLinkIsRefused() = runBlocking {
        val owner = signIn("+15550501")
        // The owner link id tells the view model who the current user is, and the toggle check
        // below depends on it.
        app.persistenceStorage.setOwnerLinkId(owner)
        val groups = app.networkService.createService(GroupService::class.java) as GroupService
        val created = groups.createGroupV2(CreateGroupRequestV2(groupName = "Team", memberHandles = emptyList()))!!
            .groupInfoResponseV2Success
        val threads = ConversationManager(app.database)
        // groupOwner is the signed-in owner, so the settings row offers the toggle; no user ids
        // are needed for the link calls.
        val thread = ConversationThread("Team", "", emptyList()).apply { groupId = created.groupId; groupOwner = owner }
        // saveThread returns the row id, which is stored back so that later updates land on this
        // row.
        thread.id = withContext(Dispatchers.IO) { threads.saveThread(thread) }
        val viewModel = GroupProfileViewModel(app)
        viewModel.conversationThread = thread
        // Reads the link from the database, not from the view model, so the checks see what was
        // saved.
        suspend fun storedLink() = withContext(Dispatchers.IO) { threads.getThreadByGroupId(created.groupId)!!.joinUrlId }

        assertTrue(viewModel.createShareUrl())
        val urlId = storedLink().also { assertTrue(it.isNotEmpty()) }
        val row = viewModel.buildSettingItems(emptyList(), emptyList(), emptyList())
            .single { it.viewType == GroupUserListAdapter.TYPE_JOIN_INVITE_LINK }
        // The row's link is the web address with the url id as its last path segment.
        assertEquals("https://web.messenger.example/$urlId", row.groupJoinInviteLink)
        assertTrue(row.willShowGroupJoinUrlToggleButton)

        val joiner = signIn("+15550502")
        val info = groups.getGroupInfoViaUrl(urlId)!!.response!!
        assertEquals("Team" to 1, info.groupName to info.totalMember)
        val joined = groups.joinGroupViaUrl(urlId).success!!
        assertEquals(created.groupId to 2, joined.groupId to joined.memberCount)
        // With the joiner's id as the owner link id, the current user is not groupOwner, so the
        // toggle is hidden.
        app.persistenceStorage.setOwnerLinkId(joiner)
        assertFalse(viewModel.buildSettingItems(emptyList(), emptyList(), emptyList())
            .single { it.viewType == GroupUserListAdapter.TYPE_JOIN_INVITE_LINK }.willShowGroupJoinUrlToggleButton)

        // Switches back to the owner's session before deleting, because the delete is made as the
        // signed-in account.
        signIn("+15550501")
        assertTrue(viewModel.deleteShareUrl())
        assertEquals("", storedLink())
        signIn("+15550503")
        // A fresh account makes sure the refusal comes from the deleted link and not from already
        // being a member. The cast fails the test if no error is thrown.
        val refused = runCatching { groups.joinGroupViaUrl(urlId) }.exceptionOrNull() as HttpException
        assertEquals(404, refused.code())
    }
}
