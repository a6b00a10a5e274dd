package app.orientation

import android.content.pm.ActivityInfo

/** The orientation requested when the video goes fullscreen. */
enum class LandscapeOrientation(val orientation: Int) {
    SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
}

/** The orientation requested when the video leaves fullscreen. */
enum class PortraitOrientation(val orientation: Int) {
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
}

enum class Orientation { LANDSCAPE, PORTRAIT }

/** Told by [FullscreenOrientationListener] when it enters or leaves fullscreen. */
fun interface OrientationChangeListener {
    fun onOrientationChange(orientation: Orientation)
}
