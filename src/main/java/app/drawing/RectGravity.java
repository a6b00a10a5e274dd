/*
 * Positions rectangles inside the viewport using the gravity from the gesture Settings, and leaves
 * the placement itself to android.view.Gravity.apply. Every method writes through the shared
 * static temporaries, so a result held in one of them is overwritten by the next call, and calls
 * should not overlap across threads.
 */
package app.drawing;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;

public class RectGravity {

    // Convenience temporaries.
    public static final Matrix tempMatrix = new Matrix();
    public static final RectF tempRectF = new RectF();
    public static final Rect tempRect = new Rect();
    public static final Rect tempRect2 = new Rect();

    /**
     * Applies the settings' gravity to the movement area within the viewport.
     */
    public static void applyGravity(@NonNull Settings tempViewport, @NonNull Rect gravityRect) {
        // The viewport bounds start at 0,0. For example, CENTER gravity with a 1000x800 viewport
        // and a 600x400 area gives 200,200,800,600.
        tempRect.set(0, 0, tempViewport.getViewportW(), tempViewport.getViewportH());
        Gravity.apply(tempViewport.getGravity(), tempViewport.getMovementAreaW(), tempViewport.getMovementAreaH(), tempRect, gravityRect);
    }

    /**
     * Computes the gravity point of the movement area.
     */
    public static void computeGravityPoint(@NonNull Settings tempViewport, @NonNull Point focalPointOut) {
        // This uses tempRect2 because applyGravity overwrites tempRect, which the next line reuses
        // as its output.
        applyGravity(tempViewport, tempRect2);
        // A 0x0 box placed by gravity inside the area marks its anchor point: CENTER gravity on
        // 200,200,800,600 gives 500,400.
        Gravity.apply(tempViewport.getGravity(), 0, 0, tempRect2, tempRect);
        focalPointOut.set(tempRect.left, tempRect.top);
    }

    public static void applyTransformGravity(@NonNull State zoomState, @NonNull Settings tempViewport, @NonNull Rect gravityRectOut) {
        zoomState.get(tempMatrix);
        applyMatrixGravity(tempMatrix, tempViewport, gravityRectOut);
    }

    public static void applyMatrixGravity(@NonNull Matrix matrix, @NonNull Settings tempViewport, @NonNull Rect gravityRectOut) {
        // Use the matrix to compute the size of the scaled content.
        tempRectF.set(0, 0, tempViewport.getImageW(), tempViewport.getImageH());
        // mapRect returns axis-aligned bounds, so a rotated matrix yields a larger scaled width
        // and height.
        matrix.mapRect(tempRectF);
        int scaledWidth = Math.round(tempRectF.width());
        int scaledHeight = Math.round(tempRectF.height());
        tempRect.set(0, 0, tempViewport.getViewportW(), tempViewport.getViewportH());
        Gravity.apply(tempViewport.getGravity(), scaledWidth, scaledHeight, tempRect, gravityRectOut);
    }
}
