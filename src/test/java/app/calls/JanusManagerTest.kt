/*
 * Runs JanusManager against a local JanusGateway under Robolectric. A CallSession supplies the
 * room key, the access token and the plugin list. startCall attaches a plugin and reports one
 * ConferenceCommandResult, and only then does joinRoom join the Janus room. Each test gets a fresh
 * gateway with audiobridge room 777 and a replaced peer factory, and both are restored afterwards.
 * Callbacks arrive on other threads, so results go into thread-safe lists that await polls. The
 * last test first signs in to a local ApiServer through Retrofit and lets it create the room.
 */
package app.calls

import androidx.test.core.app.ApplicationProvider
import app.auth.PreferenceStorage
import app.auth.RetrofitNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import kotlinx.coroutines.runBlocking
import standin.api.ApiServer
import app.call.listeners.CallEventListener
import app.call.listeners.FullCallListener
import app.call.listeners.TrackCallListener
import app.call.session.CallSession
import app.call.session.CallSettingsStore
import app.conference.base.BaseConferenceRoom
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.RoomJoinReport
import janus.audio.JanusApiTest
import janus.gateway.JanusGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** The call's JanusManager builds its room from the call session and joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class JanusManagerTest {
    private lateinit var gateway: JanusGateway
    /**
     * Saved so tearDown can put the global peer factory back after setUp replaces it.
     */
    private val defaultPeers = BaseConferenceRoom.peerFactoryProvider
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val results = CopyOnWriteArrayList<ConferenceCommandResult>()
    /**
     * Every call on this proxy returns null, so only the listener's type matters:
     * TrackCallListener, the kind a single-plugin room takes.
     */
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackCallListener::class.java)) { _, _, _ -> null } as CallEventListener

    @Before fun setUp() {
        gateway = JanusGateway().startAndWait()
        gateway.createRoom(JanusGateway.AUDIOBRIDGE, 777, "call")
        // Rooms built during the test get a JanusApiTest.Events from this provider instead of the
        // default factory's product.
        BaseConferenceRoom.peerFactoryProvider = { _, _ -> JanusApiTest.Events() }
    }

    @After fun tearDown() {
        BaseConferenceRoom.peerFactoryProvider = defaultPeers
        gateway.stop(1000)
    }

    /**
     * Polls check every 20 ms for up to 30 s and fails with the awaited step's name on timeout.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Builds a host session for room-1 whose one plugin points at this gateway's room 777; token
     * and plugin name are what the invalid-configuration test varies.
     */
    private fun session(token: String? = "room-token", plugin: String = "janus.plugin.audiobridge") =
        CallSession(isHost = true, ownerId = "owner-1").apply {
            sessionKey = "room-1"
            mediaStreamId = token
            pluginInfos = arrayListOf(JanusPluginInfo(gateway.url, plugin, 777))
        }

    @Test
    fun startCallAttachesThePluginOfTheSessionAndJoinsItsRoomOnce() {
        val manager = JanusManager(context, CallSettingsStore(context))
        manager.startCall(session(), listener) { results.add(it) }
        await("attached") { results.isNotEmpty() }
        // single() also proves startCall reported exactly once.
        assertEquals(CommandStatus.SUCCEED, results.single().status)

        val joined = CopyOnWriteArrayList<RoomJoinReport?>()
        manager.joinRoom("owner-1") { _, report -> joined.add(report) }
        // The second joinRoom comes right after the first, and the single report and single join
        // request below show it does not join again.
        manager.joinRoom("owner-1") { _, report -> joined.add(report) }
        await("joined") { joined.isNotEmpty() }
        assertEquals(777L, joined.single()!!.roomId)
        val join = gateway.received.single { it.optJSONObject("body")?.optString("request") == "join" }
        // The display name sent in the join body is the id passed to joinRoom.
        assertEquals("owner-1", join.getJSONObject("body").getString("display"))
    }

    @Test
    fun aSessionWithoutTokenOrWithOnlySkippedPluginsIsAnInvalidConfiguration() {
        // A session without an access token is refused.
        JanusManager(context, CallSettingsStore(context)).startCall(session(token = null), listener) { results.add(it) }

        // With the audio bridge skipped in settings, the session's only plugin is filtered out and
        // nothing is left to attach.
        val settings = CallSettingsStore(context).apply { setSkipAudioBridge(true) }
        JanusManager(context, settings).startCall(session(), listener) { results.add(it) }
        // An unknown plugin name is dropped too.
        JanusManager(context, CallSettingsStore(context)).startCall(session(plugin = "janus.plugin.echotest"), listener) { results.add(it) }

        assertEquals(3, results.size)
        results.forEach { assertEquals(CommandStatus.INVALID_COMMAND, it.status); assertEquals("Invalid Configuration", it.details) }
        // All three refusals happen before any request reaches the gateway.
        assertEquals(0, gateway.received.size)
    }

    /** The room the backend creates names the gateway's plugins; with its access key the call joins there. */
    @Test
    fun aRoomCreatedAtTheBackendJoinsAtItsGateway() = runBlocking {
        val api = ApiServer(janus = gateway)
        // The API server creates rooms on this gateway; its URL is set as comm.api.url for the
        // test and cleared in finally.
        System.setProperty("comm.api.url", api.start())
        try {
            val storage = PreferenceStorage(context)
            val network = RetrofitNetworkService(storage)
            val auth = network.createService(AuthService::class.java) as AuthService
            // Sign-in order: a nonce for phone and device, then a login carrying it as challenge
            // token whose verify token is kept through setBackupHost, then verify with the OTP the
            // server last issued.
            val nonce = auth.nonce(NonceRequest("+15550100", "device-1")).body()!!.success.nonce
            storage.setBackupHost(auth.login(LoginRequest("+15550100", "device-1", challengeToken = nonce)).body()!!.verify_token)
            auth.verify(VerifyRequest(api.lastOtp("+15550100")!!, "device-1", "1"))
            val calls = CallNetworkServiceHelper(
                network.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService,
                network.createService(UserService::class.java) as UserService
            )

            // The reply of room creation lists the plugins the call must use.
            val room = calls.createRoom(null, "AUDIO", listOf("peer-1"))
            val session = CallSession(isHost = true, ownerId = "owner-1").apply {
                sessionKey = room.roomId
                // The room token from getAccessToken becomes the session's mediaStreamId.
                mediaStreamId = calls.getAccessToken(room.roomId).body()!!.roomToken
                pluginInfos = ArrayList(room.plugins!!)
            }
            val manager = JanusManager(context, CallSettingsStore(context))
            // Both plugins make a combined room, whose listener hears video and audio alike.
            val full = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FullCallListener::class.java)) { _, _, _ -> null } as CallEventListener
            manager.startCall(session, full) { results.add(it) }
            await("attached") { results.isNotEmpty() }
            assertEquals(CommandStatus.SUCCEED, results.single().status)
            val joined = CopyOnWriteArrayList<RoomJoinReport?>()
            manager.joinRoom("owner-1") { _, report -> joined.add(report) }
            await("joined") { joined.isNotEmpty() }
            // The joined room id is the first plugin's room id.
            assertEquals(room.plugins!!.first().roomId, joined.single()!!.roomId)
        } finally {
            api.stop()
            // Cleared so later tests do not reach this stopped server.
            System.clearProperty("comm.api.url")
        }
    }
}
