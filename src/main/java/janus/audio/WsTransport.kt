/*
 * Wraps a java-websocket client so that a Transport listener receives text messages and open,
 * error and failure events. The constructor builds the socket with a subprotocol header and a 30
 * lost-connection timeout. connect() starts the socket, and send() passes text only while the
 * transport is not closed. When the socket closes with retries left, the listener gets an error
 * and a reconnect is scheduled; with none left, it gets a failure and the transport shuts down.
 * close() sets closed and a negative retry count, so later close callbacks take the failure path
 * and pending reconnects are skipped.
 */
package janus.audio

import app.janus.JanusLog
import app.janus2.Transport
import app.janus2.WebSocketClient
import org.java_websocket.client.WebSocketClient as JavaWebSocketClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.net.URL
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket

class WsTransport(
    private val url: String,
    private val listener: Transport,
) : WebSocketClient {
    companion object {
        const val TAG = "jmsdk.WsClient"
    }

    private val secure = url.startsWith("wss")
    val socket: WsClientImpl

    /**
     * Reconnect attempts left: starts at 0, so a close before any open fails at once; each
     * successful open sets it to 60, and close() sets it to -1.
     */
    var retryCount = 0
    /**
     * Once true, send() drops messages, scheduled reconnects do nothing, and a late onOpen closes
     * the new connection.
     */
    var closed = false

    init {
        val protocol = "janus-protocol"
        val header = HashMap<String, String>()
        header["Sec-WebSocket-Protocol"] = protocol
        val uniqueID = UUID.randomUUID().toString()
        header["Sec-WebSocket-Accept"] = uniqueID

        JanusLog.debug(TAG, "creating ws with url = $url, header = $header")
        socket = WsClientImpl(URI(url), header)
        // Value passed to java-websocket's lost-connection check, which the library measures in
        // seconds.
        socket.connectionLostTimeout = 30
    }

    inner class WsClientImpl(uri: URI, header: MutableMap<String, String>) :
        JavaWebSocketClient(uri, header) {
        override fun onOpen(handshake: ServerHandshake?) {
            JanusLog.debug(
                TAG,
                "on Open = ${handshake?.httpStatus} ${handshake?.httpStatusMessage}"
            )
            // A connection that completes after close() was called is shut again instead of being
            // reported as open.
            if (closed) {
                close()
                return
            }

            listener.onOpen()
            retryCount = 60
        }

        override fun onMessage(message: String?) {
            if (message == null) return


            listener.onMessage(message)
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            JanusLog.warn(TAG, "on Close = Code = $code, reason = $reason, remote = $remote")
            // Example: after an open the count is 60, and a drop reports an error and schedules
            // attempt 60, leaving 59. After 60 further drops with no open in between, the count
            // reaches 0 and the next close takes the failure path.
            if (this@WsTransport.retryCount > 0) {
                listener.onError(
                    "Code = $code, reason = $reason, remote = $remote",
                )
                // The decrement runs inside the coroutine, so a second close event arriving first
                // still sees the old count.
                CoroutineScope(Dispatchers.IO).launch {
                    JanusLog.warn(TAG, "try to reconnect web socket. remaining attempt = ${this@WsTransport.retryCount}")
                    this@WsTransport.retryCount--
                    delay(1_000)
                    if (!this@WsTransport.closed) this@WsTransport.socket.reconnect()
                }
            } else {
                listener.onFailure(
                    "Code = $code, reason = $reason, remote = $remote",
                )
                // Inside the inner class, close() resolves to the socket's own close, not
                // WsTransport.close, which is why closed is set separately.
                close()
                closed = true
            }
        }

        override fun onError(ex: Exception?) {
            JanusLog.warn(TAG, "on Error = ${ex?.message}")
            listener.onError(
                ex?.message,
            )
        }

        override fun onSetSSLParameters(sslParameters: SSLParameters) {
            // Lets the TLS handshake check the server host name against its certificate.
            sslParameters.endpointIdentificationAlgorithm = "HTTPS"
        }

    }

    override fun send(message: String) {
        if (closed) return
        socket.send(message)
    }

    override fun close() {
        closed = true
        JanusLog.debug("janus.cleanup", "++++++ WebSocketTransportImpl.close")
        JanusLog.debug("janus.cleanup", "close() JavaWsImpl")
        JanusLog.debug(TAG, "closing ws")
        retryCount = -1
        socket.close()
        JanusLog.debug("janus.cleanup", "------ WebSocketTransportImpl.close")
    }

    override fun connect() {
        JanusLog.debug(TAG, "connecting")
        socket.connect()
    }

    // Checks the host of the server URL against the TLS session of the open socket.
    fun verifyHostname() {
        runCatching {
            val httpsUrl = url.replace("wss://", "https://")
            val url = URL(httpsUrl)
            val hostname = url.host
            val hv = HttpsURLConnection.getDefaultHostnameVerifier()
            val session = (socket.socket as SSLSocket).session
            if (!hv.verify(hostname, session)) {
                JanusLog.debug(TAG, "Failed to verify hostname. excepted $hostname found ${session.peerPrincipal}")
                listener.onFailure(
                    "Failed to verify hostname. excepted $hostname found ${session.peerPrincipal}",
                )
                close()
            } else {
                JanusLog.debug(TAG, "Hostname $hostname verified")
            }
        }.onFailure {
            JanusLog.debug(TAG, "Failed to verify hostname $url. Exception ${it.message}",)
            listener.onFailure(
                "Failed to verify hostname $url. Exception ${it.message}",
            )
            close()
        }
    }
}
