/*
 * Maps Janus plugin ids to factories that build plugin instances. Both factories share one
 * JanusApi, which is built from the config, this registry and the listener, and it is also exposed
 * as owner.
 */
package app.janus2

import janus.audio.AudioBridgePluginFactory
import janus.audio.JanusApi
import janus.audio.VideoRoomPluginFactory

class PluginRegistry(conf: JanusConfig, peerFactory: PeerFactory, protocolDelegate: JanusListener) {
    var owner: PluginOwner
    private val plugins: MutableMap<String, PluginFactory> = HashMap()

    init {
        val api = JanusApi(conf, this, protocolDelegate)
        owner = api
        plugins["janus.plugin.audiobridge"] = AudioBridgePluginFactory(peerFactory, api)
        plugins["janus.plugin.videoroom"] = VideoRoomPluginFactory(peerFactory, api)
    }

    /**
     * An id with no registered factory, such as anything besides audiobridge or videoroom, yields
     * null.
     */
    fun createPlugin(pluginId: String, handleId: Long, owner: PluginOwner): JanusPlugin? {
        val factory = plugins[pluginId]
        return factory?.createPlugin(handleId, owner)
    }
}
