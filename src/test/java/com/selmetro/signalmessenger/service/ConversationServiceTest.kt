/*
 * Tests the ConversationService messaging engine of a signed-in app against the test broker and
 * server, with Peer clients acting as other users. A typical test has a peer send an encrypted
 * message and waits for it in the database. It then replies through ConversationViewModel and
 * waits for the peer to see it on its inbox topic. Robolectric does not run started services, so
 * nextStarted takes queued start intents and startEngine hands them to onStartCommand. @Before
 * waits until the engine is connected, and @After disconnects every peer created through the Peer
 * helper.
 */
package com.selmetro.signalmessenger.service

import android.content.Intent
import android.widget.TextView
import app.calls2.QuotesRepository
import app.homescreen.MessageStatus
import app.homescreen.MessageStatusData
import app.mqtt.MqttClient
import com.ccp.comm.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.selmetro.signalmessenger.MyFirebaseService
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.models.NotificationMessage
import com.selmetro.signalmessenger.ui.activities.One2OneThreadDetailsActivity
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import org.robolectric.Robolectric
import app.calls2.ConversationManager
import app.conversation.ConversationViewModel
import com.example.mqttclient.models.MQTTConfig
import com.google.gson.Gson
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import app.factory.MessageFactory
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import kotlinx.coroutines.runBlocking
import mqtt.MqttCallback
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.whispersystems.libsignal.SignalProtocolAddress
import testsupport.Peer
import testsupport.SignedInApp
import testsupport.await
import testsupport.signalSession
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/** The engine of a signed-in app talks to a second user over the broker. */
@RunWith(RobolectricTestRunner::class)
class ConversationServiceTest {
    private val phone = "+15550101"
    @get:Rule val host = SignedInApp(phone)
    private val gson = Gson()
    /**
     * Every peer made through the helper is kept here so stopPeers disconnects it after the test.
     */
    private val peers = mutableListOf<Peer>()

    /** The other user, with its own keys and MQTT client. */
    private fun Peer(phone: String, deviceId: Int, groupWith: String? = null) =
        testsupport.Peer(host, phone, deviceId, groupWith).also { peers.add(it) }

    private fun appSession() = host.signalSession()

    /**
     * Polls for up to 30 s, idling the main looper each round. The final assertTrue reruns the
     * check, so a timeout fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(check())
    }

    @After
    fun stopPeers() = peers.forEach { it.disconnect() }

    /** The engine is connected to the broker (it posts 1 then) before another user writes. */
    @Before
    fun engineConnected() {
        // Waits for the engine's count live data, which is posted once connected, then gives it
        // 300 ms more.
        await(host.conversationService.getCountLiveData())
        Thread.sleep(300)
    }

    /**
     * Lazy, so the manager is built on first use inside a test, after the rule has prepared the
     * app's database.
     */
    private val conversations by lazy { ConversationManager(host.app.database) }

    /** Bob writes first; the app stores his message in a new chat, which is returned. */
    private fun chatWithBob(bob: Peer): ConversationThread {
        val incoming = bob.send("hello from bob", appSession())
        waitFor { conversations.getConversationByMsgId(incoming)?.message == "hello from bob" }
        // runBlocking is needed because getThreadById suspends.
        return runBlocking { conversations.getThreadById(conversations.getConversationByMsgId(incoming)!!.threadId)!! }
    }

    /** A reply as the chat screen queues it: the view model stores it and its quotes; the engine sends it. */
    private fun reply(thread: ConversationThread, text: String): String {
        // The reply starts as Pending, and replaceMessage stores it the way the chat screen does,
        // which is what lets the engine send it.
        val message = MessageFactory.createMessage(host.userId, thread.id, DispatchState.Pending).apply { messageText = text }
        ConversationViewModel(thread, null, host.app).replaceMessage(message, "", host.app)
        return message.messageId
    }

    private fun startEngine(intent: Intent) = host.conversationService.onStartCommand(intent, 0, 1)

    @Test
    fun encryptedMessagesGoBothWaysBetweenTheAppAndAnotherUser() {
        val bob = Peer("+15550202", 4242)
        val thread = chatWithBob(bob)
        // He is no contact: his name, in the details the app fetched, heads the notification.
        assertEquals("Bob", nextStarted(NotificationService::class.java).getParcelableExtra<NotificationMessage>("extra_notification_message")!!.messageSender)
        reply(thread, "hi bob")
        // A message on a topic ending in "inbox" is what reaches Bob. He must then decrypt exactly
        // one message from the app's number at device 0.
        waitFor { bob.messages.any { it.first.last() == "inbox" } }
        assertEquals("hi bob", bob.received(SignalProtocolAddress(phone, 0)).single().msg)
    }

    @Test
    fun aGroupMessageIsStoredInItsGroupAndTheReplyReachesTheMembers() {
        // With groupWith set, the peer makes a group that includes the host user, and its message
        // carries that group id.
        val bob = Peer("+15550202", 4242, groupWith = host.userId)
        val incoming = bob.send("hello group", appSession(), group = bob.groupId)
        waitFor { conversations.getConversationByMsgId(incoming)?.message == "hello group" }
        val thread = runBlocking { conversations.getThreadById(conversations.getConversationByMsgId(incoming)!!.threadId)!! }
        assertEquals(bob.groupId, thread.groupId)
        reply(thread, "hi all")
        waitFor { bob.messages.any { it.first.last() == "inbox" } }
        val received = bob.received(SignalProtocolAddress(phone, 0)).single()
        assertEquals("hi all" to bob.groupId, received.msg to received.groupId)
    }

    @Test
    fun receiptsMoveTheTicksOfASentMessage() {
        val bob = Peer("+15550202", 4242)
        val thread = chatWithBob(bob)
        // The app acknowledges Bob's message to him.
        waitFor { bob.messages.any { it.first.last() == "delivered" } }
        val sent = reply(thread, "did you get it?")
        waitFor { bob.messages.any { it.first.last() == "inbox" } }
        val quotes = QuotesRepository(host.app.database)
        // One ack body is sent first as a delivery ack and then, with its type changed, as a read
        // ack. The reply's status for Bob's link moves from ACK_DELIVERED to READ.
        val ack = MessageDetails(sent, from = bob.id, fromLinkId = bob.linkId, type = "ack-deliver")
        bob.mqtt.sendDelivered(host.userId, "", gson.toJson(ack))
        waitFor { quotes.getStatusFor(sent, bob.linkId) == "ACK_DELIVERED" }
        bob.mqtt.sendRead(host.userId, "", gson.toJson(ack.apply { type = "ack-read" }))
        waitFor { quotes.getStatusFor(sent, bob.linkId) == "READ" }
    }

    @Test
    fun aMessageOfAChatTheUserWasRemovedFromHoldsBackNoOtherAck() {
        val bob = Peer("+15550202", 4242)
        val fromBob = bob.send("hello from bob", appSession())
        waitFor { bob.messages.any { it.first.last() == "delivered" } }
        // The user was removed from Bob's chat before its message was acknowledged.
        val thread = runBlocking { conversations.getThreadById(conversations.getConversationByMsgId(fromBob)!!.threadId)!! }
        // Bob's chat is marked removed and his message is left at ACK_DELIVERED. Carol's message
        // must still get its delivered ack.
        conversations.updateThread(thread.apply { isRemoved = 1 })
        QuotesRepository(host.app.database).updateStatus(fromBob, "ARRIVED", "ACK_DELIVERED")
        val carol = testsupport.Peer(host, "+15550303", 4343, name = "Carol").also { peers.add(it) }
        carol.send("hello from carol", appSession())
        waitFor { carol.messages.any { it.first.last() == "delivered" } }
    }

    @Test
    fun theOtherUsersPresenceShowsOnTheirDetails() {
        val bob = Peer("+15550202", 4242)
        val thread = chatWithBob(bob)
        val details = Robolectric.buildActivity(One2OneThreadDetailsActivity::class.java,
            Intent(host.app, One2OneThreadDetailsActivity::class.java).putExtra("extra.conversation.thread", thread)).setup().get()
        // A second after it shows, the screen asks the engine to follow Bob's status.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        startEngine(nextStarted(extra = "message_user_status_action_subscribe"))
        Thread.sleep(500)
        // Bob publishes an online status stamped now; the details screen must then show the online
        // text.
        bob.mqtt.publishStatus(gson.toJson(MessageStatusData(bob.id, MessageStatus(true, System.currentTimeMillis()))))
        waitFor { details.findViewById<TextView>(R.id.tvStatus).text.toString() == details.getString(R.string.online) }
    }

    @Test
    fun aMessageQueuedWhileTheConnectionIsDownGoesOutOnReconnect() {
        val bob = Peer("+15550202", 4242)
        val thread = chatWithBob(bob)
        // With MQTT disabled, a reply queued during the next 2 s must not reach Bob. Once it is
        // re-enabled, exactly that message must arrive.
        startEngine(Intent(host.app, ConversationService::class.java).setAction("settings_mqtt_disable"))
        Thread.sleep(1000)
        reply(thread, "sent while offline")
        Thread.sleep(2000)
        assertTrue(bob.messages.none { it.first.last() == "inbox" })
        startEngine(Intent(host.app, ConversationService::class.java).setAction("settings_mqtt_enable"))
        waitFor { bob.messages.any { it.first.last() == "inbox" } }
        assertEquals("sent while offline", bob.received(SignalProtocolAddress(phone, 0)).single().msg)
    }

    @Test
    fun aCompanionPingsAndTheFcmPingAreAnsweredWithPongs() {
        val ownerLink = host.server.users[host.userId]!!.linkId
        val companion = PeerEvents()
        // A raw MQTT client plays a companion device. It connects on its own thread, and the test
        // waits for the connected flag.
        val client = MqttClient(MQTTConfig("companion", "127.0.0.1", host.brokerPort, null, null, false, "", false, null), companion, false, LinkedList())
        Thread { client.connect() }.start()
        waitFor { companion.connected }
        // The companion listens on the owner's downstream relay topic and sends a PING with id p1
        // upstream.
        client.subscribeAllForSingleUser(listOf("communicator/0/$ownerLink/relay/live_downstream"))
        Thread.sleep(1000)
        val ping = RelayMessage("p1", RelayMessageType.PING, "", "companion", emptyList(), System.currentTimeMillis(), 5000, 1)
        client.publish("communicator/0/$ownerLink/relay/live_upstream", "p1", gson.toJson(ping), 0, false)
        // The list of PONG messages is rebuilt on every call, so waits always see the latest
        // messages.
        val pongs = { companion.messages.map { gson.fromJson(it.second, RelayMessage::class.java) }.filter { it.messageType == RelayMessageType.PONG } }
        waitFor { pongs().any { it.messageId == "p1" } }
        // A push of type fcm_ping wakes the engine, which answers the companion too.
        push("type" to "fcm_ping")
        startEngine(nextStarted())
        waitFor { pongs().size == 2 }
        client.destroy()
    }

    @Test
    fun pushMessagesWakeTheEngineAndEndAnExpiredSession() {
        val bob = Peer("+15550202", 4242)
        // A call's invitation comes by push as an encrypted message from Bob.
        val messageId = bob.send("call invitation", appSession(), publish = false)
        push("type" to "incoming_call", "data" to bob.lastSent!!)
        startEngine(nextStarted())
        waitFor { conversations.getConversationByMsgId(messageId)?.message == "call invitation" }

        // A session_expired push for this user must start SessionClearService carrying that
        // message type.
        push("type" to "session_expired", "data" to "{\"user_id\":\"${host.userId}\"}")
        assertEquals("session_expired", nextStarted(SessionClearService::class.java).getStringExtra("extra.message.type"))
    }

    /** Marking the engine persistent takes effect: it reports itself running. */
    @Test
    fun thePersistentSettingIsApplied() {
        host.conversationService.setPersistent(true)
        waitFor { host.conversationService.isRunning() }
    }

    /** The next intent started for a service of [type] (with [extra]; the engine's: as ServiceLauncher hands them on). */
    private fun nextStarted(type: Class<*> = ConversationService::class.java, extra: String? = null): Intent {
        var intent: Intent? = null
        // Pops started intents until one for the wanted service, and with the wanted extra if
        // given, is found. Non-matching intents are dropped. break ends the inner loop once the
        // queue is empty, so waitFor retries later.
        waitFor {
            while (intent == null) intent = (shadowOf(host.app).nextStartedService ?: break)
                .takeIf { it.component?.className == type.name && (extra == null || it.hasExtra(extra)) }
            intent != null
        }
        return intent!!
    }

    private fun push(vararg data: Pair<String, String>) {
        // Builds the intent the messaging library delivers for a push, with each pair as a string
        // extra, and runs MyFirebaseService on it.
        val intent = Intent(FirebaseMessagingService.ACTION_RECEIVE)
        data.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(MyFirebaseService::class.java, intent).create().startCommand(0, 1)
    }

    class PeerEvents : MqttCallback {
        /**
         * The MQTT client's threads write these while the test thread reads them, so the flag is
         * volatile and the list copy-on-write. Each message is kept as its topic levels and its
         * payload.
         */
        @Volatile var connected = false
        val messages = CopyOnWriteArrayList<Pair<List<String>, String>>()
        override fun onConnected() { connected = true }
        override fun onDisconnected() {}
        override fun onMessage(topics: List<String>, payload: String) { messages.add(topics to payload) }
        override fun onMessageArrived(messageId: String, topic: String) {}
    }
}
