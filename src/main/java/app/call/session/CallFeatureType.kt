package app.call.session

/** What a participant's feed carries: nothing yet, the camera, or a shared screen. */
enum class CallFeatureType {
    NONE,
    NORMAL,
    SCREEN_SHARE
}
