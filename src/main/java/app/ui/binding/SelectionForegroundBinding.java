/*
 * Gives typed references to a selection overlay layout: the RelativeLayout root and one icon
 * inside it. Callers inflate the layout or pass an existing root to bind, and both routes end in
 * bind. The root is exposed twice, as rootView and as selectionForeground, and the icon is the
 * only child that is looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectionForegroundBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final RelativeLayout selectionForeground;

  @NonNull
  public final ImageView selectionIcon;

  public SelectionForegroundBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout selectionForeground, @NonNull ImageView selectionIcon) {
    this.rootView = rootView;
    this.selectionForeground = selectionForeground;
    this.selectionIcon = selectionIcon;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionForegroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionForegroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.selection_foreground_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionForegroundBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the view that could not be found
    missingId: {
      // findChildViewById looks only beneath the root, so the root is taken by cast; a root that
      // is not a RelativeLayout throws ClassCastException before the icon lookup.
      RelativeLayout selectionForeground = (RelativeLayout) rootView;

      id = R.id.selectionIcon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      return new SelectionForegroundBinding((RelativeLayout) rootView, selectionForeground,
          selectionIcon);
    }
    // Reached only when selectionIcon is absent, since it is the single lookup, so the message
    // always ends with id/selectionIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
