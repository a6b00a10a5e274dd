package app.drawing;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Size;
import androidx.annotation.NonNull;

import com.alexvasilkov.gestures.State;

/**
 * Utilities for mathematical transformations.
 */
public class TransformUtils {

    /**
     * Maps the provided points from the start state's coordinates to where the end state
     * would put them.
     */
    public static void mapPoints(@Size(2) @NonNull float[] floatPoints, @NonNull State startState, @NonNull State endState) {
        // These static temporaries are shared, so calls must not run concurrently. floatPoints
        // holds x,y pairs.
        Matrix matrix = tempMatrix;
        startState.get(matrix);
        Matrix inverse = tempInverse;
        // The inverse takes points back to content coordinates, and the end matrix then maps them
        // to where the end state puts them.
        matrix.invert(inverse);
        inverse.mapPoints(floatPoints);
        endState.get(matrix);
        matrix.mapPoints(floatPoints);
    }

    public static final Matrix tempMatrix = new Matrix();
    public static final Matrix tempInverse = new Matrix();
    public static final RectF tempRectF = new RectF();

    /**
     * Shorthand utility method to lerp between two floats.
     */
    public static float lerp(float a, float b, float amount) {
        return a + amount * (b - a);
    }

    /**
     * Shorthand utility method to lerp between two rectangles.
     */
    public static void lerpRect(@NonNull RectF result, @NonNull RectF a, @NonNull RectF b, float amount) {
        result.left = lerp(a.left, b.left, amount);
        result.top = lerp(a.top, b.top, amount);
        result.right = lerp(a.right, b.right, amount);
        result.bottom = lerp(a.bottom, b.bottom, amount);
    }

    /**
     * Standard utility method to clamp one value between a min and max.
     */
    public static float clamp(float n, float min, float max) {
        // If min is greater than max, min wins; clamp(5, 10, 0) returns 10.
        return Math.max(min, Math.min(n, max));
    }

    /**
     * Interpolates out between two zoom states. In other words, at 0, result matches start, and
     * at 1, result matches end.
     */
    public static void interpolateTransform(@NonNull State result, @NonNull State start, float anchorStartX, float anchorStartY, @NonNull State end, float anchorEndX, float anchorEndY, float amount) {
        // result must not be the same object as end, because this overwrites end before its zoom
        // and rotation are read.
        result.set(start);

        if (!State.equals(start.getZoom(), end.getZoom())) {
            float startZoom = start.getZoom();
            float endZoom = end.getZoom();
            // Zoom is applied about the start anchor, so that point stays fixed while scaling.
            result.zoomTo(lerp(startZoom, endZoom, amount), anchorStartX, anchorStartY);
        }
        float startAngle = start.getRotation();
        float endAngle = end.getRotation();
        float rotation = Float.NaN;
        // Angles more than 180 apart are moved into 0..360 so lerp takes the short way. For
        // example, 170 and -170 become 170 and 190, meeting at 180 rather than passing through 0.
        if (Math.abs(startAngle - endAngle) > 180) {
            if (startAngle < 0) {
                startAngle += 360;
            }
            if (endAngle < 0) {
                endAngle += 360;
            }
            if (!State.equals(startAngle, endAngle)) {
                rotation = lerp(startAngle, endAngle, amount);
            }
        } else {
            if (!State.equals(startAngle, endAngle)) {
                rotation = lerp(startAngle, endAngle, amount);
            }
        }
        // NaN means the angles are equal, so rotation is left as copied from start.
        if (!Float.isNaN(rotation)) {
            result.rotateTo(rotation, anchorStartX, anchorStartY);
        }
        // Pan by the interpolated offset between the two anchors.
        float panX = lerp(0f, anchorEndX - anchorStartX, amount);
        float panY = lerp(0f, anchorEndY - anchorStartY, amount);
        result.translateBy(panX, panY);
    }

    /**
     * @deprecated Use {@link #interpolateTransform(ZoomState, ZoomState, float, float, ZoomState, float, float, float)}
     * instead when possible. This method assumes that the anchorStart that you want to use is equal
     * to {@link ZoomState#getX()} and {@link ZoomState#getY()} of the start state, and that
     * anchorEnd is equal to the same for the end state.
     */
    @Deprecated
    public static void interpolateTransformDeprecated(@NonNull State result, @NonNull State start, @NonNull State end, float amount) {
        interpolateTransform(
                result,
                start, start.getX(), start.getY(),
                end, end.getX(), end.getY(),
                amount);
    }

    /**
     * Standard utility method to rotate an int rect by a matrix, then convert to ints again
     * using truncation.
     */
    public static void mapRect(@NonNull Matrix matrix, @NonNull Rect rect) {
        // Casting truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0. Each edge can
        // shift by almost a pixel.
        tempRectF.set(rect);
        matrix.mapRect(tempRectF);
        rect.set(
                (int) tempRectF.left,
                (int) tempRectF.top,
                (int) tempRectF.right,
                (int) tempRectF.bottom
        );
    }
}
