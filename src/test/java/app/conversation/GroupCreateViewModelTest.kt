package app.conversation

import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import testsupport.await

/** J17: creating a group from the chosen contacts on the group server, and the size limit of a small group. */
@RunWith(RobolectricTestRunner::class)
class GroupCreateViewModelTest {
    private val server = ApiServer()
    private lateinit var app: MyApp

    @Before
    fun setUp() {
        System.setProperty("comm.api.url", server.start())
        app = ApplicationProvider.getApplicationContext()
        val auth = AuthViewModel(app)
        app.persistenceStorage.setBackupHost((await(auth.login("+15550501")) as Resource.Success).data.verify_token)
        val me = (await(auth.verifyOtp(server.lastOtp("+15550501")!!)) as Resource.Success).data.user_id!!
        app.persistenceStorage.setOwnerLinkId(me)
        if (runBlocking(Dispatchers.IO) { app.database.getUserDao().getOwnerUser() } == null) user("me", me, owner = true)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
    }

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
        assertEquals(listOf("u-ann", "u-bob"), members.drop(1))
        assertEquals(3, thread.userIds.size)
        assertEquals(1, thread.showNotification)
    }

    @Test
    fun aSmallGroupOfMoreThanAHundredIsRefused() {
        val viewModel = GroupCreateViewModel(app)
        viewModel.selectedUsers = ArrayList((1..100).map { User("n$it", "u-$it", "+1$it").apply { id = it.toLong() + 10 } })
        viewModel.createGroup("Crowd", "", "small")
        val failure = await(viewModel.groupResult) as Resource.Failure
        assertEquals(app.getString(com.ccp.comm.R.string.group_limit_reached), failure.exception.message)
    }
}
