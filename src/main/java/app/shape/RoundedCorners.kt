/*
 * Extensions that turn four corner radii into a rounded-rectangle path, read the radii from styled
 * attributes, and set a view's outline to rounded corners through RoundedOutlineProvider.
 */
package app.shape

import android.content.res.TypedArray
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * Path wants x and y radius pairs for each corner, clockwise from top-left; each corner gets the
 * same x and y value, so corners are circular.
 */
fun Path.addRoundRect(rect: RectF, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
    return addRoundRect(rect, floatArrayOf(topLeft, topLeft,
                                           topRight, topRight,
                                           bottomRight, bottomRight,
                                           bottomLeft, bottomLeft), Path.Direction.CW)
}

fun Path.addRoundRectFromCorners(rect: RectF, corners: CornerRadii) {
    addRoundRect(rect, corners.topLeft, corners.topRight, corners.bottomRight, corners.bottomLeft)
}

/**
 * Each corner falls back to the shared default, which itself falls back to 0. Example: default 8
 * and only topLeft set to 2 give corners 2, 8, 8, 8.
 */
fun TypedArray.readCornerRadii(defaultAttr: Int, topLeftAttr: Int, topRightAttr: Int, bottomRightAttr: Int, bottomLeftAttr: Int): CornerRadii {
    val defaultRadius = getDimension(defaultAttr, 0F)
    return CornerRadii(
            getDimension(topLeftAttr, defaultRadius),
            getDimension(topRightAttr, defaultRadius),
            getDimension(bottomRightAttr, defaultRadius),
            getDimension(bottomLeftAttr, defaultRadius)
    )
}

/**
 * Replaces any existing outline provider with one using the same radius on all four corners.
 */
fun View.setOutlineRadius(radius: Float) {
    outlineProvider = RoundedOutlineProvider(radius)
}

fun View.setOutlineCorners(corners: CornerRadii) {
    outlineProvider = RoundedOutlineProvider(corners)
}
