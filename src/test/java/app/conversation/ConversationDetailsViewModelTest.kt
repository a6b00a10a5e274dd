/*
 * Runs ConversationDetailsViewModel against the server of the api rule, signing in before each
 * test and storing the owner and a contact named ann. Each toggle builds a fresh view model on a
 * thread, calls toggleBlock and waits on its status LiveData. The test then reads the stored
 * isBlocked flag and asks the preference service what the server holds. The stored flag and the
 * server are expected to change together, and a failing server is expected to leave the flag at 0.
 * findOwner is expected to return a member other than the owner, or null when there is none.
 */
package app.conversation

import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandInApi
import testsupport.await
import testsupport.signIn

/** Blocking a contact from the one-to-one chat's details, and the toggle back. */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailsViewModelTest {
    /**
     * These are getters, not stored values, so each use reads the rule again.
     */
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app
    private lateinit var me: User
    private lateinit var ann: User

    @Before
    fun setUp() {
        // signIn returns the signed-in account's id, which becomes the owner row's userId so the
        // stored owner matches the session.
        val myId = signIn(app, server, "+15550701")
        me = user("me", myId, owner = true)
        ann = user("ann", "u-ann")
    }

    /**
     * Inserts the user and writes the returned row id into id, because ConversationThread member
     * lists hold row ids. linkId copies userId, and the phone is built from the name, for example
     * "+1555ann".
     */
    private fun user(name: String, userId: String, owner: Boolean = false, blocked: Int = 0) = User(name, userId, "+1555$name").apply {
        this.owner = owner
        isBlocked = blocked
        linkId = userId
        // Room refuses queries on the main thread unless the database allows them, so the insert
        // runs on Dispatchers.IO and blocks until its row id comes back.
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    /**
     * Uses a new view model on each call and returns what await takes from the status LiveData
     * after toggleBlock: STATE_ON after blocking and STATE_OFF after unblocking.
     */
    private fun toggle() = ConversationDetailsViewModel(app).run {
        thread = ConversationThread("ann", "", arrayListOf(me.id, ann.id))
        toggleBlock()
        await(getStatusLiveData())
    }

    /**
     * Reads the flag straight from the user table, where 1 means blocked and 0 means not blocked.
     */
    private fun storedFlag(userId: String = "u-ann") = runBlocking(Dispatchers.IO) { app.database.getUserDao().getUserByUserIdSync(userId).isBlocked }

    /**
     * Goes through the app's own network service, so the check is made with the same signed-in
     * session as the view model.
     */
    private fun serverBlocked() = runBlocking {
        (app.networkService.createService(UserPreferenceService::class.java) as UserPreferenceService)
            .getUserPreference(UserPreferenceTargetType.USER, "u-ann").userPreferenceGetResponseInfo.blocked
    }

    @Test
    fun toggleBlocksTheContactThenUnblocksIt() {
        assertEquals(Resource.Success(ConversationDetailsViewModel.STATE_ON), toggle())
        assertEquals(1, storedFlag())
        assertEquals(true, serverBlocked())

        // The second toggle finds ann blocked and reverses it, so both the stored flag and the
        // server's preference return to unblocked.
        assertEquals(Resource.Success(ConversationDetailsViewModel.STATE_OFF), toggle())
        assertEquals(0, storedFlag())
        assertEquals(false, serverBlocked())
    }

    /** A thread with two other members, the later one blocked: both are watched, and the toggle unblocks the blocked one. */
    @Test
    fun severalMembersAreAllWatchedAndTheBlockedOneIsUnblocked() {
        // With the owner's link id set, getMemberIds leaves the owner out, which is what the
        // assertion below expects.
        app.persistenceStorage.setOwnerLinkId(me.userId!!)
        val bob = user("bob", "u-bob", blocked = 1)
        val model = ConversationDetailsViewModel(app).apply { thread = ConversationThread("trio", "", arrayListOf(me.id, ann.id, bob.id)) }
        assertEquals(setOf("u-ann", "u-bob"), runBlocking(Dispatchers.IO) { model.getMemberIds() }.toSet())

        // One member is blocked, so the toggle reports STATE_OFF and clears bob's flag while ann's
        // stays at 0.
        model.toggleBlock()
        assertEquals(Resource.Success(ConversationDetailsViewModel.STATE_OFF), await(model.getStatusLiveData()))
        assertEquals(0, storedFlag("u-bob"))
        assertEquals(0, storedFlag())
    }

    @Test
    fun findOwnerIsNullWhenEveryMemberIsTheOwner() = runBlocking(Dispatchers.IO) {
        // The owner is the thread's only member, so findOwner has no one else to return.
        val model = ConversationDetailsViewModel(app).apply { thread = ConversationThread("me", "", arrayListOf(me.id)) }
        assertEquals(null, model.findOwner())
        model.thread = ConversationThread("ann", "", arrayListOf(me.id, ann.id))
        assertEquals("u-ann", model.findOwner()!!.userId)
    }

    @Test
    fun whenTheServerFailsTheContactStaysUnblocked() {
        // With the server stopped, the preference call fails; the toggle must then report Failure
        // and leave the stored flag untouched.
        server.stop()
        assertTrue(toggle() is Resource.Failure)
        assertEquals(0, storedFlag())
    }
}
