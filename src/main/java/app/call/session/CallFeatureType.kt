package app.call.session

/** The kind of feed a call participant publishes. */
enum class CallFeatureType {
    NONE,
    NORMAL,
    SCREEN_SHARE
}
