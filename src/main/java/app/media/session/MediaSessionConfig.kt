package app.media.session

/** The stream a room shares on screen share: one this device captures, or one received. */
sealed class MediaSessionConfig {
    class LocalConfig : MediaSessionConfig()
    class RemoteConfig : MediaSessionConfig()
}
