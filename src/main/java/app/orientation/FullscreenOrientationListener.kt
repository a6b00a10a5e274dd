/*
 * Switches an Activity between a landscape fullscreen mode and a portrait mode, driven by device
 * tilt and configuration changes. While system auto-rotate is on, onOrientationChanged requests
 * sensor landscape when the device tilts near 90 or 270 degrees and portrait when it comes back
 * near 0. The owner passes configuration changes to onConfigurationChanged. That method then hides
 * or restores the content views and action bar and notifies the listener.
 */
package app.orientation

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import bg.devlabs.fullscreenvideoview.ContentViewsHelper
import bg.devlabs.fullscreenvideoview.SystemUiHelper

/**
 * context must be an Activity, because setRequestedOrientation and getContentView cast it.
 */
class FullscreenOrientationListener(private val context: Context, private val listener: OrientationChangeListener) :
    OrientationEventListener(context) {

    companion object {
        /**
         * Degree values compared against OrientationEventListener readings, each matched within
         * plus or minus tolerance.
         */
        const val leftAngle = 90
        const val rightAngle = 270
        const val flatAngle = 0
        const val tolerance = 10
    }

    private var fullscreen = false
    /**
     * Set once a landscape request was made from tilt, so repeated readings near 90 or 270 don't
     * re-request until the device returns near flat.
     */
    private var tiltLocked = false
    /**
     * Starts at 0, Configuration.ORIENTATION_UNDEFINED, so the first real orientation always
     * passes the duplicate check.
     */
    private var lastOrientation = 0
    private val contentResolver = context.contentResolver
    private val layoutController = ContentViewsHelper()
    private val systemUiHelper = SystemUiHelper()

    private var landscapeOrientation : LandscapeOrientation = LandscapeOrientation.SENSOR

    private var portraitOrientation : PortraitOrientation = PortraitOrientation.DEFAULT

    fun isFullscreen() = fullscreen

    /**
     * A missing setting counts as off.
     */
    fun isAutoRotateEnabled(contentResolver: ContentResolver)
            = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

    fun setLandscapeOrientation(landscapeOrientation: LandscapeOrientation) {
        this.landscapeOrientation = landscapeOrientation
    }

    fun setRequestedOrientation(orientation: Int){
        (context as Activity).requestedOrientation = orientation
    }

    fun setPortraitOrientation(portraitOrientation: PortraitOrientation) {
        this.portraitOrientation = portraitOrientation
    }

    /**
     * Bounds are strict, so with tolerance 10 an angle near 90 means 81 to 89 or 91 to 99.
     */
    fun isNear(angle: Int, range: Int) =
        angle > (range - tolerance) && angle < (range + tolerance)

    fun enterFullscreen() {
        fullscreen = true
        setRequestedOrientation(landscapeOrientation.orientation)
        layoutController.hideViews(getContentView())
        systemUiHelper.setActionBarVisible(context, false)
        systemUiHelper.applyStatusBar(context)

        listener.onOrientationChange(Orientation.LANDSCAPE)
    }

    fun exitFullscreen() {
        fullscreen = false
        setRequestedOrientation(portraitOrientation.orientation)
        layoutController.showViews()
        systemUiHelper.setActionBarVisible(context, true)
        systemUiHelper.applyStatusBar(context)

        listener.onOrientationChange(Orientation.PORTRAIT)
    }

    /**
     * Only flips the flag and requests an orientation. Views and the listener update once the
     * resulting configuration change reaches onConfigurationChanged.
     */
    fun toggleFullscreen() {
        fullscreen = !fullscreen
        setRequestedOrientation(if (fullscreen) landscapeOrientation.orientation else portraitOrientation.orientation)
    }
    /**
     * Returns true when a portrait request was made. The flag stays set until exitFullscreen runs.
     */
    fun exitFullscreenIfNeeded(): Boolean {
        var result = false
        if (fullscreen) {
            result = true
            setRequestedOrientation(portraitOrientation.orientation)
        }
        return result
    }

    fun getContentView(): ViewGroup {
        val window = (context as Activity).window
        val decorView = window.decorView as ViewGroup
        return decorView.findViewById<View>(android.R.id.content) as ViewGroup
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Other configuration changes that keep the same orientation would otherwise rerun the
        // fullscreen setup.
        if (newConfig.orientation == lastOrientation)
            return

        lastOrientation = newConfig.orientation

        // Any other orientation value leaves the current state unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen()
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        if (!isAutoRotateEnabled(contentResolver)) return

        // A reading of 85 locks and requests landscape, and later readings such as 92 do nothing
        // while locked.
        if ((isNear(orientation, leftAngle) || isNear(orientation, rightAngle)) && !tiltLocked) {
            tiltLocked = true
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        }

        // Lying flat reports -1 (ORIENTATION_UNKNOWN), which also counts as near 0, but readings
        // of 351 to 359 do not.
        if (isNear(orientation, flatAngle) && tiltLocked) {
            tiltLocked = false
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

}
