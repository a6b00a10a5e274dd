/*
 * Text field that checks the back key before the input method sees it. A host supplies an
 * AttachmentPanel through PopupListener, and onKeyPreIme asks that listener for the panel on every
 * back release.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.dock.attachment.AttachmentPanel;

import androidx.annotation.Nullable;

/**
 * Dismisses the listener's AttachmentPanel when the back key is released
 * while the panel's busy flag is set.
 */
public class DismissablePopupEditText extends AppCompatEditText {

  @Nullable
  public PopupListener listener;

  public interface PopupListener {
    AttachmentPanel getPopupState();
  }

  public DismissablePopupEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DismissablePopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Passes null attributes to the two-argument super constructor rather than chaining to this
   * class's own.
   */
  public DismissablePopupEditText(Context context) {
    super(context, null);
  }

  @Nullable
  public final PopupListener getPopupListener() {
    return this.listener;
  }

  public final void setPopupListener(@Nullable final PopupListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onKeyPreIme(final int keyCode, @Nullable final KeyEvent event) {
    // The back press arrives as a down event and then an up event; only the up event is handled
    // here, so the down event always goes to default handling.
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        final PopupListener listener = getPopupListener();
        if (listener != null) {
          final AttachmentPanel popupState = listener.getPopupState();
          if (popupState != null && popupState.isBusy()) {
            // Returning true consumes the release, so the input method does not also handle this
            // back press.
            popupState.onAppSelected(0);
            return true;
          }
        }
      }
    }

    // Non-back keys, down events, a missing listener, and a null or idle panel all fall through to
    // default handling.
    return super.onKeyPreIme(keyCode, event);
  }

}
