package app.conversation

import androidx.test.core.app.ApplicationProvider
import app.backup3.PreferenceStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import testsupport.await

/** J6: the account is removed on the server, then the device's data and backup account are cleared and Google is signed out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountViewModelTest {
    private val server = ApiServer()
    private lateinit var app: MyApp

    @Before
    fun setUp() {
        System.setProperty("comm.api.url", server.start())
        app = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
        GoogleSignIn.getSignedInAccountFromIntent(null) // signs the backup account back in for the other tests
    }

    private fun userCount() = runBlocking(Dispatchers.IO) { app.database.getUserDao().getAllNonOwnerUsers().size }

    @Test
    fun accountIsRemovedThenTheSessionIsCleared() {
        val auth = AuthViewModel(app)
        app.persistenceStorage.setBackupHost((await(auth.login("+15550701")) as Resource.Success).data.verify_token)
        await(auth.verifyOtp(server.lastOtp("+15550701")!!))
        runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(User("ann", "u-ann", "+1555ann")) }
        PreferenceStore(app).setBackupEmail("me@example.com")

        val viewModel = DeleteAccountViewModel(app)
        viewModel.requestAccountDeletion()
        assertEquals("account removed", (await(viewModel.deleteResult) as Resource.Success).data.message)

        viewModel.deleteSession()
        assertEquals("", PreferenceStore(app).getBackupEmail())
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
        val end = System.currentTimeMillis() + 10_000
        while (userCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(0, userCount())
        // The removed account's session is no longer accepted.
        val again = DeleteAccountViewModel(app)
        again.requestAccountDeletion()
        assertTrue(await(again.deleteResult) is Resource.Failure)
    }
}
