/*
 * Signs in against a local ApiServer through the app's own network service, then feeds JSON
 * payloads to CalbezaWebHook and polls the database for the ProfileVideo that each one stores. A
 * success payload is both stored and sent to the user's profile on the server; a failure payload
 * is only stored.
 */
package calbeza

import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer

/** The generated talking/idle avatar that arrives on the calbeza response topic. */
@RunWith(RobolectricTestRunner::class)
class CalbezaWebHookTest {
    private val server = ApiServer()
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
    }

    private fun signIn(phone: String) = runBlocking {
        // The server is started here rather than in a @Before, so only tests that sign in start
        // it; tearDown stops it and clears the address.
        System.setProperty("comm.api.url", server.start())
        val auth = app.networkService.createService(AuthService::class.java) as AuthService
        val nonce = auth.nonce(NonceRequest(phone, "device-1")).body()!!.success.nonce
        app.persistenceStorage.setBackupHost(auth.login(LoginRequest(phone, "device-1", challengeToken = nonce)).body()!!.verify_token)
        val userId = auth.verify(VerifyRequest(server.lastOtp(phone)!!, "device-1", "1")).body()!!.user_id!!
        // The ownerId taken from verify is what the hook puts into its response path.
        app.persistenceStorage.ownerId = userId
    }

    /**
     * Polls up to 300 times with 100 ms sleeps, about 30 seconds, before failing with the URL in
     * the message.
     */
    private fun awaitVideo(url: String): ProfileVideo {
        val dao = app.database.getProfileVideoDao()
        repeat(300) {
            runBlocking { dao.findByProfileUrl(url) }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no profile video stored for $url")
    }

    @Test
    fun generatedVideoGoesOnTheProfileAndAReportedFailureIsOnlyRecorded() {
        signIn("+15550041")
        val hook = CalbezaWebHook(app)
        assertEquals("communicator/0/${app.persistenceStorage.ownerId}/calbeza/response", hook.getResponsePath())

        // The stored row is keyed by profile_url, which is what awaitVideo looks up.
        hook.onTranslationReceived("""{"profile_url":"https://v.test/p1","status":"success","talking_animation":"https://v.test/t1","idle_animation":"https://v.test/i1"}""", null)
        val stored = awaitVideo("https://v.test/p1")
        assertEquals("success", stored.status)
        assertEquals("https://v.test/t1", stored.talkingAnimationURL)
        assertEquals("https://v.test/i1", stored.idleAnimationURL)
        // single() also asserts that the server holds exactly one user.
        assertTrue(server.users.values.single().profile.toString().contains("https://v.test/t1"))

        hook.onTranslationReceived("""{"profile_url":"https://v.test/p2","status":"failure","talking_animation":"https://v.test/t2","idle_animation":"https://v.test/i2"}""", null)
        assertEquals("failure", awaitVideo("https://v.test/p2").status)
        // The failed video's talking URL must not reach the profile.
        assertFalse(server.users.values.single().profile.toString().contains("https://v.test/t2"))
    }
}
