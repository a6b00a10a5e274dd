/*
 * Builds the plugin object for a given handle id and owning session.
 */
package app.janus2

interface PluginFactory {
    fun createPlugin(handleId: Long, owner: PluginOwner): JanusPlugin
}
