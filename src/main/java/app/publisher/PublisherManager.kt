/*
 * Keeps a record for each remote publisher in a conference and ties it to incoming WebRTC audio
 * and video tracks by mid. Server events such as publisher lists, the active feed list,
 * receiving-stream updates and display info change the shared maps and queue work in two pending
 * lists. dispatchPending drains those lists into the delegate as subscribe requests and publisher
 * updates. Tracks arrive through bindRemoteTracks and are held by mid, so a later
 * onReceivingStreamsUpdated can attach them to whichever publisher the server reports for that
 * mid. Most mutating methods are @Synchronized on the instance; dispatchPending, reset,
 * releaseVideoSlots and setSubStreamIndex are not.
 */
package app.publisher

import app.janus.LogWriter
import app.janus.JanusLog
import app.media.capture.TrackMonitorReport
import conference.MediaType
import conference.Publisher
import conference.ReceivingStream
import conference.PublisherStream
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

class PublisherManager(
    val delegate: PublisherManagerDelegate,
    private val maxVideoStreams: Int
) {
    /**
     * Compared with maxVideoStreams in addPublishers and passed to the delegate with each
     * subscribe batch; inside this class it is only zeroed or lowered by releaseVideoSlots.
     */
    var videoSlotsUsed: Int = 0
    /**
     * Next priority value; publishers get ascending values in the order they are first added, and
     * reset restarts it at 0.
     */
    var nextIndex: Int = 0

    // stores the info about each publisher
    private val publishersById = hashMapOf<Long, Publisher>()

    // stores tracks by id to be used when remote description callback occurs
    private val midToVideoTrack: HashMap<String, VideoTrack> = hashMapOf()
    /**
     * Audio tracks keyed by mid, read when a receiving audio stream names that mid.
     */
    private val midToAudioTrack: HashMap<String, AudioTrack> = hashMapOf()

    // maps mid to publisher
    private val midToPublisher: HashMap<String, Publisher> = hashMapOf()

    // stores the list of who we've already subscribed to (used for creating video boxes)
    private val subscribedVideoIds: ArrayList<Long> = arrayListOf()

    /**
     * Work queued by the mutating methods until dispatchPending sends it; ids may repeat, and ids
     * whose publisher is gone are skipped at dispatch.
     */
    private val pendingStreamUpdates: ArrayList<PublisherStream> = arrayListOf()
    private val pendingPublisherIds: ArrayList<Long> = arrayListOf()

    // list of active feeds received from the server
    private val activeFeedIds: ArrayList<Long> = arrayListOf()

    @Synchronized
    fun addPublishers(publisherList: ArrayList<Publisher>) {
        // Becomes true when an active feed has video but no free slot, so the active feed list is
        // re-sent after dispatch.
        var publisherUpdated = false
        for(publisher in publisherList) {
            JanusLog.log(TAG, "publisher added ${publisher.participantId}")
            // A known participant is merged in place and only queued for an update; no new stream
            // requests are made for it.
            if(publishersById.containsKey(publisher.participantId)) {
                publishersById[publisher.participantId]?.updateFrom(publisher)
                pendingPublisherIds.add(publisher.participantId)
                continue
            }
            publishersById[publisher.participantId] = publisher
            if(publisher.hasAudioStream()) {
                pendingStreamUpdates.add(PublisherStream(MediaType.Audio, publisher))
            }
            // Video is requested only for active feeds while slots remain, e.g. maxVideoStreams 4
            // and videoSlotsUsed 4 gives no request but sets publisherUpdated.
            if (publisher.hasVideoStream() && videoSlotsUsed < maxVideoStreams && activeFeedIds.contains(
                    publisher.participantId
                )
            ) {
                pendingStreamUpdates.add(PublisherStream(MediaType.Video, publisher, true))
            } else if(publisher.hasVideoStream() && activeFeedIds.contains(publisher.participantId)) {
                publisherUpdated = true
            }
            // With nextIndex 3, this publisher gets priority 3 and nextIndex becomes 4.
            publisher.priority = nextIndex
            nextIndex = publisher.priority+1
            pendingPublisherIds.add(publisher.participantId)
        }
        dispatchPending()
        if(publisherUpdated) {
            delegate.sendActiveFeeds(activeFeedIds)
        }
    }

    /**
     * Returns the map's live key view, not a copy, so removing a mid from it removes that track
     * entry.
     */
    fun getVideoTrackMids(): MutableSet<String> {
        return midToVideoTrack.keys
    }

    /**
     * Hands out the internal list itself, so callers see later updates to it.
     */
    fun getActiveFeedIds(): ArrayList<Long> {
        return activeFeedIds
    }

    /**
     * Returns -1 when no publisher is bound to the mid.
     */
    fun getPublisherIdByMid(mid: String): Long {
        if(midToPublisher.containsKey(mid)) {
            return midToPublisher[mid]?.participantId ?: -1
        }
        return -1
    }

    fun getPublisher(participantId: Long): Publisher? {
        return publishersById[participantId]
    }

    /**
     * Sorted copy, using Publisher's natural ordering, so callers cannot change the map through
     * it.
     */
    fun getPublishers(): ArrayList<Publisher> {
        val res: ArrayList<Publisher> = arrayListOf()
        res.addAll(publishersById.values)
        res.sort()
        return res
    }

    /**
     * Each pending list is copied and cleared before the delegate is called, so anything the
     * delegate queues during the call survives for the next dispatch.
     */
    fun dispatchPending() {
        if(pendingStreamUpdates.isNotEmpty()) {
            val temp: ArrayList<PublisherStream> = arrayListOf()
            temp.addAll(pendingStreamUpdates)
            pendingStreamUpdates.clear()
            delegate.subscribeStreams(temp, videoSlotsUsed)
        }
        if(pendingPublisherIds.isNotEmpty()) {
            val temp: ArrayList<Publisher> = arrayListOf()
            pendingPublisherIds.forEach {
                if (publishersById.keys.contains(it)) {
                    publishersById[it]?.let {
                        temp.add(it)
                    }
                }
            }
            pendingPublisherIds.clear()
            delegate.sendPublisherUpdate(temp)
        }
    }

    /**
     * Returns subscribe and unsubscribe requests to the caller instead of the delegate. With an
     * old list [1,2] and a new list [2,3], feed 1 gets an unsubscribe entry and loses its track, 2
     * is untouched, and 3 gets a subscribe entry if it has video and is not already in
     * subscribedVideoIds.
     */
    @Synchronized
    fun updateActiveList(newCurrentActiveList: ArrayList<Long>): ArrayList<PublisherStream> {
        val res: ArrayList<PublisherStream> = arrayListOf()
        val copy: ArrayList<Long> = arrayListOf<Long>().apply {
            addAll(activeFeedIds)
        }
        copy.forEach {
            if(!newCurrentActiveList.contains(it) && publishersById.keys.contains(it)) {
                publishersById[it]?.let {
                    res.add(PublisherStream(MediaType.Video, it, false))
                    it.videoTrack = null
                    it.mid = null
                    it.autoSelect = false
                    pendingPublisherIds.add(it.participantId)
                }
            }
        }
        // Sends the cleared publishers before the active list is replaced.
        dispatchPending()

        activeFeedIds.clear()
        activeFeedIds.addAll(newCurrentActiveList)

        JanusLog.log(TAG, "active feed list updated ${activeFeedIds.joinToString(";")}")
        newCurrentActiveList.forEach {
            // Feeds that were already active are skipped, so a feed that stays active is never
            // requested twice.
            if(!subscribedVideoIds.contains(it) && !copy.contains(it)) {
                publishersById[it]?.let {
                    if(it.hasVideoStream()) {
                        subscribedVideoIds.add(it.participantId)
                        res.add(PublisherStream(MediaType.Video, it, true))
                    }
                }
            }
        }
        return res
    }

    @Synchronized
    fun removePublisher(participantId: Long) {
        if(publishersById.keys.contains(participantId)) {
            publishersById[participantId]?.let {
                it.mid?.let {
                    if(midToPublisher.keys.contains(it) && midToPublisher[it] == publishersById[participantId]) {
                        midToPublisher.remove(it)
                    }
                }
                it.label?.let {
                    if(midToPublisher.keys.contains(it) && midToPublisher[it] == publishersById[participantId]) {
                        midToPublisher.remove(it)
                    }
                }
            }
            publishersById.remove(participantId)
        }
    }

    @Synchronized
    fun bindRemoteTracks(remoteVideoTrackList: List<VideoTrack>,
                                 remoteAudioTrackList: List<AudioTrack>,
                                 videoTrackMidMap: HashMap<VideoTrack, String>,
                                 audioTrackMidMap: HashMap<AudioTrack, String>) {
        remoteVideoTrackList.forEach { videoTrack ->
            videoTrackMidMap[videoTrack]?.let { mid ->
                midToVideoTrack[mid] = videoTrack
                midToPublisher[mid]?.let {
                    it.mid = mid
                    it.videoTrack = videoTrack
                    pendingPublisherIds.add(it.participantId)
                }
            }
        }
        remoteAudioTrackList.forEach { audioTrack ->
            audioTrackMidMap[audioTrack]?.let { mid ->
                midToAudioTrack[mid] = audioTrack
                midToPublisher[mid]?.let {
                    // Attaching audio queues no publisher update, unlike video.
                    it.label = mid
                    it.audioTrack = audioTrack
                }
            }
        }

        dispatchPending()
    }

    @Synchronized
    fun resubscribeAll(): ArrayList<PublisherStream> {
        activeFeedIds.forEach {
            publishersById[it]?.let {
                it.videoTrack = null
                it.mid = null
                it.autoSelect = false
                pendingPublisherIds.add(it.participantId)
            }
        }
        // Emptied so the rebuild below requests every active feed again.
        subscribedVideoIds.clear()
        midToVideoTrack.clear()
        midToAudioTrack.clear()
        midToPublisher.clear()
        videoSlotsUsed = 0

        // Dropped so no stale subscribe requests go out; this dispatch only sends the cleared
        // publishers.
        pendingStreamUpdates.clear()
        dispatchPending()

        val res: ArrayList<PublisherStream> = arrayListOf()
        activeFeedIds.forEach {
            if(!subscribedVideoIds.contains(it)) {
                publishersById[it]?.let {
                    if(it.hasVideoStream()) {
                        subscribedVideoIds.add(it.participantId)
                        res.add(PublisherStream(MediaType.Video, it, true))
                    }
                }
            }
        }
        getPublishers().forEach { publisher ->
            if(publisher.hasAudioStream()) {
                res.add(PublisherStream(MediaType.Audio, publisher, true))
            }
        }
        return res
    }

    fun releaseVideoSlots(count: Int) {
        this.videoSlotsUsed -= count
    }

    @Synchronized
    fun handleStatsReports(reports: ArrayList<TrackMonitorReport>) {
    }

    /**
     * Leaves activeFeedIds and subscribedVideoIds unchanged.
     */
    fun reset() {
        videoSlotsUsed = 0
        nextIndex = 0
        publishersById.clear()
        midToAudioTrack.clear()
        midToVideoTrack.clear()
        midToPublisher.clear()
        pendingStreamUpdates.clear()
        pendingPublisherIds.clear()
    }

    @Synchronized
    fun updateStreamInfo(participantId: Long, displayName: String) {
        if(publishersById.containsKey(participantId)) {
            val publisher = publishersById[participantId] ?: return
            try {
                val displayJson = JSONObject(displayName)
                val name = displayJson.getString("display")
                val audiomute = displayJson.getBoolean("audio")
                val videomute = displayJson.getBoolean("video")
                publisher.sending = !videomute
                publisher.subscribed = !audiomute
                publisher.displayName = name
            } catch (e: Exception) {
                e.printStackTrace()
                // display name without json
                publisher.displayName = displayName
            }

            pendingPublisherIds.add(publisher.participantId)
            dispatchPending()
        }
    }

    @Synchronized
    fun onReceivingStreamsUpdated(receivingStreamList: ArrayList<ReceivingStream>) {
        JanusLog.log("jmsdk", "got udated list $receivingStreamList")

        for(receivingStream in receivingStreamList) {
            if(receivingStream.publisherId == -1L || !receivingStream.active) {
                midToPublisher.remove(receivingStream.mid)
                continue
            }
            if(publishersById.keys.contains(receivingStream.publisherId)) {
                publishersById[receivingStream.publisherId]?.let {
                    if (receivingStream.mediaType == MediaType.Video) {
                        // we know we've received this so it can be removed from the list
                        if(subscribedVideoIds.contains(receivingStream.publisherId)) {
                            // Once the stream is confirmed it leaves this list, so a later
                            // updateActiveList can request it again.
                            subscribedVideoIds.remove(receivingStream.publisherId)
                        }

                        midToPublisher[receivingStream.mid]?.let { oldPublisher ->
                            if(publishersById.keys.contains(oldPublisher.participantId)) {
                                oldPublisher.mid = null
                                oldPublisher.videoTrack = null
                                pendingPublisherIds.add(oldPublisher.participantId)
                            }
                        }

                        val videoTrack = midToVideoTrack[receivingStream.mid]
                        videoTrack?.setEnabled(true)
                        // If the old and new publisher are the same, its fields were just cleared,
                        // so an update is still queued.
                        if (it.mid != receivingStream.mid || it.videoTrack != videoTrack) {
                            it.videoTrack = videoTrack
                            pendingPublisherIds.add(it.participantId)
                        }
                        it.mid = receivingStream.mid
                        midToPublisher[receivingStream.mid] = it
                        dispatchPending()
                    } else {
                        // audio track
                        it.label = receivingStream.mid
                        it.audioTrack = midToAudioTrack[it.label]
                        // Audio changes queue no update; only the final dispatch below runs.
                        midToPublisher[receivingStream.mid] = it
                    }
                }
            }
        }
        dispatchPending()
    }

    /**
     * Sets the layer for the publisher on this mid and queues an update; an unknown mid resolves
     * to id -1.
     */
    fun setSubStreamIndex(mid: String, index: Int) {
        val publisherId = getPublisherIdByMid(mid)
        getPublisher(publisherId)?.let {
            it.layer = index
            LogWriter.getInstance()
                ?.writeLine("============== sub stream index = $index===============")
            pendingPublisherIds.add(publisherId)
            dispatchPending()
        }
    }

    companion object {
        private const val TAG = "PublisherManager"
    }
}
