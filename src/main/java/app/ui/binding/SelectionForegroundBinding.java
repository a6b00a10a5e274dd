package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of selection_foreground_layout. selectionForeground and rootView are the same
 * object.
 */
public final class SelectionForegroundBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RelativeLayout selectionForeground;

  @o0_2
  public final ImageView selectionIcon;

  public SelectionForegroundBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RelativeLayout selectionForeground, @o0_2 ImageView selectionIcon) {
    this.rootView = rootView;
    this.selectionForeground = selectionForeground;
    this.selectionIcon = selectionIcon;
  }

  @o0_2
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static SelectionForegroundBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SelectionForegroundBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.selection_foreground_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SelectionForegroundBinding bind(@o0_2 View rootView) {
    int id;
    // Breaking out leaves id set to the view that could not be found
    missingId: {
      // This cast runs before any lookup. A root that isn't a RelativeLayout therefore throws
      // ClassCastException even when selectionIcon is also missing.
      RelativeLayout selectionForeground = (RelativeLayout) rootView;

      id = R.ViewIds.selectionIcon;
      ImageView selectionIcon = c_2.a(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      return new SelectionForegroundBinding((RelativeLayout) rootView, selectionForeground,
          selectionIcon);
    }
    // Only the selectionIcon check can reach here, so the message always names selectionIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
