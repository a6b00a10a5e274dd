package app.call.session

/** A call's media: voice only, with video, or a group call. */
enum class CallType {
    AUDIO,
    VIDEO,
    GORUP_CALL
}
