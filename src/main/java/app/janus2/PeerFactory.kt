/*
 * Makes a handle's peer connection; create and createPeerConnection both forward to
 * createConnection.
 */
package app.janus2

interface PeerFactory {
    fun createConnection(handleId: Long, owner: PluginOwner): JanusConnectionHandle

    fun create(handleId: Long, owner: PluginOwner): JanusConnectionHandle = createConnection(handleId, owner)
    fun createPeerConnection(handleId: Long, owner: PluginOwner): JanusConnectionHandle = createConnection(handleId, owner)
}
