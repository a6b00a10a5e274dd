/*
 * Starts a meeting through CallingService.startMeeting while the API address points at a stopped
 * server. It checks that the service drops its session, reports no active call and broadcasts the
 * call-end action.
 */
package com.selmetro.signalmessenger.call

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.api.ApiServer

/** A meeting whose room cannot be reached ends (CallJobsTest runs a meeting from its screens). */
@RunWith(RobolectricTestRunner::class)
class CallingServiceTest {
    /**
     * Each test instance gets its own API server; tearDown stops it and clears the address
     * property, so later tests use their own settings.
     */
    private val server = ApiServer()
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
    }

    private fun startMeeting(link: String): CallingService {
        CallingService.startMeeting(app, link, true)
        // startMeeting only queues a start intent, so the service is built from it and given one
        // start command.
        val intent = shadowOf(app).nextStartedService
        return Robolectric.buildService(CallingService::class.java, intent).create().startCommand(0, 1).get()
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 300 rounds of looper idling and 50 ms sleeps, about 15 s, before failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun meetingEndsWhenTheRoomCannotBeReached() {
        // The server is started only to obtain an address and stopped at once, so the meeting's
        // room cannot be reached.
        System.setProperty("comm.api.url", server.start())
        server.stop()

        val service = startMeeting("http://127.0.0.1/room/r-78?code=pw")
        waitFor { service.callingSession == null }
        assertFalse(service.isCallActive())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == CallingService.CALL_END_ACTION })
    }
}
