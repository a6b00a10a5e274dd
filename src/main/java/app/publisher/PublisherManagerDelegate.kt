package app.publisher

import conference.Publisher
import conference.StreamInfo2

/** The room that PublisherManager asks to change its subscriptions and tells of publisher changes. */
interface PublisherManagerDelegate {
    /** Subscribe to (enabled) or drop (not enabled) these streams; videoSlotsUsed is the count in use. */
    fun subscribeStreams(streams: ArrayList<StreamInfo2>, videoSlotsUsed: Int)
    fun sendPublisherUpdate(publishers: ArrayList<Publisher>)
    fun sendActiveFeeds(activeFeedIds: ArrayList<Long>)
}
