/*
 * Starts a Moquette broker on a free loopback port before each test and connects MqttDataHandler
 * instances to it, one per user, recording their callbacks in Events. Every handler is added to
 * handlers, so stop can disconnect its thread before the broker shuts down. The tests check
 * routing by topic: the user inbox, group inbox and typing, the relay topics shared with a
 * companion client, a retained status, and the outbox that holds messages while disconnected.
 * Delivery is asynchronous, so waitFor polls for a condition and short sleeps give subscriptions
 * time to reach the broker.
 */
package app.mqtt

import com.example.mqttclient.models.MQTTConfig
import com.example.mqttclient.models.MQTTMessage
import io.moquette.broker.Server
import mqtt.MqttCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.ServerSocket
import java.util.LinkedList
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Two users' MQTT handlers talk through a Moquette broker on 127.0.0.1. */
class MqttDataHandlerTest {
    private val broker = Server()
    private var port = 0
    private val handlers = mutableListOf<MqttDataHandler>()

    /**
     * The latch opens on the first onConnected, while connects counts every connect so a test can
     * notice a reconnect. The lists are copy-on-write because the callbacks and the test's reads
     * run on different threads.
     */
    class Events : MqttCallback {
        val connected = CountDownLatch(1)
        @Volatile var connects = 0
        val messages = CopyOnWriteArrayList<Pair<List<String>, String>>()
        val acks = CopyOnWriteArrayList<String>()
        override fun onConnected() { connects++; connected.countDown() }
        override fun onDisconnected() {}
        override fun onMessage(topics: List<String>, payload: String) { messages.add(topics to payload) }
        override fun onMessageArrived(messageId: String, topic: String) { acks.add(messageId) }
    }

    @Before
    fun start() {
        // Binding port 0 and closing the socket at once yields a free port number for the broker.
        port = ServerSocket(0).use { it.localPort }
        broker.startServer(Properties().apply {
            setProperty("host", "127.0.0.1"); setProperty("port", "$port")
            // With persistence off, no broker state is stored between the tests.
            setProperty("websocket_port", "disabled"); setProperty("persistence_enabled", "false")
            setProperty("allow_anonymous", "true")
        })
    }

    @After
    fun stop() {
        handlers.forEach { it.disconnectThread() }
        broker.stopServer()
    }

    private fun connect(user: String, events: Events, outbox: LinkedList<MQTTMessage> = LinkedList()): MqttDataHandler {
        val config = MQTTConfig(user, "127.0.0.1", port, null, null, false, "", false, null)
        // The second argument names the relay topics; for "link-u1" they sit under
        // communicator/0/link-u1/relay, as the companion test shows.
        return MqttDataHandler(user, "link-$user", config, events, outbox, LinkedList()).also {
            handlers.add(it)
            it.startPersistentThread()
            // startPersistentThread connects in the background, and the test fails unless
            // onConnected arrives within 10 seconds.
            assertTrue(events.connected.await(10, TimeUnit.SECONDS))
            Thread.sleep(300) // subscriptions go out after the connect
        }
    }

    /**
     * Polls every 50 ms for up to 30 seconds, then asserts once more, so a timeout fails with the
     * condition false.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(check())
    }

    @Test
    fun inboxMessageReachesTheOtherUserAndIsAcknowledged() {
        val alice = Events(); val bob = Events()
        val aliceHandler = connect("u1", alice)
        connect("u2", bob)
        aliceHandler.sendToInbox("u2", "m1", "{\"body\":\"hi\"}")
        waitFor { bob.messages.isNotEmpty() && alice.acks.contains("m1") }
        // The topic is delivered split into its levels. The sender's onMessageArrived with id m1
        // marks the acknowledgement.
        assertEquals(listOf("communicator", "0", "u2", "inbox") to "{\"body\":\"hi\"}", bob.messages[0])
    }

    @Test
    fun groupMessageAndTypingReachAGroupMemberUntilItLeaves() {
        val alice = Events(); val bob = Events()
        val aliceHandler = connect("u1", alice)
        val bobHandler = connect("u2", bob)
        bobHandler.subscribeGroupSets(setOf("g1"), emptySet())
        Thread.sleep(300)
        aliceHandler.sendToInbox("g1", "m3", "group", isPlain = true)
        aliceHandler.sendTyping("g1", "", "typing")
        waitFor { bob.messages.size == 2 }
        assertEquals(setOf("ginbox", "typing"), bob.messages.map { it.first.last() }.toSet())

        bobHandler.unsubscribeGroupMessages("g1")
        Thread.sleep(300)
        aliceHandler.sendToInbox("g1", "m4", "after leaving", isPlain = true)
        // Alice's ack for m4 shows the broker took the message, and the extra sleep gives any late
        // delivery to bob time to appear before the count is checked.
        waitFor { alice.acks.contains("m4") }
        Thread.sleep(300)
        assertEquals(2, bob.messages.size)
    }

    @Test
    fun groupJoinedBeforeTheConnectGetsItsMessages() {
        val alice = Events(); val bob = Events()
        val aliceHandler = connect("u1", alice)
        val config = MQTTConfig("u2", "127.0.0.1", port, null, null, false, "", false, null)
        val bobHandler = MqttDataHandler("u2", "link-u2", config, bob, LinkedList(), LinkedList()).also { handlers.add(it) }
        // The group is joined before startPersistentThread, and the ginbox delivery below shows
        // that the join still takes effect once the connection is up.
        bobHandler.subscribeGroupSets(setOf("g1"), emptySet())
        bobHandler.startPersistentThread()
        assertTrue(bob.connected.await(10, TimeUnit.SECONDS))
        Thread.sleep(300)
        aliceHandler.sendToInbox("g1", "m5", "group", isPlain = true)
        waitFor { bob.messages.any { it.first.last() == "ginbox" } }
    }

    @Test
    fun companionCommandsArriveOnTheLinkTopicsAndAnswersGoDownstream() {
        val owner = Events(); val companion = Events()
        val ownerHandler = connect("u1", owner)
        // A plain MqttClient acts as the companion. Its connect runs on a separate thread while
        // the test waits on the latch.
        val companionClient = MqttClient(MQTTConfig("companion", "127.0.0.1", port, null, null, false, "", false, null), companion, false, LinkedList())
        Thread { companionClient.connect() }.start()
        assertTrue(companion.connected.await(10, TimeUnit.SECONDS))
        companionClient.subscribeAllForSingleUser(listOf("communicator/0/link-u1/relay/downstream"))
        Thread.sleep(300)
        companionClient.publish("communicator/0/link-u1/relay/upstream", "c1", "{\"type\":\"sync\"}", 1, false)
        companionClient.publish("communicator/0/link-u1/relay/live_upstream", "c2", "{\"type\":\"typing\"}", 0, false)
        waitFor { owner.messages.size == 2 }
        assertEquals(setOf("upstream", "live_upstream"), owner.messages.map { it.first.last() }.toSet())
        // The answer is expected on communicator/0/link-u1/relay/downstream, the topic the
        // companion subscribed to.
        ownerHandler.sendRelayDownstream("r1", "{\"conversations\":[]}")
        waitFor { companion.messages.any { it.second == "{\"conversations\":[]}" } }
        companionClient.destroy()
    }

    @Test
    fun retainedStatusReachesALaterSubscriber() {
        val alice = Events(); val bob = Events()
        // The status is published before bob connects, so bob can only receive it as a retained
        // message.
        connect("u1", alice).publishStatus("{\"status\":1}")
        val bobHandler = connect("u2", bob)
        // The user id is padded with spaces yet the status still arrives, so the id is trimmed
        // before the topic is built.
        bobHandler.subscribeStatusTopics(listOf(" u1 "), true)
        waitFor { bob.messages.any { it.first.last() == "status" } }
        assertEquals("{\"status\":1}", bob.messages.first { it.first.last() == "status" }.second)
    }

    @Test
    fun publishWhileDownWaitsAndGoesOutOnReconnect() {
        val alice = Events(); val bob = Events()
        val outbox = LinkedList<MQTTMessage>()
        val config = MQTTConfig("u1", "127.0.0.1", port, null, null, false, "", false, null)
        val aliceHandler = MqttDataHandler("u1", "link-u1", config, alice, outbox, LinkedList()).also { handlers.add(it) }
        // With no connection yet, the message is held in the outbox list passed to the
        // constructor.
        aliceHandler.sendToInbox("u2", "m2", "queued")
        assertEquals(1, outbox.size)
        connect("u2", bob)
        // After this connect the queued message reaches bob and the outbox is empty, so
        // reconnecting sends what was held.
        aliceHandler.connect(true) // the service's reconnect: connects the client that is down
        waitFor { bob.messages.any { it.second == "queued" } }
        assertTrue(outbox.isEmpty())
        aliceHandler.connect(false)
        waitFor { alice.connects == 1 } // both clients up
        // Called again after each connect's group sync: a live connection stays, or the engine reconnects without end.
        aliceHandler.connect(true)
        // The pause gives a needless reconnect time to show, and connects still at 1 means the
        // live connection was kept.
        Thread.sleep(1000)
        assertEquals(1, alice.connects)
    }
}
