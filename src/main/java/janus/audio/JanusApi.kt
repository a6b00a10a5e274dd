/*
 * Runs one signaling session with a single plugin handle. start sends create; the create reply
 * sets the transport session id and dispatches attach; the attach reply builds the plugin from the
 * registry and moves state to READY. dispatch sends transport-level commands itself and passes
 * other commands to the plugin, whose requests return through onCommandResult as plugin messages.
 * onMessage sends each reply to the per-request callback, the plugin or the listener, based on the
 * context's "command". close sends destroy only when READY, and cleanup runs on the destroy reply.
 */
package janus.audio

import app.janus.JanusLog
import app.janus2.JanusConfig
import app.janus2.ErrorInfo
import app.janus2.JanusEvent
import app.janus2.JanusListener
import app.janus2.JanusPayload
import app.janus2.JanusPlugin
import app.janus2.JanusTransport
import app.janus2.JsonMessage
import app.janus2.PluginCommandDelegate
import app.janus2.PluginOwner
import app.janus2.PluginRegistry
import app.janus2.TransportDelegate
import janus.signaling.TrickleCandidate
import janus.signaling.JanusMessage
import janus.signaling.RequestBase
import org.json.JSONObject

class JanusApi(
    val conf: JanusConfig,
    val platform: PluginRegistry,
    val delegate: JanusListener
) : PluginOwner, PluginCommandDelegate, TransportDelegate {

    enum class SessionState {
        CLOSED,     /* Cleaned up after destroy */
        INIT,       /* Initial session creation in progress */
        READY,      /* Plugin attached, ready for requests */
        CLOSING     /* Moving to CLOSED state */
    }

    /**
     * Stays -1 until the attach reply arrives, and serves as the handle for payloads that carry no
     * handle_id.
     */
    var handleId: Long = -1L
    var state = SessionState.INIT
    var plugin: JanusPlugin? = null
    /**
     * The transport is built with this object as its delegate, so replies come back through
     * onMessage.
     */
    val transport: JanusTransport = JanusTransport(
        conf.serverUrl,
        conf.authToken,
        this
    )

    /**
     * Branch order matters: errors first, then claim, create, attach and destroy replies, then
     * hangup (which does not return), plugin events, and last the generic path.
     */
    override fun onMessage(jsonObject: JSONObject, context: JanusPayload?) {
        JanusLog.log("janus.transport", "message = $jsonObject context = $context")
        var event: JanusEvent
        val message = JsonMessage(jsonObject)
        val janus = message.getString("janus", "")
        // Errors go to the request callback and the listener only; the plugin never sees them.
        if (janus == "error") {
            val error = message.getObject("error")
            val errorInfo = ErrorInfo(error.getLong("code", -1), error.getString("reason", ""))
            context?.callback?.onError(errorInfo, context)
            delegate.onError(errorInfo, context)
            return
        }
        // The command comes from the context sent with the request; a null context gives "", so
        // only branches that do not depend on a command can match.
        val command = context?.getString("command", "") ?: ""
        if (janus == "success" && command == "claim") {
            event = JanusEvent(handleId, JsonMessage())
            plugin?.handleMessage(event, context)
            return
        }
        // The create context is reused for attach, so the "plugin" name set by start carries
        // through; dispatch overwrites its command.
        if (janus == "success" && command == "create" && context != null) {
            val data = message.getObject("data")
            transport.setSessionId(data.getLong("id", 0L))
            dispatch("attach", context)
            return
        }
        // Only the first attach reply builds a plugin; later ones fall through to the check at the
        // bottom. A missing plugin name becomes "".
        if (janus == "success" && command == "attach" && plugin == null) {
            val data = message.getObject("data")
            handleId = data.getLong("id", 0L)
            var pluginName = ""
            context?.getString("plugin", "")?.let { pluginName = it }
            plugin = platform.createPlugin(pluginName, handleId, this)
            state = SessionState.READY
            delegate.onAttached()
            return
        }
        if (janus == "success" && command == "destroy") {
            JanusLog.log("janus.cleanup", "received destroy command response")
            cleanup()
            return
        }
        // There is no return, so after close the message also reaches the generic path and
        // delegate.onEvent.
        if (janus == "hangup") {
            val reason = message.getString("reason", "")
            plugin?.detachPeer(reason)
            delegate.onHangup(reason)
            close()
        }
        // A message without "sender" is credited to the current handle.
        val sender = message.getLong("sender", handleId)
        if (janus == "event") {
            val data = message.getObject("plugindata").getObject("data")
            val jsep = message.getObject("jsep")
            // A plugin error_code fires the error callback, but the event is still built and
            // delivered.
            if (data.getLong("error_code", -1) != -1L) {
                val errorCode = data.getLong("error_code", -1)
                val errorMsg = data.getString("error", "")
                val contexts = ErrorInfo(errorCode, errorMsg)
                context?.callback?.onError(contexts, context)
            }
            event = if (jsep.isNotEmpty()) {
                JanusEvent(sender, data, jsep)
            } else {
                JanusEvent(sender, data)
            }
            context?.callback?.onEvent(event, context)
            plugin?.handleMessage(event, context)
            return
        }
        event = JanusEvent(sender, message)
        // An attach reply that arrives once a plugin exists goes only to the plugin, not to the
        // listener.
        if (janus == "success" && command == "attach") {
            plugin?.let {
                plugin?.handleMessage(event, context)
                return
            }
        }
        context?.callback?.onEvent(event, context)
        delegate.onEvent(event, context)
    }

    /**
     * The empty payload has no handle_id, so the hangup targets the current handleId.
     */
    override fun onHangup() {
        dispatch("hangup", JanusPayload())
    }

    /**
     * The fields are packed into a payload that dispatch unpacks into a trickle message, with the
     * handle carried as handle_id.
     */
    override fun sendTrickle(mid: String, sdpMLineIndex: Int, sdp: String, handle: Long) {
        val janusPayload = JanusPayload()
        janusPayload.putString("sdpMid", mid)
        janusPayload.putNumber("sdpMLineIndex", sdpMLineIndex)
        janusPayload.putString("candidate", sdp)
        janusPayload.putNumber("handle_id", handle)
        dispatch("trickle", janusPayload)
    }

    override fun name(): String {
        return "Janus API"
    }

    /**
     * This only requests destroy; the actual teardown happens in cleanup when the reply arrives.
     */
    override fun close() {
        JanusLog.log("janus.cleanup", "sending destroy command")
        JanusLog.log("janus.cleanup", "++++++ JanusApi.close")
        dispatch("destroy", JanusPayload())
        JanusLog.log("janus.cleanup", "------ JanusApi.close")
    }

    /**
     * Starts the create and then attach chain, carrying the plugin name in the payload through
     * both replies.
     */
    override fun start() {
        val janusPayload = JanusPayload()
        janusPayload.putString("plugin", conf.pluginName)
        dispatch("create", janusPayload)
    }

    override fun dispatch(command: String, context: JanusPayload) {
        // Writing the command into the context lets onMessage route the reply.
        context.putString("command", command)
        JanusLog.log("janus.cleanup","dispatch method -> " + command + "\n and payload -> " + context)
        // sendTrickleCompleted(7) gives handle 7; a payload without handle_id uses the current
        // handleId.
        val handle = context.getLong("handle_id", handleId)
        if (command == "create") {
            transport.send(JanusMessage.CreateMessage(), context)
            return
        }
        if (command == "attach") {
            val plugin = context.getString("plugin", "")
            transport.send(JanusMessage.AttachMessage(plugin), context)
            return
        }
        if (command == "destroy") {
            // Destroy is sent only once and only after attach. CLOSING makes repeated close()
            // calls no-ops, and before READY nothing is sent; a session still in INIT is cleaned
            // up directly.
            if (state != SessionState.READY) {
                if (state == SessionState.INIT) {
                    cleanup()
                }
                return
            }
            state = SessionState.CLOSING
            transport.send(JanusMessage.DestroyMessage(), context)
            return
        }
        if (command == "hangup") {
            transport.send(JanusMessage.HangupMessage(handle), context)
            return
        }
        if (command == "trickle") {
            val janusMessage = JanusMessage.TrickleMessage(
                TrickleCandidate.CandidateData(
                    context.getString("sdpMid", ""),
                    context.getLong("sdpMLineIndex", 0).toInt(),
                    context.getString("candidate", "")
                ), handle
            )
            transport.send(janusMessage, context)
            return
        }
        if (command == "trickle_completed") {
            transport.send(JanusMessage.TrickleMessage(TrickleCandidate.EndOfCandidates(), handle), context)
        } else {
            // Any other command goes to the plugin; before attach, plugin is null and the command
            // is dropped.
            plugin?.sendMessage(command, context)
        }
    }

    /**
     * forwardOffer and forwardAnswer hand local SDP to the plugin, whose configure requests come
     * back through onCommandResult.
     */
    override fun forwardOffer(sdp: String, janusContext: JanusPayload) {
        plugin?.sendData(sdp, janusContext)
    }

    override fun sendTrickleCompleted(handle: Long) {
        val janusPayload = JanusPayload()
        janusPayload.putNumber("handle_id", handle)
        dispatch("trickle_completed", janusPayload)
    }

    override fun onCommandResult(body: RequestBase, janusContext: JanusPayload) {
        // The request goes to the handle_id in the context if present, otherwise to the current
        // handle.
        val handle = janusContext.getLong("handle_id", handleId)
        JanusLog.log("HandleId", "on Command Result $handleId")
        transport.send(JanusMessage.PluginMessage(body, handle), janusContext)
    }

    override fun onJanusEvent(janusEvent: JanusEvent, context: JanusPayload?) {
        delegate.onEvent(janusEvent, context)
    }

    override fun forwardAnswer(sdp: String, janusContext: JanusPayload) {
        plugin?.sendRequest(sdp, janusContext)
    }

    /**
     * Called on the destroy reply, or directly by destroy while still INIT. It closes the
     * transport, marks CLOSED, then notifies the plugin and the listener.
     */
    fun cleanup() {
        JanusLog.log("janus.cleanup", "api clean up")
        JanusLog.log("janus.cleanup", "++++++ JanusApi.cleanup")
        transport.close()
        state = SessionState.CLOSED
        plugin?.onClose()
        delegate.onDestroyed()
        JanusLog.log("janus.cleanup", "------ JanusApi.cleanup")
    }
}
