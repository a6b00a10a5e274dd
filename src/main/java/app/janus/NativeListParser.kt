/*
 * Turns lists of JsonMessage entries into Publisher and ReceivingStream objects, reading each
 * field with a default so missing keys give an id of -1, empty strings or false. A publisher's
 * display field may itself be JSON text carrying a name plus audio and video flags; when it is
 * not, the raw field becomes the name.
 */
package app.janus

import app.janus2.JsonMessage
import conference.MediaType
import conference.Publisher
import conference.ReceivingStream
import conference.StreamInfo
import org.json.JSONObject

class NativeListParser {
    fun parsePublisherList(nativePublisherList: List<JsonMessage>): ArrayList<Publisher> {
        val publisherList = ArrayList<Publisher>()

        for (nativePublisher in nativePublisherList) {
            val id = nativePublisher.getLong("id", -1L)
            // Falls back to the id as text, so a publisher with id 42 and no display gets "42" as
            // its name.
            val displayField = nativePublisher.getString("display", id.toString())
            val publisher = Publisher(id)
            try {
                val displayJson = JSONObject(displayField)
                val display = displayJson.getString("display")
                var audio: Boolean
                // A missing audio or video key lands in this catch and leaves sending and
                // subscribed unchanged, while the name is still set below.
                try {
                    audio = displayJson.getBoolean("audio")
                    val video = displayJson.getBoolean("video")
                    publisher.sending = !video
                    publisher.subscribed = !audio
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                publisher.displayName = display
            } catch (exception: Exception) {
                exception.printStackTrace()
                publisher.displayName = displayField
            }

            val nativeStreamList = nativePublisher.getList("streams")
            for (nativeStream in nativeStreamList) {
                val type = nativeStream.getString("type", "")
                val mid = nativeStream.getString("mid", "")
                val codec = nativeStream.getString("codec", "")
                val simulcast = nativeStream.getBoolean("simulcast", false)
                // Any one simulcast stream marks the publisher active; this loop only ever sets it
                // to true.
                if (simulcast)
                publisher.active = true
                // Streams of any type other than video, audio or data are dropped.
                if (type == "video")
                    publisher.streams.add(StreamInfo(mid, MediaType.Video, codec, simulcast))
                if (type == "audio")
                    publisher.streams.add(StreamInfo(mid, MediaType.Audio, codec, simulcast))
                if (type == "data")
                    publisher.streams.add(StreamInfo(mid, MediaType.Data, codec, simulcast))
            }
            publisherList.add(publisher)
        }

        return publisherList
    }

    fun parseStreamList(nativeStreamList: List<JsonMessage>): ArrayList<ReceivingStream> {
        JanusLog.log("janus.videoroom","received stream list ");
        val streamList = ArrayList<ReceivingStream>()
        for (nativeStream in nativeStreamList) {
            val feedId = nativeStream.getLong("feed_id", -1L)
            val mid = nativeStream.getString("mid", "")
            val type = nativeStream.getString("type", "")
            val active = nativeStream.getBoolean("active", false)

            // Data and other stream types are skipped, so the result may be shorter than the
            // input.
            if (type == "audio")
                streamList.add(ReceivingStream(mid,MediaType.Audio,feedId,active))
            else if (type == "video")
                streamList.add(ReceivingStream(mid,MediaType.Video,feedId,active))
        }
        return streamList
    }
}
