/*
 * Callbacks for a drag on a view, called at start, on each move and at end; the start and end
 * callbacks return a boolean.
 */
package app.listeners;

import android.view.View;

import app.events.DragEvent;

public interface DragListener {

    boolean onDragStart(final View view, DragEvent e);

    void onDragMove(final View view, DragEvent e);

    boolean onDragEnd(final View view, DragEvent e);
}
