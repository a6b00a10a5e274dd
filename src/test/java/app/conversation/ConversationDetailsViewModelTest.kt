package app.conversation

import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import testsupport.await

/** J10: blocking a contact from the one-to-one chat's details, and the toggle back. */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailsViewModelTest {
    private val server = ApiServer()
    private lateinit var app: MyApp
    private lateinit var me: User
    private lateinit var ann: User

    @Before
    fun setUp() {
        System.setProperty("comm.api.url", server.start())
        app = ApplicationProvider.getApplicationContext()
        val auth = AuthViewModel(app)
        app.persistenceStorage.setBackupHost((await(auth.login("+15550701")) as Resource.Success).data.verify_token)
        val myId = (await(auth.verifyOtp(server.lastOtp("+15550701")!!)) as Resource.Success).data.user_id!!
        me = user("me", myId, owner = true)
        ann = user("ann", "u-ann")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
    }

    private fun user(name: String, userId: String, owner: Boolean = false) = User(name, userId, "+1555$name").apply {
        this.owner = owner
        linkId = userId
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    private fun toggle() = ConversationDetailsViewModel(app).run {
        thread = ConversationThread("ann", "", arrayListOf(me.id, ann.id))
        toggleBlock()
        await(getStatusLiveData())
    }

    private fun storedFlag() = runBlocking(Dispatchers.IO) { app.database.getUserDao().getUserByUserIdSync("u-ann").isBlocked }

    private fun serverBlocked() = runBlocking {
        (app.networkService.createService(UserPreferenceService::class.java) as UserPreferenceService)
            .getUserPreference(UserPreferenceTargetType.USER, "u-ann").userPreferenceGetResponseInfo.blocked
    }

    @Test
    fun toggleBlocksTheContactThenUnblocksIt() {
        assertEquals(Resource.Success(ConversationDetailsViewModel.STATE_ON), toggle())
        assertEquals(1, storedFlag())
        assertEquals(true, serverBlocked())

        assertEquals(Resource.Success(ConversationDetailsViewModel.STATE_OFF), toggle())
        assertEquals(0, storedFlag())
        assertEquals(false, serverBlocked())
    }

    @Test
    fun whenTheServerFailsTheContactStaysUnblocked() {
        server.stop()
        assertTrue(toggle() is Resource.Failure)
        assertEquals(0, storedFlag())
    }
}
