/*
 * Outlines a view as a rectangle with per-corner radii, rebuilding the path from the view's
 * measured size whenever the outline is requested.
 */
package app.shape

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundedOutlineProvider : ViewOutlineProvider {

    /**
     * Set once in either constructor; the radius constructor copies one value into all four
     * corners.
     */
    private val corners: CornerRadii

    constructor(radius: Float) : this(CornerRadii(radius, radius, radius, radius))

    constructor(corners: CornerRadii) {
        this.corners = corners
    }

    override fun getOutline(view: View, outline: Outline) {
        // Uses measured rather than laid-out size, and starts at 0,0 so the outline is in the
        // view's own coordinates.
        val rect = RectF(0f, 0f, view.measuredWidth.toFloat(), view.measuredHeight.toFloat())
        // The path is closed before it is handed to Outline as a convex path.
        Path()
                .apply { addRoundRectFromCorners(rect, corners) }
                .apply { close() }
                .also { path -> outline.setConvexPath(path) }
    }
}
