/*
 * Signs in and makes sure an owner row exists, then drives GroupCreateViewModel with selected
 * contacts and reads its groupResult LiveData. The first test checks, through the group service,
 * that the server's member list holds the chosen users after its first entry. It also checks that
 * the saved thread counts the owner among its user ids. The second test expects a small group of
 * 100 chosen users to be refused with the app's group limit message.
 */
package app.conversation

import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandInApi
import testsupport.await
import testsupport.signIn

/** Creating a group from the chosen contacts on the group server, and the size limit of a small group. */
@RunWith(RobolectricTestRunner::class)
class GroupCreateViewModelTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    @Before
    fun setUp() {
        val me = signIn(app, server, "+15550501")
        app.persistenceStorage.setOwnerLinkId(me)
        // The owner row is inserted only when getOwnerUser finds none, so setUp never adds a
        // second owner.
        if (runBlocking(Dispatchers.IO) { app.database.getUserDao().getOwnerUser() } == null) user("me", me, owner = true)
    }

    /**
     * linkId defaults to "u-" plus the name, for example "u-ann", which is the value the server's
     * member list is compared with; the returned row id goes into id.
     */
    private fun user(name: String, linkId: String = "u-$name", owner: Boolean = false) = User(name, linkId, "+1555$name").apply {
        this.owner = owner
        this.linkId = linkId
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    @Test
    fun groupIsCreatedWithTheChosenMembersAndSaved() {
        val viewModel = GroupCreateViewModel(app)
        viewModel.selectedUsers = arrayListOf(user("ann"), user("bob"))
        viewModel.createGroup("Team", "", "small")
        val thread = (await(viewModel.groupResult) as Resource.Success).data

        assertEquals("Team", thread.name)
        val members = runBlocking {
            (app.networkService.createService(GroupService::class.java) as GroupService)
                .getGroupMembers(thread.groupId, 0)!!.groupMembersSuccess.groupMembers
        }
        // drop(1) skips the list's first entry; the remaining entries follow the order of the
        // selection.
        assertEquals(listOf("u-ann", "u-bob"), members.drop(1))
        // Two chosen users plus the owner give 3 user ids.
        assertEquals(3, thread.userIds.size)
        assertEquals(1, thread.showNotification)
    }

    @Test
    fun aSmallGroupOfMoreThanAHundredIsRefused() {
        val viewModel = GroupCreateViewModel(app)
        // The ids run from 11 to 110, and these users are only selected, never inserted. The test
        // expects exactly 100 chosen users to be refused.
        viewModel.selectedUsers = ArrayList((1..100).map { User("n$it", "u-$it", "+1$it").apply { id = it.toLong() + 10 } })
        viewModel.createGroup("Crowd", "", "small")
        val failure = await(viewModel.groupResult) as Resource.Failure
        assertEquals(app.getString(com.ccp.comm.R.string.group_limit_reached), failure.exception.message)
    }
}
