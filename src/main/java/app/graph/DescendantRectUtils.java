package app.graph;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.RestrictTo;

/**
 * Utilities for mapping a rect from a descendant view's coordinates
 * into the coordinate space of an ancestor group by traversing the view hierarchy.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DescendantRectUtils {
    /**
     * Per-thread scratch objects avoid allocating on every call without sharing them across
     * threads.
     */
    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    /**
     * Sets [offset] to the bounds of [descendant] expressed in the coordinates of [group].
     * [descendant] must be a descendant of [group].
     */
    public static void getDescendantRect(ViewGroup group, View descendant, Rect offset) {
        offset.set(0, 0, descendant.getWidth(), descendant.getHeight());
        mapDescendantRect(group, descendant, offset);
    }

    /**
     * Concatenates the position, scroll and transformation matrices of [child] and its
     * ancestors up to [group] into the passed matrix.
     */
    public static void concatAncestorMatrix(ViewParent group, View child, Matrix matrix) {
        ViewParent parent = child.getParent();
        // Stops at group or at the first parent that is not a View.
        if (parent instanceof View && parent != group) {
            View parentView = (View) parent;
            concatAncestorMatrix(group, parentView, matrix);
            // Undoes this parent's scroll after its ancestors are applied.
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        // Pre-multiplying makes the child's own transform act first, then its offset, then
        // ancestor scroll and transforms.
        matrix.preTranslate(child.getLeft(), child.getTop());
        if (!child.getMatrix().isIdentity()) {
            matrix.preConcat(child.getMatrix());
        }
    }

    /**
     * Maps the rect [offset] from local coordinates of the
     * [descendant] view into the coordinates of [group].
     */
    public static void mapDescendantRect(ViewGroup group, View descendant, Rect offset) {
        ThreadLocal<Matrix> matrixThreadLocal = matrixCache;
        Matrix matrixExecutor = matrixThreadLocal.get();
        if (matrixExecutor == null) {
            matrixExecutor = new Matrix();
            matrixThreadLocal.set(matrixExecutor);
        } else {
            // The cached matrix still holds the previous call's result.
            matrixExecutor.reset();
        }
        concatAncestorMatrix(group, descendant, matrixExecutor);
        ThreadLocal<RectF> rectFThreadLocal = rectFCache;
        RectF sparseRect = rectFThreadLocal.get();
        if (sparseRect == null) {
            sparseRect = new RectF();
            rectFThreadLocal.set(sparseRect);
        }
        // No reset needed, as set overwrites all four sides.
        sparseRect.set(offset);
        matrixExecutor.mapRect(sparseRect);
        // Adding 0.5 before truncation rounds: 10.4 becomes 10 and 10.6 becomes 11, but -0.7
        // becomes 0 because the cast truncates toward zero.
        offset.set(
            (int) (sparseRect.left + 0.5f),
            (int) (sparseRect.top + 0.5f),
            (int) (sparseRect.right + 0.5f),
            (int) (sparseRect.bottom + 0.5f)
        );
    }
}
