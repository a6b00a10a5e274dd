/*
 * Models the top-level Janus signaling messages, with each subclass fixing the "janus" verb. Every
 * instance draws its transaction id when it is constructed. The secondary constructors set
 * handleId and jsep for handle-scoped messages, and sessionId and token are left for the sender to
 * fill.
 */
package janus.signaling

import app.janus2.IdGenerator
import com.google.gson.annotations.SerializedName

sealed class JanusMessage(janus: String?=null) {
    constructor(janus: String, handleId: Long): this(janus) {
        this.handleId = handleId
    }
    constructor(janus: String, handleId: Long, jsep: Jsep?): this(janus) {
        this.handleId = handleId
        this.jsep = jsep
    }

    @SerializedName("janus") var janus: String? = janus
    /**
     * Evaluated once per instance, so resending the same object reuses its transaction id.
     */
    @SerializedName("transaction") val transaction = IdGenerator.instance.newId()
    @SerializedName("session_id") var sessionId: Long? = null
    @SerializedName("token") var token: String? = null
    @SerializedName("handle_id") var handleId: Long? = null
    @SerializedName("jsep") var jsep: Jsep? = null

    class KeepaliveMessage: JanusMessage("keepalive")
    class ClaimMessage: JanusMessage("claim")
    class CreateMessage: JanusMessage("create")
    class AttachMessage(plugin: String): JanusMessage("attach") {
        @SerializedName("plugin") val plugin: String = plugin
    }
    class DestroyMessage: JanusMessage("destroy")
    class TrickleMessage(trickleCandidate: TrickleCandidate, handleId: Long): JanusMessage("trickle", handleId) {
        @SerializedName("candidate") val candidate: TrickleCandidate = trickleCandidate
    }
    /**
     * body.jsep goes to the superclass, so the SDP sits beside body rather than inside it. For
     * example, an AdminConfigureRequest on handle 7 yields janus "message", handle_id 7, a body
     * with request "configure", and a jsep holding the answer.
     */
    class PluginMessage(body: RequestBase, handleId: Long): JanusMessage("message", handleId, body.jsep) {
        @SerializedName("body") val body: RequestBase = body
    }
    class HangupMessage(handleId: Long): JanusMessage("hangup", handleId)

}
