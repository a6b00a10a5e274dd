/*
 * Builds one AudioBridgePlugin per attached handle, passing it the factory's shared peer factory
 * and command delegate together with the handle id and owner.
 */
package janus.audio

import app.janus2.JanusPlugin
import app.janus2.PeerFactory
import app.janus2.PluginCommandDelegate
import app.janus2.PluginFactory
import app.janus2.PluginOwner

class AudioBridgePluginFactory(val peerFactory: PeerFactory, val pluginCommandDelegate: PluginCommandDelegate) :
    PluginFactory {

    override fun createPlugin(handleId: Long, owner: PluginOwner): JanusPlugin {
        return AudioBridgePlugin(
            handleId,
            peerFactory,
            owner,
            pluginCommandDelegate
        )
    }
}
