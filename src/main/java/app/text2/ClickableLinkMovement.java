/*
 * Link movement method that, before Android V, handles a touch beyond the horizontal ends of a
 * text line as a plain touch instead of a link click. On V and later every event goes straight to
 * LinkMovementMethod. One shared instance is created on the first getInstance call and returned
 * after that.
 */
package app.text2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;

import androidx.core.os.BuildCompat;

public class ClickableLinkMovement extends LinkMovementMethod {

	public static ClickableLinkMovement instance;

	@NonNull
	public static ClickableLinkMovement getInstance()
	{
		if (instance == null) {
			instance = new ClickableLinkMovement();
		}

		return instance;
	}

	@Override
	@OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
	public boolean onTouchEvent(@Nullable TextView widget, @Nullable Spannable buffer, @Nullable MotionEvent event)
	{
		if (!BuildCompat.isAtLeastV()) {

			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates to layout coordinates; for example, a touch at x 50
				// with 10 px left padding and 5 px horizontal scroll maps to x 45.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();

				// A touch outside the text of every line is handled as a plain touch, not as a link click
				boolean outsideText = true;
				if (y >= 0 && y <= layout.getHeight()) {
					int line = layout.getLineForVertical(y);
					if (!(x < layout.getLineLeft(line)) && !(x > layout.getLineRight(line))) {
						outsideText = false;
					}
				}

				// Clearing the selection and handing the event to Touch keeps scrolling working
				// while no link span is activated.
				if (outsideText) {
					Selection.removeSelection(buffer);
					return Touch.onTouchEvent(widget, buffer, event);
				}
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
