/*
 * Binds the group_change_background_button_layout layout, whose CardView root holds one required
 * TextView. The inflate methods build or attach the view and hand it to bind, which checks for
 * that TextView and exposes the root card under two fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GroupChangeBackgroundButtonBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView changeBackground;

  @NonNull
  public final CardView groupMediaRootView;

  public GroupChangeBackgroundButtonBinding(@NonNull CardView rootView,
      @NonNull TextView changeBackground, @NonNull CardView groupMediaRootView) {
    this.rootView = rootView;
    this.changeBackground = changeBackground;
    this.groupMediaRootView = groupMediaRootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChangeBackgroundButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChangeBackgroundButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_change_background_button_layout, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this path, so it may be null when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChangeBackgroundButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.change_background;
      TextView changeBackground = ViewBindings.findChildViewById(rootView, id);
      if (changeBackground == null) {
        break missingId;
      }

      // No lookup here: the field is the root itself, cast to CardView, so it and rootView
      // reference the same object and a root of another type fails with ClassCastException.
      CardView groupMediaRootView = (CardView) rootView;

      return new GroupChangeBackgroundButtonBinding((CardView) rootView, changeBackground,
          groupMediaRootView);
    }
    // Reached only when change_background is absent, since that is the single lookup that can
    // break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
