/*
 * Checks the meeting view model against a local ApiServer. The server's address reaches the app
 * through the comm.api.url system property. A phone number is signed in through nonce, login and
 * verify before the view model is built. The test then checks which links name a room and that
 * createRoom returns Success or Failure. After each test the server is stopped and the property
 * cleared, so no later test inherits them.
 */
package com.selmetro.signalmessenger.ui.viewmodels

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.conversation.PelsaTiaViewModelFactory
import app.di.providers.JanusCallNetworkServiceFactory
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import kotlinx.coroutines.runBlocking
import standin.api.ApiServer

/** Joining a meeting from a link: the room is read from the link and created on the server. */
@RunWith(RobolectricTestRunner::class)
class PelsaTiaViewModelTest {
    private val server = ApiServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("comm.api.url")
    }

    /**
     * Polls up to 300 times; each round runs pending main-looper tasks and then sleeps 100 ms, so
     * it gives up after about 30 seconds. It returns the first non-null value, whether Success or
     * Failure.
     */
    private fun <T> await(data: LiveData<Resource<T>>): Resource<T> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun roomLinkCreatesItsRoomAndOtherLinksAreRefused() {
        // The property is set before the application's network service makes the auth service
        // below.
        System.setProperty("comm.api.url", server.start())
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        runBlocking {
            val auth = app.networkService.createService(AuthService::class.java) as AuthService
            val nonce = auth.nonce(NonceRequest("+15550042", "device-1")).body()!!.success.nonce
            // The nonce from the first call is the login's challenge token. The login's
            // verify_token is stored with setBackupHost before verify, which sends the code the
            // server last issued for this number and device.
            app.persistenceStorage.setBackupHost(auth.login(LoginRequest("+15550042", "device-1", challengeToken = nonce)).body()!!.verify_token)
            auth.verify(VerifyRequest(server.lastOtp("+15550042")!!, "device-1", "1"))
        }
        // The factory receives the application and the network service as lambdas.
        val viewModel = PelsaTiaViewModelFactory({ app }, { JanusCallNetworkServiceFactory.provide(app.networkService) }).get()

        // A /join/ link is refused and leaves roomId null. A /room/ link is accepted, and r-42
        // from its path becomes roomId.
        assertFalse(viewModel.parseRoomUri(Uri.parse("https://meet.example/join/abc")))
        assertNull(viewModel.roomId)
        assertTrue(viewModel.parseRoomUri(Uri.parse("https://meet.example/room/r-42")))
        assertEquals("r-42", viewModel.roomId)

        // The cast fails the test if the server answers with anything other than Success.
        val created = await(viewModel.createRoom(viewModel.roomId)) as Resource.Success
        assertEquals("r-42", created.data.roomId)
        // Without a room id, createRoom yields Failure.
        assertTrue(await(viewModel.createRoom(null)) is Resource.Failure)
    }
}
