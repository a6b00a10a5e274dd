package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;

/**
 * Utilities for working with bitmaps.
 */
public class BitmapUtils {

    /**
     * Creates a Bitmap with the provided Drawable's content at the current zoom state.
     * <p>
     * Returns {@code null} if the drawable is {@code null} or the bitmap cannot be allocated.
     *
     * @return A drawn Bitmap, or {@code null}.
     */
    @Nullable
    public static Bitmap drawableToBitmap(Drawable drawable, GestureController zDelegate) {
        if (drawable == null) {
            return null;
        }

        // Stopping animations and updating first makes the bitmap show a settled state, not a
        // frame mid-animation.
        zDelegate.stopAllAnimations();
        zDelegate.updateState();
        Settings tempViewport = zDelegate.getSettings();
        State tempState = zDelegate.getState();

        float zoom = tempState.getZoom();

        // The movement area is scaled down by zoom. For example, 1000x800 at zoom 2 gives a
        // 500x400 bitmap.
        final int width = Math.round(tempViewport.getMovementAreaW() / zoom);
        final int height = Math.round(tempViewport.getMovementAreaH() / zoom);

        // Apply the zoomed-out gravity point.
        final Rect gravityRect = new Rect();
        RectGravity.applyGravity(tempViewport, gravityRect);

        // Build the ending inverse matrix.
        Matrix matrix = new Matrix();
        tempState.get(matrix);
        float scale = 1 / zoom;
        // Scaling by 1/zoom about the gravity corner, then moving that corner to the origin, puts
        // the content at the bitmap's top-left.
        matrix.postScale(scale, scale, gravityRect.left, gravityRect.top);
        matrix.postTranslate(-gravityRect.left, -gravityRect.top);
        try {
            // Only OutOfMemoryError is turned into null. A width or height of 0 makes createBitmap
            // throw IllegalArgumentException, which is not caught.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.concat(matrix);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // This bitmap size is too big.
            return null;
        }
    }
}
