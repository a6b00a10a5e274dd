package app.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alexvasilkov.gestures.views.interfaces.ClipView;
import com.alexvasilkov.gestures.State;

/**
 * Handles clipping a view's canvas to a certain rectangular area. Clips do not nest, i.e,
 * setting a new clip replaces any clips that were previously set, and removing a clip clears
 * all previous clips.
 */
public class ClipDrawer implements ClipView {

    public final View view;

    // If clipEnabled, canvas is clipped to this rect.
    public final RectF clipRect = new RectF();

    // True if canvas is currently clipped.
    public boolean clipEnabled;

    // If clipEnabled, canvas is clipped with this rotation.
    public float rotation;

    public ClipDrawer(@NonNull View view) {
        this.view = view;
    }

    /**
     * Saves the canvas and applies the clipping rectangle to it. The caller is responsible for
     * restoring the canvas to its previous state after this method is called.
     */
    public void applyClip(@NonNull Canvas canvas) {
        if (clipEnabled) {
            // Each applyClip must be paired with restoreClip while clipEnabled is unchanged, or
            // the canvas save and restore counts no longer match.
            canvas.save();

            if (State.equals(rotation, 0)) {
                canvas.clipRect(clipRect);
            } else {
                // Rotating about the rect centre, clipping, then rotating back leaves the clip
                // rotated while later drawing stays unrotated.
                canvas.rotate(rotation, clipRect.centerX(), clipRect.centerY());
                canvas.clipRect(clipRect);
                canvas.rotate(-rotation, clipRect.centerX(), clipRect.centerY());
            }
        }
    }

    /**
     * Restores the canvas to undo the clip. Has no effect if the given canvas was not clipped.
     * @param canvas The canvas to restore, obtained from {@link View#onDraw(Canvas)}.
     */
    public void restoreClip(@NonNull Canvas canvas) {
        if (clipEnabled) {
            canvas.restore();
        }
    }

    @Override
    public void clipView(@Nullable RectF absoluteClipRect, float absoluteRotation) {
        if (absoluteClipRect == null) {
            // A null clip invalidates only if a clip was actually active.
            if (clipEnabled) {
                clipEnabled = false;
                view.invalidate();
            }
        } else {
            clipEnabled = true;
            // The values are copied into clipRect, so the caller may reuse its RectF afterwards.
            clipRect.set(absoluteClipRect);
            rotation = absoluteRotation;
            // A non-null clip always invalidates, even when it is unchanged.
            view.invalidate();
        }
    }
}
