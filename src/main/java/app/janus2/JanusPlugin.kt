/*
 * Base class for one plugin handle, holding its handle id, peer factory, owner and command
 * delegate, plus flags and the current peer connection and session. Subclasses supply message
 * handling, the three send paths and reset. detachPeer closes and drops the peer connection, then
 * calls reset.
 */
package app.janus2

import app.janus.JanusLog

abstract class JanusPlugin(
    val handleId: Long,
    val peerFactory: PeerFactory,
    val owner: PluginOwner,
    val delegate: PluginCommandDelegate
) {

    var started = false
    var connected = false
    var sessionReady = false
    var peerConnection: JanusConnectionHandle? = null
    var session: ConstraintsUpdate? = null
    val pluginCommandDelegate: PluginCommandDelegate get() = delegate

    abstract fun handleMessage(command: JanusEvent, message: JanusPayload?)
    abstract fun sendData(text: String, payload: JanusPayload)
    abstract fun sendRequest(transaction: String, payload: JanusPayload)
    abstract fun sendMessage(transaction: String, payload: JanusPayload)
    abstract fun reset()
    fun detachPeer(reason: String) {
        peerConnection?.close()
        peerConnection = null
        reset()
    }

    fun onClose() {
        JanusLog.log("janus.cleanup", "++++++ JanusPlugin.onClose")
        // With no peer connection there is nothing to detach, so close skips reset and the closing
        // log entirely.
        if (peerConnection == null) {
            return
        }
        detachPeer("")
        reset()
        JanusLog.log("janus.cleanup", "------ JanusPlugin.close")
    }
}
