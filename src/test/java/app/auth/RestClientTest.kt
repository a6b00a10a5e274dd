/*
 * Runs the REST client against a local ApiServer whose address reaches the client through the
 * comm.api.url system property. Each test starts the server, then builds PreferenceStorage and
 * RetrofitNetworkService; tearDown stops the server and clears the property. signIn drives the
 * nonce, login and verify calls in that order, taking the one-time code from the server itself.
 * The tests cover the stale-value retry and logout, two refreshes racing each other, and an
 * account's whole life from key registration to deletion.
 */
package app.auth

import androidx.test.core.app.ApplicationProvider
import standin.api.ApiServer
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.ContactInfoRequestV2
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.RegisterInfoRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.TimeUnit

/** The REST client (RetrofitNetworkService, TokenAuthenticator, PreferenceStorage) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RestClientTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own ApiServer object.
     */
    private val server = ApiServer()
    private lateinit var storage: PreferenceStorage
    private lateinit var network: RetrofitNetworkService

    @Before
    fun setUp() {
        // start() gives the address that the property publishes; it is set before storage and
        // network are built.
        System.setProperty("comm.api.url", server.start())
        storage = PreferenceStorage(ApplicationProvider.getApplicationContext())
        network = RetrofitNetworkService(storage)
    }

    @After
    fun tearDown() {
        // Clearing the property after stopping keeps one test's address from reaching the next.
        server.stop()
        System.clearProperty("comm.api.url")
    }

    /**
     * The reified T lets calls read service<AuthService>(); the cast turns createService's result
     * into that type.
     */
    private inline fun <reified T : Any> service(): T = network.createService(T::class.java) as T

    /** nonce, login-sms and verify-sms with the code the server sent; returns the user id. */
    private fun signIn(phone: String): String? = runBlocking {
        val auth = service<AuthService>()
        // The nonce from the first call goes into login as challengeToken; !! fails the test at
        // once on a missing body.
        val nonce = auth.nonce(NonceRequest(phone, "device-1")).body()!!.success.nonce
        val login = auth.login(LoginRequest(phone, "device-1", challengeToken = nonce))
        // The login's verify_token is stored with setBackupHost before verify is called.
        storage.setBackupHost(login.body()!!.verify_token)
        // server.lastOtp reads the code the server recorded for this phone, so no message has to
        // be received; the user id is null when the verify body is missing.
        auth.verify(VerifyRequest(server.lastOtp(phone)!!, "device-1", "1")).body()?.user_id
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndLogoutEndsTheSession() = runBlocking {
        signIn("+15550003")
        storage.setBackupPath("stale")
        // After setBackupPath("stale"), the configuration call must still succeed and leave
        // backupToken changed.
        val config = service<AuthService>().getConfiguration()
        assertEquals("127.0.0.1", config.response!!.config!!.mqtt!!.url)
        assertNotEquals("stale", storage.backupToken)

        // A 404 is not a token problem: no refresh, the tokens stay.
        val refresh = storage.sessionId
        // The try yields 200 on success and the HTTP status on HttpException, so one assertion
        // covers either outcome.
        val missing = try { service<UserService>().getUserDetailInfoV2("nobody", false); 200 } catch (e: HttpException) { e.code() }
        assertEquals(404, missing)
        assertEquals(refresh, storage.sessionId)

        assertTrue(service<AuthService>().logout().isSuccessful)
        // The refresh that follows the 401 is refused too, and both tokens are dropped.
        val code = try { service<AuthService>().getConfiguration(); 200 } catch (e: HttpException) { e.code() }
        // After logout the configuration request fails with 401 instead of succeeding.
        assertEquals(401, code)
        assertNull(storage.sessionId)
        assertNull(storage.backupToken)
    }

    @Test
    fun twoRequestsThatRefreshAtOnceBothGoThroughSignedIn() = runBlocking {
        // Each request reads the refresh token for its refresh before the other's refresh is answered.
        val test = Thread.currentThread()
        // Two parties: the first non-test thread that reads sessionId waits until a second one
        // reads it too, and the 10-second timeout turns a missing second read into an exception
        // instead of a hang.
        val inFlight = CyclicBarrier(2)
        storage = object : PreferenceStorage(ApplicationProvider.getApplicationContext()) {
            // Only threads other than the test thread wait, so signIn, which runs on the test
            // thread, reads sessionId without blocking.
            override fun getSessionId(): String? = super.getSessionId().also { if (Thread.currentThread() != test) inFlight.await(10, TimeUnit.SECONDS) }
        }
        // Rebuilt so the network service reads the overriding storage instead of the one from
        // setUp.
        network = RetrofitNetworkService(storage)
        signIn("+15550006")
        storage.setBackupPath("expired")
        // Both async requests are started before either is awaited, so their refreshes overlap;
        // both must return the configured MQTT url.
        val configs = List(2) { async { service<AuthService>().getConfiguration().response!!.config!!.mqtt!!.url } }.awaitAll()
        assertEquals(listOf("127.0.0.1", "127.0.0.1"), configs)
        assertNotNull(storage.sessionId)
    }

    @Test
    fun registerKeysEditProfileSyncContactsBlockAndDelete() = runBlocking {
        signIn("+15550004")
        // With one account on the server, single() picks it as the friend; any other number of
        // accounts fails here.
        val friend = server.users.values.single()
        // Signing in a second phone makes it the current user for the rest of the test.
        signIn("+15550005")
        val auth = service<AuthService>()
        val user = service<UserService>()
        val registered = auth.registerInfoSuspended(
            RegisterInfoRequest(7, "ik", 1, "spk", "sig", listOf("pk"), "", "gcm", 7)
        )
        assertEquals("ik", registered.identityPublicKey)
        assertEquals("pk", registered.preKey)

        val files = service<FileService>()
        val upload = files.userAvatarPresignedUpload("avatar-1")
        // The file is posted to the presigned URL and read back from the same URL, so the round
        // trip checks both directions.
        files.uploadPresignedFile(upload.url, MultipartBody.Part.createFormData("file", "a.jpg", "jpeg".toRequestBody()))
        assertEquals("jpeg", files.downloadPreSignedFile(upload.url).string())
        assertEquals("Ann", user.updateProfile(UpdateProfileRequest("Ann", upload.fileId, null))!!.fullName)

        // Only +15550004 belongs to an account, so the synced list must hold exactly the friend,
        // not yet blocked.
        user.updateContactsNew(ContactInfoRequestV2(listOf("+15550004", "+15559999"), "0"))
        val contacts = user.getContactsNew("0")!!.response!!
        assertEquals(friend.id, contacts.contactList!!.single().userId)
        assertFalse(contacts.contactList!!.single().isBlocked)

        // Blocking goes through the preference service; the contact list then reports the friend
        // as blocked.
        service<UserPreferenceService>().updateUserPreference(
            UserPreferenceTargetType.USER, friend.id, UserPreferenceRequestBody(UserPreferenceData(blocked = true))
        )
        assertEquals(true, service<UserPreferenceService>().getUserPreference(UserPreferenceTargetType.USER, friend.id)
            .userPreferenceGetResponseInfo.blocked)
        assertTrue(user.getContactsNew("0")!!.response!!.contactList!!.single().isBlocked)

        // Taken before deletion: the current user is the one key that is not the friend's.
        val removedId = server.users.keys.single { it != friend.id }
        user.deleteAccountV2()
        assertEquals(listOf(friend.id), server.users.keys.toList())
        // The friend's contact sync learns of the removed account.
        signIn("+15550004")
        // The friend syncs the removed account's number, after which getDeletedConnections lists
        // exactly that id.
        user.updateContactsNew(ContactInfoRequestV2(listOf("+15550005"), "1"))
        assertEquals(listOf(removedId), user.getDeletedConnections()!!.success.users)

    }
}
