/*
 * Carries Janus signaling messages over a WebSocket and passes every incoming message, plus built
 * error objects, to a TransportDelegate. Outgoing messages get the session id and token, and their
 * payload is remembered by transaction id. Each send runs on a single-thread coroutine dispatcher
 * that polls until the socket state is READY. onOpen moves the state to READY and reclaims the old
 * session after an error, while onError and onClosed report failures through the delegate. Once
 * setSessionId is called, a keepalive loop runs on the same dispatcher.
 */
package app.janus2

import app.janus.JanusLog
import janus.audio.WsTransport
import janus.signaling.JanusMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.Executors
import com.google.gson.Gson

class JanusTransport(url: String, private val authToken: String, private val transportDelegate: TransportDelegate) : WebSocketCallback {

    private val executor = Executors.newSingleThreadExecutor()
    private val dispatcher = executor.asCoroutineDispatcher()
    private val serializer = Gson()
    /**
     * Maps a transaction id to the payload given at send time; onMessage hands that payload back
     * with the reply, or null when the reply has no transaction or an unknown one.
     */
    private val transactions: MutableMap<String, JanusPayload> = HashMap()
    /**
     * Cleared by close and onClosed; after that send drops every message and the keepalive loop
     * stops.
     */
    private var open = true
    private var state = State.OFF
    private val webSocket: WebSocketClient = WsTransport(url, this)
    /**
     * Zero means no session yet, so send leaves the message's session id unset and onOpen sends no
     * claim.
     */
    private var sessionId: Long = 0
    private var keepAliveJob: Job? = null

    init {
        // ON only means connecting. Queued sends wait until onOpen sets READY, so ON is set before
        // connecting: a socket that opens at once must not be put back to ON.
        state = State.ON
        webSocket.connect()
    }

    override fun onOpen() {
        JanusLog.log(TAG, "WebSocket OnOpen")
        // After a connection error, reclaim the existing session
        if (isError(state) && sessionId != 0L) {
            val message = JanusMessage.ClaimMessage()
            message.sessionId = sessionId
            if (authToken.isNotEmpty()) {
                message.token = authToken
            }
            val payload = JanusPayload()
            payload["command"] = "claim"
            // Registers a payload with command "claim" so the claim reply is delivered together
            // with it.
            transactions[message.transaction] = payload
            val data = serializer.toJson(message)
            JanusLog.log(TAG, "before sending message ${redactToken(data)}")
            webSocket.send(data)
        }
        state = State.READY
    }

    override fun onMessage(message: String) {
        // Text that is not a JSON object, or a throw from the delegate, ends in the empty catch
        // and is dropped.
        try {
            JanusLog.log(TAG, "on message received $message")
            val json = JSONObject(message)
            var payload: JanusPayload? = null
            val transaction = if (json.has("transaction")) json.getString("transaction") else null
            if (transaction != null) {
                payload = transactions[transaction]
            }
            this.transportDelegate.onMessage(json, payload)
        } catch (ignore: Throwable) {}
    }

    fun close() {
        JanusLog.log("janus.cleanup", "++++++ Transport.close")
        JanusLog.log(TAG, "transport close")
        JanusLog.log("janus.cleanup", "transport close")
        open = false
        webSocket.close()
        state = State.OFF
        executor.shutdown()
        JanusLog.log("janus.cleanup", "------ Transport.close")
    }

    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
        // Only the first call starts the keepalive; later calls just replace the id.
        startKeepAlive()
    }

    fun send(janusMessage: JanusMessage, payload: JanusPayload?) {
        if (!open) {
            return
        }
        if (sessionId != 0L) {
            janusMessage.sessionId = sessionId
        }
        if (authToken.isNotEmpty()) {
            janusMessage.token = authToken
        }
        val data = serializer.toJson(janusMessage)
        JanusLog.log(TAG, "before sending message ${redactToken(data)}")
        if (payload != null) {
            transactions[janusMessage.transaction] = payload
        }
        // In ERROR a destroy cannot reach the server, so the transport closes itself and reports
        // error 458 to the delegate. The coroutine below then sees OFF and drops the message.
        if (isError(state)) {
            when (janusMessage.janus) {
                "destroy" -> {
                    webSocket.close()
                    state = State.OFF
                    val json = buildError(458, "Network error to connect to server")
                    val offlinePayload = JanusPayload()
                    transportDelegate.onMessage(json, offlinePayload)
                }
            }
        }
        // Wait until the socket is ready before sending; give up once it is off
        CoroutineScope(dispatcher).launch {
            // Checks the state every 2 s. In ERROR this keeps waiting for a later onOpen, while
            // OFF ends the wait and the message is never sent.
            while (isNotReady(state)) {
                if (isOff(state)) {
                    return@launch
                }
                delay(RETRY_DELAY)
            }
            webSocket.send(data)
        }
    }

    fun startKeepAlive() {
        if (keepAliveJob != null) {
            return
        }
        // One loop per transport: the first keepalive goes out 25 s after start and another after
        // each further 25 s wait. The loop pauses while not READY and ends once the state is OFF
        // or open is cleared.
        keepAliveJob = CoroutineScope(dispatcher).launch {
            if (!open) {
                return@launch
            }
            delay(KEEPALIVE_INTERVAL)
            while (true) {
                while (isNotReady(state)) {
                    if (isOff(state)) {
                        return@launch
                    }
                    delay(RETRY_DELAY)
                }
                // With a null payload nothing is stored in transactions; send then launches its
                // own coroutine on the same thread.
                send(JanusMessage.KeepaliveMessage(), null)
                if (!open) {
                    return@launch
                }
                delay(KEEPALIVE_INTERVAL)
            }
        }
    }

    override fun onClosed(reason: String) {
        // The state is already OFF after close or after a destroy sent in ERROR, so no second 458
        // is reported.
        if (isOff(state)) {
            return
        }
        webSocket.close()
        JanusLog.log(TAG, "web socket closed $reason")
        state = State.OFF
        open = false
        val json = buildError(458, reason)
        val offlinePayload = JanusPayload()
        transportDelegate.onMessage(json, offlinePayload)
    }

    override fun onError(reason: String?) {
        // Repeated errors report 5102 only once until onOpen sets READY again; onClosed still runs
        // when the state is ERROR.
        if (isClosedOrError(state)) {
            return
        }
        JanusLog.log(TAG, "web socket error $reason")
        state = State.ERROR
        val json = buildError(5102, reason ?: "Connection Lost")
        val offlinePayload = JanusPayload()
        transportDelegate.onMessage(json, offlinePayload)
    }

    /**
     * For example, buildError(458, "x") gives {"janus":"error","error":{"code":458,"reason":"x"}},
     * which is passed to the delegate with a fresh empty payload.
     */
    private fun buildError(code: Long, reason: String): JSONObject {
        val json = JSONObject()
        val error = JSONObject()
        error.put("code", code)
        error.put("reason", reason)
        json.put("janus", "error")
        json.put("error", error)
        return json
    }

    // Keeps the auth token out of the logs
    private fun redactToken(data: String): String {
        return if (authToken.isNotEmpty()) data.replace(authToken, "***") else data
    }

    enum class State {
        ON,
        READY,
        OFF,
        ERROR
    }

    private fun isError(state: State): Boolean {
        return state == State.ERROR
    }

    private fun isNotReady(state: State): Boolean {
        return state != State.READY
    }

    private fun isOff(state: State): Boolean {
        return state == State.OFF
    }

    private fun isClosedOrError(state: State): Boolean {
        return state === State.OFF || state === State.ERROR
    }

    /**
     * True only from construction until onOpen, onError, onClosed or close changes the state.
     */
    fun isOn(): Boolean {
        return state == State.ON
    }

    companion object {
        private const val TAG = "janus.transport"
        /**
         * The keepalive period is 25 s and the state poll period is 2 s, both in milliseconds.
         */
        private const val KEEPALIVE_INTERVAL: Long = 25000
        private const val RETRY_DELAY: Long = 2000
    }
}
