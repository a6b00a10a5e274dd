/*
 * Scales any loaded bitmap to at most 300 px wide, keeping its aspect ratio.
 */
package app.image

import android.graphics.Bitmap
import android.media.ThumbnailUtils

abstract class BitmapThumbnailer : ImageLoader {
    override fun resize(width: Int, height: Int, bmp: Bitmap): Bitmap? {
        // E.g. 1200x800 gives 300x200, while a 200x100 bitmap stays 200x100.
        val actualWidth = THUMBNAIL_MAX_WIDTH.coerceAtMost(bmp.width)
        return ThumbnailUtils.extractThumbnail(bmp,
                actualWidth,
                ((bmp.height.toFloat() / bmp.width) * actualWidth).toInt())
    }

    companion object {
        const val THUMBNAIL_MAX_WIDTH = 300
    }
}
