/*
 * Provides an empty MediaProjection callback that startScreenShare passes to
 * ScreenCapturerAndroid.
 */
package app.media.capture

import android.media.projection.MediaProjection

class ProjectionCallback : MediaProjection.Callback() {

}
