/*
 * Holds corner radii and a size, and keeps a rounded-rectangle path in step with them so it can
 * clip drawing to that shape. Every radius setter, setRadius and setSize rebuild the path, so
 * callers must not edit corners directly and expect the path to follow. Bounds start empty, so
 * setSize must run before the path clips anything useful.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

class RoundedShape(@JvmField val corners: CornerRadii) {

    @JvmField
    val path = Path()

    /**
     * Empty until setSize is called; the path stays empty as well.
     */
    private var bounds = RectF(0F, 0F, 0F, 0F)

    /**
     * Each corner setter writes into the shared CornerRadii and then rebuilds the whole path.
     */
    var bottomLeftRadius: Float
        get() = corners.bottomLeft
        set(value) {
            corners.bottomLeft = value
            updatePath()
        }

    var bottomRightRadius: Float
        get() = corners.bottomRight
        set(value) {
            corners.bottomRight = value
            updatePath()
        }

    var topLeftRadius: Float
        get() = corners.topLeft
        set(value) {
            corners.topLeft = value
            updatePath()
        }

    var topRightRadius: Float
        get() = corners.topRight
        set(value) {
            corners.topRight = value
            updatePath()
        }

    /**
     * Gives the common radius when all four corners match, otherwise NaN. Example: 4, 4, 4, 4
     * gives 4; 4, 4, 4, 6 gives NaN.
     */
    val uniformRadius: Float
        get() {
            val topLeft = corners.topLeft
            val topRight = corners.topRight
            val bottomRight = corners.bottomRight
            if (topLeft == topRight &&
                    topRight == bottomRight &&
                    bottomRight == corners.bottomLeft) {
                return topLeft
            }
            return Float.NaN // corners differ
        }

    /**
     * Public so callers that changed corners directly can resync; reset first keeps the old
     * outline from adding to the new one.
     */
    fun updatePath() {
        path.reset()
        path.addRoundRect(bounds, corners.topLeft, corners.topRight, corners.bottomRight, corners.bottomLeft)
        path.close()
    }

    /**
     * Saves canvas state before clipping and restores to that exact count afterwards, so the clip
     * ends once drawFunction returns.
     */
    fun clipAndDraw(canvas: Canvas, drawFunction: (Canvas) -> Unit) {
        val restoreCount = canvas.save()
        canvas.clipPath(path)
        drawFunction(canvas)
        canvas.restoreToCount(restoreCount)
    }

    /**
     * Sets all four corners before one path rebuild, rather than rebuilding four times through the
     * setters.
     */
    fun setRadius(radius: Float) {
        corners.topLeft = radius
        corners.topRight = radius
        corners.bottomRight = radius
        corners.bottomLeft = radius
        updatePath()
    }

    /**
     * New bounds run from 0,0 to width by height in shape-local coordinates.
     */
    fun setSize(width: Int, height: Int) {
        bounds = RectF(0F, 0F, width.toFloat(), height.toFloat())
        updatePath()
    }
}
