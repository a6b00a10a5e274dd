/*
 * Binds one overflow menu item: a badge text view and a toggle view under a ConstraintLayout root,
 * with the root also exposed as clRoot. inflate loads the layout and calls bind, which checks
 * tv_badge and then tv_view and throws a NullPointerException naming the first id absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.ToggleView;

public final class OverflowMenuItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ToggleView toggleView;

  /**
   * Parameter names differ from the fields: tvBadge fills badge and tvView fills toggleView.
   */
  public OverflowMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull TextView tvBadge,
      @NonNull ToggleView tvView) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.badge = tvBadge;
    this.toggleView = tvView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverflowMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverflowMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_overflow_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverflowMenuItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // clRoot is the root itself, so clRoot and rootView are the same object; this cast and the
      // one in the return need a ConstraintLayout root.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.tv_badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tv_view;
      // The result is cast to ToggleView from the declared type, so a view of another class under
      // this id throws ClassCastException.
      ToggleView toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      return new OverflowMenuItemBinding((ConstraintLayout) rootView, clRoot, badge, toggleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
