/*
 * Runs the group view models against a group created on the server through the group service. The
 * first two tests set conversationThread by hand and check that owner-only actions and rows follow
 * groupOwner compared with the signed-in id. Edits go to the server, and changes to roles and
 * membership also change the thread. The last test points the app at a local HTTP server that
 * answers every request with "{}", and expects GroupEditViewModel to report a failure when a photo
 * upload gets no URL.
 */
package app.conversation

import app.homescreen.GroupUser
import app.ui.adapter.GroupUserListAdapter
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandInApi
import testsupport.await
import testsupport.signIn

/** Renaming a group and adding members on the group server, as the group's owner. */
@RunWith(RobolectricTestRunner::class)
class GroupProfileViewModelTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    @Test
    fun ownerRenamesTheGroupAndAddsAMember() = runBlocking {
        val me = signIn(app, server, "+15550401")
        app.persistenceStorage.setOwnerLinkId(me)
        val groups = app.networkService.createService(GroupService::class.java) as GroupService
        val created = groups.createGroupV2(CreateGroupRequestV2(groupName = "Team", memberHandles = emptyList()))!!
            .groupInfoResponseV2Success

        val viewModel = GroupProfileViewModel(app)
        // With no conversationThread set there is no group to update, and the call returns null
        // instead of throwing.
        assertNull(viewModel.updateGroupOnServer("Renamed", null, null, null))
        viewModel.conversationThread = ConversationThread("Team", "", emptyList()).apply {
            groupId = created.groupId
            groupOwner = created.owner
        }
        // The user is privileged because groupOwner equals the signed-in id that setOwnerLinkId
        // stored.
        assertTrue(viewModel.isCurrentUserPrivileged())
        assertFalse(viewModel.isThreadRemoved())

        // The reply carries the new name and description as the server saved them.
        val renamed = viewModel.updateGroupOnServer("Renamed", "About us", null, null)!!
        assertEquals("Renamed", renamed.groupName)
        assertEquals("About us", renamed.groupDescription)
        // The added list in the server's reply names the ids that joined.
        assertEquals(listOf("u-ann"), viewModel.addGroupMembers(listOf("u-ann"))!!.success!!.added)

        // Changing only the local groupOwner removes the privilege, so the check reads the thread
        // and not the server.
        viewModel.conversationThread!!.groupOwner = "someone-else"
        assertFalse(viewModel.isCurrentUserPrivileged())
    }

    /** Group details: the admins' rows only for the owner; the owner makes a member admin, then removes them; an unknown group refuses. */
    @Test
    fun detailsRowsFollowTheRoleAndTheOwnerRemovesAMember() = runBlocking {
        val me = signIn(app, server, "+15550402")
        app.persistenceStorage.setOwnerLinkId(me)
        val groups = app.networkService.createService(GroupService::class.java) as GroupService
        // ann is a member on the server from creation, so changeRole and removeMember have someone
        // to act on.
        val created = groups.createGroupV2(CreateGroupRequestV2(groupName = "Team", memberHandles = listOf("u-ann")))!!
            .groupInfoResponseV2Success
        // Row id 7 matches the thread's userIds, so removing ann also takes 7 out of that list.
        val ann = User("Ann", "u-ann").apply { id = 7; linkId = "u-ann" }
        val viewModel = GroupProfileViewModel(app)
        viewModel.conversationThread = ConversationThread("Team", "", listOf(7L)).apply {
            groupId = created.groupId
            groupOwner = me
            groupMembersUserId = listOf(me, "u-ann")
        }
        // buildSettingItems also keeps the members it is given; the check below reads them back as
        // groupMembers.
        val members = listOf(GroupUser(ann))
        // For the owner, the rows include the add-participant and message-restriction buttons plus
        // a user row for ann.
        val ownerRows = viewModel.buildSettingItems(members, emptyList(), emptyList()).map { it.viewType }
        assertTrue(ownerRows.containsAll(listOf(GroupUserListAdapter.TYPE_ADD_PARTICIPANT_BUTTON,
            GroupUserListAdapter.TYPE_MESSAGE_RESTRICTION_BUTTON, GroupUserListAdapter.TYPE_USER)))
        assertEquals(members, viewModel.groupMembers)

        // Making ann an admin records her link id in groupAdmins.
        assertTrue(viewModel.changeRole(ann, "admin"))
        assertEquals(listOf("u-ann"), viewModel.conversationThread!!.groupAdmins)
        // Removal takes ann's link id out of groupMembersUserId and her row id out of userIds,
        // leaving only the owner.
        assertTrue(viewModel.removeMember(ann))
        assertEquals(listOf(me), viewModel.conversationThread!!.groupMembersUserId)
        assertEquals(emptyList<Long>(), viewModel.conversationThread!!.userIds)

        viewModel.conversationThread!!.groupOwner = "someone-else"
        // For a plain member the add button is gone and an exit button appears.
        val memberRows = viewModel.buildSettingItems(emptyList(), emptyList(), emptyList()).map { it.viewType }
        assertFalse(GroupUserListAdapter.TYPE_ADD_PARTICIPANT_BUTTON in memberRows)
        assertTrue(GroupUserListAdapter.TYPE_EXIT_BUTTON in memberRows)

        viewModel.conversationThread!!.groupId = "no-such-group"
        // runCatching turns both a false result and a thrown error into false, so either one
        // counts as a refusal for the unknown group.
        assertTrue(runCatching { viewModel.removeMember(ann) }.getOrDefault(false).not())
    }

    /** Saving only a new photo whose upload gives no URL reports a failure, not a saved photo. */
    @Test
    fun photoUploadWithoutAUrlFailsTheSave() {
        // A backend that answers every request with an empty object, so the upload gets no URL.
        val blank = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The length 2 matches the two bytes of "{}", so each reply is complete.
            createContext("/") { ex -> ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("{}".toByteArray()) } }
            start()
        }
        // Points the app's API base at the local server, so the view model's calls reach it.
        System.setProperty("comm.api.url", "http://127.0.0.1:${blank.address.port}/boing/")
        // Three bytes give the upload a non-empty file; the content itself is never checked.
        val photo = File.createTempFile("group", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val viewModel = GroupEditViewModel(app)
        viewModel.conversationThread = ConversationThread("Team", "", emptyList()).apply { groupId = "g-1" }
        // Only the photo differs from the current name and description, so the outcome depends on
        // the upload alone.
        viewModel.updateGroupInfo("Team", "", "", photo.path)
        assertTrue(await(viewModel.groupInfoResultLiveData) is Resource.Failure)
        blank.stop(0)
    }
}
