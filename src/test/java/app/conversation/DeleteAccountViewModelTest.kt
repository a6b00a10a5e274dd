/*
 * Signs in, stores a contact and a backup email, and then asks DeleteAccountViewModel to remove
 * the account on the server and clear the session on the device. The removal of the contact is
 * polled for, because the test only sees it finish some time after deleteSession returns. A second
 * deletion with the old session is then expected to fail.
 */
package app.conversation

import app.backup3.PreferenceStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandInApi
import testsupport.await
import testsupport.signIn

/** The account is removed on the server, then the device's data and backup account are cleared and Google is signed out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountViewModelTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    @After
    fun tearDown() {
        GoogleSignIn.getSignedInAccountFromIntent(null) // signs the backup account back in for the other tests
    }

    /**
     * Counts only non-owner rows, so the count reaches 0 once ann is gone.
     */
    private fun userCount() = runBlocking(Dispatchers.IO) { app.database.getUserDao().getAllNonOwnerUsers().size }

    @Test
    fun accountIsRemovedThenTheSessionIsCleared() {
        signIn(app, server, "+15550701")
        runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(User("ann", "u-ann", "+1555ann")) }
        PreferenceStore(app).setBackupEmail("me@example.com")

        val viewModel = DeleteAccountViewModel(app)
        viewModel.requestAccountDeletion()
        // The message comes from the server's reply, which confirms that the server side ran.
        assertEquals("account removed", (await(viewModel.deleteResult) as Resource.Success).data.message)

        viewModel.deleteSession()
        assertEquals("", PreferenceStore(app).getBackupEmail())
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
        // The clearing finishes in the background, so the count is checked every 10 ms for up to
        // 10 seconds; on timeout the assertion below reports the leftover rows.
        val end = System.currentTimeMillis() + 10_000
        while (userCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(0, userCount())
        // The removed account's session is no longer accepted.
        val again = DeleteAccountViewModel(app)
        again.requestAccountDeletion()
        assertTrue(await(again.deleteResult) is Resource.Failure)
    }
}
