/*
 * Exercises the Janus plugin client against a local JanusGateway, which records every JSON request
 * it receives. A session is built through PluginRegistry from a JanusConfig naming the gateway URL
 * and plugin. One Events object is both the listener and the peer factory, so every peer
 * connection the client asks for is a media-less Peer that records its SDP steps. Tests dispatch
 * join, publish or subscribe and then poll with await until the log, a peer's calls or the gateway
 * traffic show the expected state. They cover audio and video rooms, claim handling in a
 * subscriber handle, reconnect, error routing and closing. Each test starts a new gateway and
 * stops it afterwards.
 */
package janus.audio

import app.janus2.JanusConfig
import app.janus2.ConstraintsUpdate
import app.janus2.ErrorInfo
import app.janus2.JanusCallback
import app.janus2.JanusConnectionHandle
import app.janus2.JanusEvent
import app.janus2.JanusListener
import app.janus2.JanusPayload
import app.janus2.JsonMessage
import app.janus2.PeerFactory
import app.janus2.PluginCommandDelegate
import app.janus2.PluginOwner
import app.janus2.PluginRegistry
import app.janus2.SdpType
import app.janus2.Transport
import janus.gateway.JanusGateway
import janus.signaling.RequestBase
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class JanusApiTest {

    /** A peer connection without media: it offers and answers with a fixed SDP and records what it is told. */
    class Peer(val handleId: Long, val owner: PluginOwner) : JanusConnectionHandle {
        /**
         * A copy-on-write list, so the test thread can read it while client callbacks append.
         */
        val calls = CopyOnWriteArrayList<String>()
        override fun onRemoteSdp(t: SdpType, sdpString: String) { calls.add("remote $t") }
        override fun onLocalSdp(t: SdpType, sdpString: String) { calls.add("local $t") }
        override fun onRequest(constraints: ConstraintsUpdate, payload: JanusPayload) {
            // Records the request and answers at once with the fixed SDP through the owner.
            calls.add("answer"); owner.sendAnswer(SDP, payload)
        }
        override fun onConstraintsUpdated(constraints: ConstraintsUpdate, payload: JanusPayload) {
            // Records the ICE-restart flag, so the reconnect test can see a restart offer, then
            // sends the fixed SDP as the offer.
            calls.add("offer iceRestart=${constraints.sdpConstraints.iceRestart}"); owner.sendOffer(SDP, payload)
        }
        override fun onRemoteIceCandidate(candidate: String, index: Int, mid: String) {}
        override fun close() { calls.add("close") }
    }

    class Events : JanusListener, PeerFactory {
        val log = CopyOnWriteArrayList<String>()
        val peers = CopyOnWriteArrayList<Peer>()
        /**
         * Written from event callbacks and read by the test thread; it stays -1 until an event
         * carries an id.
         */
        @Volatile var ownId = -1L
        override fun onAttached() { log.add("attached") }
        override fun onEvent(event: JanusEvent, context: JanusPayload?) {
            // Any event whose message has an id overwrites ownId with it.
            if (event.message.json.has("id")) ownId = event.message.getLong("id", -1L)
            // Only the values under the audiobridge or videoroom keys are logged, such as "joined"
            // or "event".
            event.message.json.keys().forEach { if (it == "audiobridge" || it == "videoroom") log.add(event.message.getString(it, "")) }
        }
        override fun onError(error: ErrorInfo, context: JanusPayload?) { log.add("error ${error.code}") }
        override fun onHangup(reason: String) { log.add("hangup") }
        override fun onDestroyed() { log.add("destroyed") }
        /**
         * Each created peer is kept in creation order, so tests can take the single, first or last
         * one.
         */
        override fun createConnection(handleId: Long, owner: PluginOwner) = Peer(handleId, owner).also { peers.add(it) }
    }

    private lateinit var gateway: JanusGateway

    @Before fun setUp() { gateway = JanusGateway().startAndWait() }

    @After fun tearDown() { gateway.stop(1000) }

    /**
     * Polls every 20 ms and fails after 30 seconds, naming what it waited for.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun session(plugin: String, events: Events): JanusApi {
        // The registry's owner is cast to JanusApi. The helper returns only after "attached" is
        // logged, so later commands go to an attached handle.
        val api = PluginRegistry(JanusConfig(gateway.url, "", plugin), events, events).owner as JanusApi
        api.start()
        await("attach") { "attached" in events.log }
        return api
    }

    /**
     * Builds a JanusPayload by setting each pair as a key and value.
     */
    private fun payload(vararg values: Pair<String, Any>) = JanusPayload().apply { values.forEach { set(it.first, it.second) } }

    /**
     * The requests the gateway received whose body names the given request.
     */
    private fun sent(request: String) = gateway.received.filter { it.optJSONObject("body")?.optString("request") == request }

    @Test
    fun audioCallJoinsPublishesTricklesAndHangsUp() {
        gateway.createRoom(JanusGateway.AUDIOBRIDGE, 1234)
        val events = Events()
        val api = session(JanusGateway.AUDIOBRIDGE, events)
        api.dispatch("join", payload("room" to 1234L, "display" to "Alice"))
        await("joined") { "joined" in events.log }
        // A positive ownId shows that the join event carried this participant's id.
        assertTrue(events.ownId > 0)

        api.dispatch("publish", payload("audio" to false))
        val peer = events.peers.single()
        await("answer") { "remote ANSWER" in peer.calls }
        // Publishing makes one peer, which offers without an ICE restart, sets its local offer and
        // then receives the answer.
        assertEquals(listOf("offer iceRestart=false", "local OFFER", "remote ANSWER"), peer.calls)
        // Publishing with audio off configures muted, with the offer attached.
        val configure = sent("configure").single()
        assertEquals(true, configure.getJSONObject("body").getBoolean("muted"))
        assertEquals("offer", configure.getJSONObject("jsep").getString("type"))

        // A candidate and then completion are both sent on the session's handle. The gateway
        // should see two trickle messages, the last marked completed.
        api.sendTrickle("0", 0, "candidate:1 1 udp 1 127.0.0.1 5000 typ host", api.handleId)
        api.sendTrickleCompleted(api.handleId)
        await("trickles") { gateway.received.count { it.optString("janus") == "trickle" } == 2 }
        assertTrue(gateway.received.last().getJSONObject("candidate").getBoolean("completed"))

        // A hangup is reported before destroyed, and the peer is closed.
        api.onHangup()
        await("destroyed") { "destroyed" in events.log }
        assertEquals(listOf("hangup", "destroyed"), events.log.filter { it == "hangup" || it == "destroyed" })
        assertTrue("close" in peer.calls)
    }

    @Test
    fun groupCallSubscriberAnswersTheGatewayOffer() {
        gateway.createRoom(JanusGateway.VIDEOROOM, 77)
        val alice = Events()
        val aliceApi = session(JanusGateway.VIDEOROOM, alice)
        aliceApi.dispatch("join", payload("room" to 77L, "display" to "Alice"))
        await("alice joined") { "joined" in alice.log }
        aliceApi.dispatch("publish", payload("audio" to true, "video" to true))
        // Publishing creates a new peer, so the last peer is the one that gets the answer.
        await("alice answer") { alice.peers.last().calls.contains("remote ANSWER") }
        // The peer made on join is closed when publish makes its own.
        assertEquals(listOf("close"), alice.peers.first().calls)

        val bob = Events()
        val bobApi = session(JanusGateway.VIDEOROOM, bob)
        bobApi.dispatch("join", payload("room" to 77L, "display" to "Bob"))
        await("bob joined") { "joined" in bob.log }
        // Subscribes to Alice's feed, using the id from her join event, as stream mid 0 in room
        // 77.
        val streams = JanusPayload().apply {
            putLong("room", 77L); putBoolean("offer_audio", true); putBoolean("offer_video", true)
            putList("streams", listOf(payload("feed" to alice.ownId, "mid" to "0")))
        }
        bobApi.dispatch("subscribe", streams)
        // Waits for Bob's event and for the start request, which carries the subscriber's answer.
        await("started") { "event" in bob.log && sent("start").isNotEmpty() }
        val subscriber = bob.peers.last()
        await("subscriber answer") { subscriber.calls.contains("local ANSWER") }
        // The subscriber receives the gateway's offer, is asked to answer, and sets its answer
        // locally.
        assertEquals(listOf("remote OFFER", "answer", "local ANSWER"), subscriber.calls)
        assertEquals("answer", sent("start").single().getJSONObject("jsep").getString("type"))
    }

    @Test
    fun aClaimAfterTheSubscriberAttachReplyDropsThatHandle() {
        // The attach goes out slowly, so its reply and then a claim arrive while the first subscribe still runs.
        val sent = CopyOnWriteArrayList<String>()
        // Each dispatched command is recorded and then blocks for 300 ms, so the first subscribe
        // is still running while the replies below arrive.
        val owner = object : PluginOwner {
            override fun dispatch(command: String, context: JanusPayload) { sent.add(command); Thread.sleep(300) }
            override fun name() = ""; override fun start() {}; override fun close() {}; override fun onHangup() {}
            override fun sendTrickle(mid: String, sdpMLineIndex: Int, sdp: String, handle: Long) {}
            override fun sendTrickleCompleted(handle: Long) {}
            override fun forwardOffer(sdp: String, janusContext: JanusPayload) {}
            override fun forwardAnswer(sdp: String, janusContext: JanusPayload) {}
        }
        // The delegate records each request with the handle_id it ran on.
        val handle = VideoRoomHandle(1L, Events(), owner, object : PluginCommandDelegate {
            override fun onCommandResult(body: RequestBase, janusContext: JanusPayload) { sent.add("${body.request} ${janusContext.getLong("handle_id", -1L)}") }
            override fun onJanusEvent(janusEvent: JanusEvent, context: JanusPayload?) {}
        })
        val streams = { payload("room" to 7L).apply { putList("streams", listOf(payload("feed" to 3L, "mid" to "0"))) } }
        handle.sendMessage("subscribe", streams())
        await("attach") { sent.isNotEmpty() }
        // An attach reply naming handle 9, then a claim, both arrive before the first subscribe
        // returns.
        handle.handleMessage(JanusEvent(1L, JsonMessage(JSONObject("""{"janus":"success","data":{"id":9}}"""))), payload("command" to "attach"))
        handle.handleMessage(JanusEvent(1L, JsonMessage()), payload("command" to "claim"))
        handle.sendMessage("subscribe", streams())
        await("second subscribe") { sent.size == 3 }
        // The first subscribe joins on handle 9. After the claim, the second subscribe attaches
        // again instead of reusing handle 9.
        assertEquals(listOf("attach", "join 9", "attach"), sent)
    }

    @Test
    fun reconnectClaimsTheSessionAndRestartsIce() {
        gateway.createRoom(JanusGateway.AUDIOBRIDGE, 5)
        val events = Events()
        val api = session(JanusGateway.AUDIOBRIDGE, events)
        api.dispatch("join", payload("room" to 5L))
        await("joined") { "joined" in events.log }
        api.dispatch("publish", payload("audio" to true))
        val peer = events.peers.single()
        await("answer") { "remote ANSWER" in peer.calls }

        // A lost connection is reported once however often the socket errs.
        api.transport.onError("lost")
        api.transport.onError("lost again")
        // Two socket errors produce a single 5102 error in the listener.
        assertEquals(1, events.log.count { it == "error 5102" })

        // Reopening the transport leads to a claim request and no second "attached". The existing
        // peer then makes an offer with ICE restart.
        api.transport.onOpen()
        await("claim") { gateway.received.any { it.optString("janus") == "claim" } }
        assertEquals(events.log.count { it == "attached" }, 1)
        await("ice restart") { "offer iceRestart=true" in peer.calls }
    }

    @Test
    fun pluginAndGatewayErrorsReachTheCallbacks() {
        val events = Events()
        val api = session(JanusGateway.AUDIOBRIDGE, events)
        val errors = CopyOnWriteArrayList<Long>()
        // Room 999 was never created, so the join's own callback receives error 426.
        val join = payload("room" to 999L)
        join.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {}
            override fun onError(error: ErrorInfo, response: JanusPayload?) { errors.add(error.code) }
        }
        api.dispatch("join", join)
        await("no such room") { errors.isNotEmpty() }
        assertEquals(listOf(426L), errors)

        // A gateway error (unknown plugin) goes to the listener as well.
        api.dispatch("attach", payload("plugin" to "janus.plugin.none"))
        await("error") { "error 460" in events.log }
    }

    @Test
    fun closingBeforeTheAttachEndsTheSession() {
        val events = Events()
        // Closing straight after start, before any attach, leaves "destroyed" as the only logged
        // event.
        val api = PluginRegistry(JanusConfig(gateway.url, "", JanusGateway.AUDIOBRIDGE), events, events).owner as JanusApi
        api.start()
        api.close()
        Thread.sleep(1000)
        assertEquals(listOf("destroyed"), events.log)
    }

    @Test
    fun aTransportClosedWhileConnectingStaysClosed() {
        val log = CopyOnWriteArrayList<String>()
        // The socket transport is used directly, with a recorder in place of the client.
        val ws = WsTransport(gateway.url, object : Transport {
            override fun onOpen() { log.add("open") }
            override fun onMessage(message: String) {}
            override fun onError(reason: String?) { log.add("error") }
            override fun onFailure(reason: String) { log.add("failure") }
        })
        ws.connect()
        ws.close()
        await("socket closed") { log.isNotEmpty() }
        // Longer than the one-second reconnect delay.
        Thread.sleep(1500)
        // Closing while connecting gives a single failure, with no open and no error even after
        // the reconnect delay has passed.
        assertEquals(listOf("failure"), log)
    }

    companion object {
        /**
         * A fixed description with audio on mid 0 and video on mid 1, both sendrecv, used for
         * every offer and answer the peers send.
         */
        const val SDP = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\na=sendrecv"
    }
}
