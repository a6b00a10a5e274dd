package app.media.session

/** The screen share of a room, started once the room is joined and stopped when it is destroyed. */
abstract class MediaSession(val owner: MediaSessionCallbacks) {
    var started = false
        private set

    open fun start() {
        started = true
    }

    open fun stop() {
        started = false
    }
}
