/*
 * Stand-in for the acknowledgement WebSocket server (a Centrifugo node) that net.elvilio.WebSocketClient
 * talks to. It speaks the Centrifugo client protocol (protobuf commands and replies, length-delimited)
 * with the message classes of the served centrifuge-java, keeps channel subscriptions in memory and
 * answers connect, subscribe, unsubscribe, publish and ping; a publish (from a client or from
 * [publish], as the backend does) goes to every subscriber of its channel.
 */
package centrifugo

import com.google.protobuf.ByteString
import io.github.centrifugal.centrifuge.internal.protocol.Protocol
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AckServer(port: Int, private val token: String) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private val subscribers = ConcurrentHashMap<String, MutableSet<WebSocket>>()
    private val connected = ConcurrentHashMap.newKeySet<WebSocket>()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        connected.remove(conn)
        subscribers.values.forEach { it.remove(conn) }
    }

    /**
     * Text frames are ignored, so only the protobuf protocol works here; Centrifugo also accepts
     * the JSON protocol over text frames.
     */
    override fun onMessage(conn: WebSocket, message: String) {}

    override fun onMessage(conn: WebSocket, bytes: ByteBuffer) {
        val input = ByteArrayInputStream(ByteArray(bytes.remaining()).also { bytes.get(it) })
        while (input.available() > 0) {
            val command = Protocol.Command.parseDelimitedFrom(input) ?: break
            val reply = Protocol.Reply.newBuilder().setId(command.id)
            when {
                // The token must equal the one given to the constructor, where Centrifugo verifies
                // a signed JWT; every other token gets error 109 here.
                command.hasConnect() -> if (command.connect.token == token) {
                    connected.add(conn)
                    reply.setConnect(Protocol.ConnectResult.newBuilder().setClient(UUID.randomUUID().toString()).setVersion("stand-in"))
                } else {
                    reply.setError(Protocol.Error.newBuilder().setCode(109).setMessage("token expired"))
                }
                !connected.contains(conn) -> reply.setError(Protocol.Error.newBuilder().setCode(101).setMessage("unauthorized"))
                command.hasSubscribe() -> {
                    subscribers.getOrPut(command.subscribe.channel) { ConcurrentHashMap.newKeySet() }.add(conn)
                    reply.setSubscribe(Protocol.SubscribeResult.getDefaultInstance())
                }
                command.hasUnsubscribe() -> {
                    subscribers[command.unsubscribe.channel]?.remove(conn)
                    reply.setUnsubscribe(Protocol.UnsubscribeResult.getDefaultInstance())
                }
                // Any connected client may publish to any channel here, while Centrifugo lets
                // clients publish only where the channel options allow it.
                command.hasPublish() -> {
                    publish(command.publish.channel, command.publish.data.toByteArray())
                    reply.setPublish(Protocol.PublishResult.getDefaultInstance())
                }
                command.hasPing() -> reply.setPing(Protocol.PingResult.getDefaultInstance())
                else -> reply.setError(Protocol.Error.newBuilder().setCode(108).setMessage("not available"))
            }
            send(conn, reply.build())
        }
    }

    /** Sends [data] to every subscriber of [channel]; returns how many got it. */
    fun publish(channel: String, data: ByteArray): Int {
        val push = Protocol.Push.newBuilder().setChannel(channel)
            .setPub(Protocol.Publication.newBuilder().setData(ByteString.copyFrom(data)))
        val targets = subscribers[channel].orEmpty().filter { it.isOpen }
        targets.forEach { send(it, Protocol.Reply.newBuilder().setPush(push).build()) }
        return targets.size
    }

    fun subscriberCount(channel: String) = subscribers[channel]?.size ?: 0

    private fun send(conn: WebSocket, reply: Protocol.Reply) {
        val out = ByteArrayOutputStream()
        reply.writeDelimitedTo(out)
        if (conn.isOpen) conn.send(out.toByteArray())
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}

    override fun onStart() {}
}
