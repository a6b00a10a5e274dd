/*
 * Drives a WebSocketClient against a local AckServer on a free port and records the view callbacks
 * it fires in a list. The test connects, subscribes, has the server publish one payload, then
 * unsubscribes and disconnects. After each step it waits for the matching event or server count,
 * because the client reports asynchronously.
 */
package net.elvilio

import app.ui.ProgressView
import centrifugo.AckServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/** The acknowledgement WebSocket: connect with the config's token, subscribe, receive what the server pushes. */
class WebSocketClientTest {
    /**
     * Opening and closing a ServerSocket on port 0 yields a port that was free a moment earlier,
     * which the server then binds.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val server = AckServer(port, "token-1").apply { isReuseAddr = true; start() }
    /**
     * A copy-on-write list lets callbacks add entries from another thread while waitFor reads it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val view = object : ProgressView {
        override fun showProgress() {}
        override fun showStatus(status: String) {}
        override fun hideProgress() {}
        override fun onCancel() {}
        override fun showConnecting() { events.add("connecting") }
        override fun showConnected() { events.add("connected") }
        override fun showDisconnected() { events.add("disconnected") }
        override fun showMessage(message: String) { events.add("message:$message") }
    }

    @After
    fun stop() = server.stop(1000)

    /**
     * Polls every 50 ms for up to 30 s, then checks once more so that a timeout fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(check())
    }

    @Test
    fun subscribedChannelDeliversPushedAcks() {
        val client = WebSocketClient("ws://127.0.0.1:$port", "token-1", view)
        client.connect()
        waitFor { "connected" in events }
        client.subscribe("ack:u1")
        waitFor { server.subscriberCount("ack:u1") == 1 }
        // The expected 1 is the return value of publish, and it matches the single subscriber
        // counted just above.
        assertEquals(1, server.publish("ack:u1", "{\"messageId\":\"m1\"}".toByteArray()))
        waitFor { "message:{\"messageId\":\"m1\"}" in events }

        client.unsubscribe("ack:u1")
        waitFor { server.subscriberCount("ack:u1") == 0 }
        client.disconnect()
        waitFor { "disconnected" in events }
    }
}
