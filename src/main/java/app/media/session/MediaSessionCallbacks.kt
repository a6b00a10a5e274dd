package app.media.session

import conference.PublisherStream

/** What a room does for the media sessions of a screen share. */
interface MediaSessionCallbacks {
    fun startSending(mid: String)
    fun stopSending(mid: String)
    fun requestHighQuality()
    fun requestLowQuality()
    fun restoreSubscriptions()
    fun setActiveUsers(list: ArrayList<Long>)
    fun onSubscriptionDataChanged(subscriptionDataList: ArrayList<PublisherStream>, index: Int)
}
