/*
 * Tests AuthViewModel's sign-in, resend and logout against a StandInApi server rule, idling the
 * main looper by hand since results arrive as LiveData. Sign-in requests an SMS and keeps the
 * verify token in persistence storage. It then verifies the server's last OTP, after which
 * backupToken and sessionId are set. Logout runs through the view model and then
 * SessionClearService started with "session_expired". Afterwards the server marks the token logged
 * out and both stored values are null.
 */
package app.conversation

import android.os.Looper
import androidx.lifecycle.LiveData
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.SessionClearService
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.StandInApi
import testsupport.signIn

/** Sign-in and logout, through the app's MyApp, AuthViewModel and SessionClearService. */
@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app
    /**
     * Rebuilt for each test on the rule's app.
     */
    private lateinit var viewModel: AuthViewModel

    @Before
    fun setUp() {
        viewModel = AuthViewModel(app)
    }

    /**
     * If no value arrives within 30 s the !! fails the test.
     */
    private fun <T> await(data: LiveData<Resource<T>>): Resource<T> {
        awaitValue(data)
        return data.value!!
    }

    /** As LoginActivity does: request the SMS and keep the verify token. */
    private fun requestSms(phone: String) {
        val login = await(viewModel.login(phone)) as Resource.Success
        // The verify token is stored through setBackupHost, where verifyOtp and resend read it;
        // the stale-token test overwrites this value.
        app.persistenceStorage.setBackupHost(login.data.verify_token)
    }

    @Test
    fun signInByPhoneAndOtp() {
        requestSms("+15550101")
        val wrong = await(viewModel.verifyOtp("x"))
        // A wrong code fails and stores no token.
        assertTrue(wrong is Resource.Failure)
        assertNull(app.persistenceStorage.backupToken)

        val verified = await(viewModel.verifyOtp(server.lastOtp("+15550101")!!)) as Resource.Success
        // The verified user is the only account the server holds.
        assertEquals(server.users.values.single().id, verified.data.user_id)
        assertNotNull(app.persistenceStorage.backupToken)
        assertNotNull(app.persistenceStorage.sessionId)
    }

    @Test
    fun resendSendsANewCodeAndAStaleVerifyTokenGoesBackToLogin() {
        requestSms("+15550102")
        val first = server.lastOtp("+15550102")
        assertTrue(await(viewModel.resendOtp()) is Resource.Success)
        // The server issued a different code on resend.
        assertTrue(first != server.lastOtp("+15550102"))

        app.persistenceStorage.setBackupHost("stale")
        val failure = await(viewModel.resendOtpWithFlag()) as Resource.Failure
        // A stale verify token makes resendOtpWithFlag fail with IllegalAccessException.
        assertTrue(failure.exception is IllegalAccessException)
    }

    @Test
    fun resendCountdownFinishesAfterTheWait() {
        val countDown = viewModel.startCountDown()!!
        // Advancing the main looper one second past RESEND_WAIT_MILLIS lets the countdown post its
        // finished value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AuthViewModel.RESEND_WAIT_MILLIS + 1000))
        assertTrue(countDown.value!!.finish)
    }

    private fun signIn(phone: String): String {
        requestSms(phone)
        await(viewModel.verifyOtp(server.lastOtp(phone)!!))
        // The token returned is the one the server later reports as logged out.
        return app.persistenceStorage.backupToken!!
    }

    /**
     * Idles the main looper and sleeps 10 ms until a value appears or 30 s pass; on timeout it
     * returns quietly and the caller's !! fails.
     */
    private fun awaitValue(data: LiveData<*>) {
        val end = System.currentTimeMillis() + 30_000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** As SettingsMenuActivity does: log out, then start SessionClearService with "session_expired". */
    private fun logout(type: Int): Int {
        // As the two tests below check, type 1 ends this session and type 2 every session of the
        // account.
        viewModel.logout(type)
        awaitValue(viewModel.logoutResult)
        val controller = Robolectric.buildService(
            SessionClearService::class.java,
            Intent(app, SessionClearService::class.java).putExtra("extra.message.type", "session_expired")
        ).create().startCommand(0, 1)
        assertNotNull(controller.get().sessionExpired.value)
        // Returns the status of the logout, 200 when it succeeds.
        return viewModel.logoutResult.value!!
    }

    @Test
    fun logoutEndsTheSessionAtTheServerAndDropsTheTokens() {
        val token = signIn("+15550103")
        assertEquals(200, logout(1))
        assertTrue(server.isLoggedOut(token))
        assertNull(app.persistenceStorage.backupToken)
        assertNull(app.persistenceStorage.sessionId)
    }

    @Test
    fun logoutFromAllDevicesEndsEverySessionOfTheAccount() {
        val first = signIn("+15550104")
        // Two sign-ins with the same number give two tokens, both of which logout type 2 must end.
        val second = signIn("+15550104")
        assertEquals(200, logout(2))
        assertTrue(server.isLoggedOut(first))
        assertTrue(server.isLoggedOut(second))
    }
}
