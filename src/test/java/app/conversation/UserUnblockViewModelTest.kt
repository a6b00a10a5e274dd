/*
 * Signs in before each test, stores a blocked contact, and calls UserUnblockViewModel.unblockUser,
 * waiting on the LiveData it returns. On success the tests expect Success(1), a stored flag of 0,
 * and the server reporting the user as unblocked. With the server stopped they expect Failure and
 * the flag still at 1, so the local change only follows a server success.
 */
package app.conversation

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

/** Unblocking a contact clears the server's preference first, then the stored flag. */
@RunWith(RobolectricTestRunner::class)
class UserUnblockViewModelTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    @Before
    fun setUp() {
        signIn(app, server, "+15550601")
    }

    /**
     * Inserts a user who is already blocked, with linkId equal to userId, for example "u-ann", and
     * keeps the returned row id.
     */
    private fun blocked(name: String) = User(name, "u-$name", "+1555$name").apply {
        linkId = userId
        isBlocked = 1
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    /**
     * Reads the row back by userId, so the checks see what was written and not the object in
     * memory.
     */
    private fun stored(user: User) = runBlocking(Dispatchers.IO) { app.database.getUserDao().getUserByUserIdSync(user.userId!!) }

    @Test
    fun unblockClearsTheServerPreferenceAndTheStoredFlag() {
        val ann = blocked("ann")
        // After an unblock, Success carries 1.
        assertEquals(Resource.Success(1), await(UserUnblockViewModel(app).unblockUser(ann)))
        assertEquals(0, stored(ann).isBlocked)
        // Asks the server through the app's own service, with the same session.
        val pref = runBlocking {
            (app.networkService.createService(UserPreferenceService::class.java) as UserPreferenceService)
                .getUserPreference(UserPreferenceTargetType.USER, "u-ann").userPreferenceGetResponseInfo
        }
        assertEquals(false, pref.blocked)
    }

    @Test
    fun whenTheServerFailsTheContactStaysBlocked() {
        val bob = blocked("bob")
        // Stopping the server makes the preference call fail before anything local changes.
        server.stop()
        assertTrue(await(UserUnblockViewModel(app).unblockUser(bob)) is Resource.Failure)
        assertEquals(1, stored(bob).isBlocked)
    }
}
