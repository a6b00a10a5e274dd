/*
 * Supplies the plugin factory that gives every new handle its own VideoRoomHandle, all sharing one
 * peer factory and command delegate.
 */
package janus.audio

import app.janus2.JanusPlugin
import app.janus2.PeerFactory
import app.janus2.PluginCommandDelegate
import app.janus2.PluginFactory
import app.janus2.PluginOwner

class VideoRoomPluginFactory(val peerFactory: PeerFactory, private val pluginCommandDelegate: PluginCommandDelegate) : PluginFactory {
    override fun createPlugin(handleId: Long, owner: PluginOwner): JanusPlugin {
        return VideoRoomHandle(handleId, peerFactory, owner, pluginCommandDelegate)
    }
}
