package app.media.session

/** The stream a room shares on screen share: one this device captures, or one received. */
sealed class MediaStreamTrack2 {
    class LocalConfig : MediaStreamTrack2()
    class RemoteConfig : MediaStreamTrack2()
}
