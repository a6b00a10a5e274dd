/*
 * Builds the conference room implementation that matches the configured Janus plugins and attaches
 * the call listener to it. createConferenceService folds the plugin names in configuration.plugins
 * into a bit mask and rejects duplicates, an empty result and any mask that includes streaming. It
 * then builds an audio bridge, video room or combined room, each requiring the matching listener
 * interface. The create methods can also be called directly, and each passes the configuration's
 * callId to the room.
 */
package app.conference

import android.content.Context
import app.call.listeners.CallEventListener
import app.call.listeners.FullCallListener
import app.call.listeners.TrackCallListener
import app.call.listeners.VideoCallListener
import conference.ConferenceConfig
import conference.ConferenceException
import app.conference.base.BaseConferenceRoom

class ConferenceServiceFactory(
    private val configuration: ConferenceConfig, val context: Context
) {
    /**
     * Bit flags combined with or. For example, audio bridge 1 or video room 2 gives 3, the
     * combined case, and all three flags give 7.
     */
    companion object {
        val PLUGIN_NONE = 0
        val PLUGIN_AUDIO_BRIDGE = 1
        val PLUGIN_VIDEO_ROOM = 2
        val PLUGIN_STREAMING = 4
        val PLUGIN_AUDIO_BRIDGE_AND_VIDEO_ROOM = PLUGIN_AUDIO_BRIDGE or PLUGIN_VIDEO_ROOM
        val PLUGIN_AUDIO_BRIDGE_AND_STREAMING = PLUGIN_AUDIO_BRIDGE or PLUGIN_STREAMING
        val PLUGIN_VIDEO_ROOM_AND_STREAMING = PLUGIN_VIDEO_ROOM or PLUGIN_STREAMING
        val PLUGIN_ALL = PLUGIN_AUDIO_BRIDGE or PLUGIN_VIDEO_ROOM or PLUGIN_STREAMING
    }

    fun createAudioBridgeService(listener: TrackCallListener): BaseConferenceRoom {
        val audioBridgeService = AudioBridgeService(configuration, context, configuration.callId)
        audioBridgeService.listener = listener
        return audioBridgeService
    }

    /**
     * Each plugin may appear at most once; a second entry throws before the mask is used. Other
     * plugin names are skipped, so a configuration holding only such names ends at PLUGIN_NONE and
     * throws.
     */
    @Throws(ConferenceException::class)
    fun createConferenceService(conferenceServiceListener: CallEventListener): BaseConferenceRoom {
        // Bit mask of the plugins found in the configuration
        var pluginCount = PLUGIN_NONE
        for (pluginConfig in configuration.plugins.values) {
            if (pluginConfig.plugin == "janus.plugin.audiobridge") {
                if (pluginCount and PLUGIN_AUDIO_BRIDGE == PLUGIN_AUDIO_BRIDGE) {
                    throw ConferenceException("Found multiple config of audio bridge plugin")
                }
                pluginCount = pluginCount or PLUGIN_AUDIO_BRIDGE
            }
            if (pluginConfig.plugin == "janus.plugin.videoroom") {
                if (pluginCount and PLUGIN_VIDEO_ROOM == PLUGIN_VIDEO_ROOM) {
                    throw ConferenceException("Found multiple config video room plugin")
                }
                pluginCount = pluginCount or PLUGIN_VIDEO_ROOM
            }

            if (pluginConfig.plugin == "janus.plugin.streaming") {
                if (pluginCount and PLUGIN_STREAMING == PLUGIN_STREAMING) {
                    throw ConferenceException("Found multiple config of streaming")
                }
                pluginCount = pluginCount or PLUGIN_STREAMING
            }
        }

        // Every value from 0 to 7 has its own branch here.
        when (pluginCount) {
            PLUGIN_NONE -> {
                throw ConferenceException("No plugin config found")
            }

            // Every mask containing the streaming bit 4 (values 4, 5, 6 and 7) throws here.
            PLUGIN_VIDEO_ROOM_AND_STREAMING, PLUGIN_STREAMING, PLUGIN_AUDIO_BRIDGE_AND_STREAMING, PLUGIN_ALL -> {
                throw ConferenceException("Streaming plugin has not been implemented")
            }

            PLUGIN_AUDIO_BRIDGE -> {
                // The listener must implement the interface the chosen room uses. If it does not,
                // no service is built and the call throws instead.
                if (conferenceServiceListener is TrackCallListener) {
                    return createAudioBridgeService(conferenceServiceListener)
                } else {
                    throw ConferenceException("Listener should be instance of AudioBridgeConferenceServiceObserver")
                }
            }

            PLUGIN_VIDEO_ROOM -> {
                if (conferenceServiceListener is VideoCallListener) {
                    return createVideoRoomService(conferenceServiceListener)
                } else {
                    throw ConferenceException("Listener should be instance of VideoRoomConferenceServiceObserver")
                }
            }


            // Mask 3 means exactly one audio bridge and one video room were configured. Both are
            // then served by a single combined room.
            PLUGIN_AUDIO_BRIDGE_AND_VIDEO_ROOM -> {

                if (conferenceServiceListener is FullCallListener) {
                    return createAudioBridgeVideoRoomService(conferenceServiceListener)
                } else {
                    throw ConferenceException("Listener should be instance of VideoRoomAudioBridgeConferenceServiceObserver")
                }
            }

            else -> {
                throw ConferenceException("Unexpected error in generating conference service")
            }
        }
    }

    fun createVideoRoomService(listener: VideoCallListener): BaseConferenceRoom {
        val videoRoomService = VideoRoomService(configuration, context, configuration.callId)
        videoRoomService.listener = listener
        return videoRoomService
    }

    fun createAudioBridgeVideoRoomService(listener: FullCallListener): BaseConferenceRoom {
        val combinedConferenceRoom =
            CombinedConferenceRoom(configuration, context, configuration.callId)
        // The listener is set after construction, so the room has no listener until this line
        // runs.
        combinedConferenceRoom.listener = listener
        return combinedConferenceRoom
    }
}
