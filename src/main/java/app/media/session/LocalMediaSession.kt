package app.media.session

/** A screen share this device sends. */
class LocalMediaSession(owner: MediaSessionCallbacks, val config: MediaSessionConfig.LocalConfig) : MediaSession(owner)
