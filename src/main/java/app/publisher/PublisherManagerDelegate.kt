package app.publisher

import conference.Publisher
import conference.PublisherStream

/** The room that PublisherManager asks to change its subscriptions and tells of publisher changes. */
interface PublisherManagerDelegate {
    /** Subscribe to (enabled) or drop (not enabled) these streams. */
    fun subscribe(streams: ArrayList<PublisherStream>, preVideoInactiveCount: Int)
    fun onPublishersChanged(publisherList: ArrayList<Publisher>)
    fun onActiveUsers(newActiveUserList: ArrayList<Long>)

    fun subscribeStreams(streams: ArrayList<PublisherStream>, videoSlotsUsed: Int) = subscribe(streams, videoSlotsUsed)
    fun sendPublisherUpdate(publishers: ArrayList<Publisher>) = onPublishersChanged(publishers)
    fun sendActiveFeeds(activeFeedIds: ArrayList<Long>) = onActiveUsers(activeFeedIds)
}
