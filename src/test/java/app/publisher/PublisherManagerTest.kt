/*
 * Feeds PublisherManager with publishers and stream lists that NativeListParser builds from
 * videoroom JSON. Room records what the manager subscribes to, the publisher lists it reports and
 * the active feeds it passes on. The manager's second constructor argument behaves as the number
 * of free video slots. With 2, active feeds get video; with 0, none do, and the active feeds go to
 * onActiveUsers instead. updateActiveList works whether it is called before or after
 * addPublishers.
 */
package app.publisher

import app.janus.NativeListParser
import app.janus2.JsonMessage
import conference.MediaType
import conference.Publisher
import conference.PublisherStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PublisherManagerTest {

    class Room : PublisherManagerDelegate {
        val subscriptions = ArrayList<String>()
        val updates = ArrayList<List<String>>()
        val activeFeeds = ArrayList<List<Long>>()
        override fun subscribe(streams: ArrayList<PublisherStream>, preVideoInactiveCount: Int) {
            // Each stream is written as participant id, stream type and enabled flag, the form the
            // assertions compare.
            streams.forEach { subscriptions.add("${it.publisher.participantId} ${it.streamType} ${it.enabled}") }
        }
        override fun onPublishersChanged(publishers: ArrayList<Publisher>) {
            updates.add(publishers.map { it.displayName })
        }
        override fun onActiveUsers(activeFeedIds: ArrayList<Long>) {
            activeFeeds.add(ArrayList(activeFeedIds))
        }
    }

    /** Publishers as the videoroom plugin lists them in "joined" and "event" messages. */
    private fun publishers(vararg entries: Pair<Long, String>): ArrayList<Publisher> =
        NativeListParser().parsePublisherList(entries.map { (id, name) ->
            JsonMessage(JSONObject("""{"id":$id,"display":"$name","streams":[
                {"type":"audio","mid":"0","codec":"opus"},{"type":"video","mid":"1","codec":"vp8"}]}"""))
        })

    @Test
    fun groupCallSubscribesAudioOfAllAndVideoOfActiveFeeds() {
        val room = Room()
        val manager = PublisherManager(room, 2)
        manager.updateActiveList(arrayListOf(2L))
        manager.addPublishers(publishers(1L to "Ann", 2L to "Ben"))

        // Both publishers get audio but only feed 2, the active one, gets video, and getPublishers
        // lists them with priorities 0 and 1.
        assertEquals(listOf("1 Audio true", "2 Audio true", "2 Video true"), room.subscriptions)
        assertEquals(listOf(listOf("Ann", "Ben")), room.updates)
        assertEquals(listOf(0, 1), manager.getPublishers().map { it.priority })

        // A publisher listed again is updated in place and subscribed to nothing new.
        manager.addPublishers(publishers(1L to "Ann B."))
        assertEquals(3, room.subscriptions.size)
        assertEquals("Ann B.", manager.getPublisher(1)!!.displayName)
    }

    @Test
    fun changingTheActiveFeedsDropsOldVideoAndAsksForNew() {
        val room = Room()
        val manager = PublisherManager(room, 2)
        manager.addPublishers(publishers(1L to "Ann", 2L to "Ben"))
        manager.updateActiveList(arrayListOf(1L))
        // Moving the active feed from 1 to 2 returns exactly two changes, feed 1's video disabled
        // and feed 2's enabled, and getActiveFeedIds then holds only 2.
        val changes = manager.updateActiveList(arrayListOf(2L))
        assertEquals(listOf("1 Video false", "2 Video true"), changes.map { "${it.publisher.participantId} ${it.streamType} ${it.enabled}" })
        assertEquals(arrayListOf(2L), manager.getActiveFeedIds())
    }

    @Test
    fun receivedStreamsBindMidsAndAFullSlotListReportsActiveFeeds() {
        val room = Room()
        val manager = PublisherManager(room, 0)
        manager.updateActiveList(arrayListOf(2L))
        manager.addPublishers(publishers(2L to "Ben"))
        // No video slot is free, so the room is told the active feeds instead of subscribing video.
        assertEquals(listOf("2 Audio true"), room.subscriptions)
        // onActiveUsers receives [2], the active list set before the publisher was added.
        assertEquals(listOf(listOf(2L)), room.activeFeeds)

        val streams = NativeListParser().parseStreamList(listOf(
            JsonMessage(JSONObject("""{"mid":"4","type":"video","feed_id":2,"active":true}""")),
            JsonMessage(JSONObject("""{"mid":"5","type":"audio","feed_id":2,"active":true}"""))))
        // Mid 4 (video) becomes the publisher's mid and mid 5 (audio) its label.
        // getPublisherIdByMid maps 4 to feed 2 and returns -1 for an unknown mid.
        manager.onReceivingStreamsUpdated(streams)
        assertEquals(2L, manager.getPublisherIdByMid("4"))
        assertEquals("4", manager.getPublisher(2)!!.mid)
        assertEquals("5", manager.getPublisher(2)!!.label)
        assertEquals(-1L, manager.getPublisherIdByMid("9"))

        // setSubStreamIndex finds the publisher by its video mid and stores the index as its
        // layer.
        manager.setSubStreamIndex("4", 0)
        assertEquals(0, manager.getPublisher(2)!!.layer)
        assertEquals(MediaType.Video, streams.first().mediaType)
    }
}
