package com.selmetro.signalmessenger.call

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.api.ApiServer

/** J35/J36: a meeting started by link joins its room through CallingService's tasks and ends on hang-up. */
@RunWith(RobolectricTestRunner::class)
class CallingServiceTest {
    private val server = ApiServer()
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
    }

    private fun startMeeting(link: String): CallingService {
        CallingService.startMeeting(app, link, true)
        val intent = shadowOf(app).nextStartedService
        return Robolectric.buildService(CallingService::class.java, intent).create().startCommand(0, 1).get()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun meetingLinkJoinsItsRoomWithAnAccessTokenAndHangUpEndsIt() {
        System.setProperty("comm.api.url", server.start())
        runBlocking {
            val auth = app.networkService.createService(AuthService::class.java) as AuthService
            val nonce = auth.nonce(NonceRequest("+15550077", "device-1")).body()!!.success.nonce
            app.persistenceStorage.setBackupHost(auth.login(LoginRequest("+15550077", "device-1", challengeToken = nonce)).body()!!.verify_token)
            auth.verify(VerifyRequest(server.lastOtp("+15550077")!!, "device-1", "1"))
        }

        val service = startMeeting("http://127.0.0.1/room/r-77?code=pw")
        assertEquals("r-77", service.roomId)
        waitFor { !service.callingSession?.mediaStreamId.isNullOrEmpty() || service.callingSession == null }
        assertTrue("the meeting ended without its token", service.isCallActive())
        assertTrue(service.callingSession!!.hasStarted)

        service.hangUp()
        assertFalse(service.isCallActive())
        assertNull(service.roomId)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == CallingService.CALL_END_ACTION })
    }

    @Test
    fun meetingEndsWhenTheRoomCannotBeReached() {
        System.setProperty("comm.api.url", server.start())
        server.stop()

        val service = startMeeting("http://127.0.0.1/room/r-78?code=pw")
        waitFor { service.callingSession == null }
        assertFalse(service.isCallActive())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == CallingService.CALL_END_ACTION })
    }
}
