/*
 * Gives typed references to the views of mini_apps_screen_toolbar: a TextView, a MaterialToolbar
 * and the FrameLayout root, which is held twice. bind finds the two children by id and fills the
 * container by casting the root. If a child is missing, it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class MiniAppsToolbarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView largeTitleView;

  @NonNull
  public final MaterialToolbar miniAppsScreenToolbar;

  /**
   * Same object as root; bind fills it from rootView rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout miniAppsToolbarContainer;

  public MiniAppsToolbarBinding(@NonNull FrameLayout rootView, @NonNull TextView largeTitleView,
      @NonNull MaterialToolbar miniAppsScreenToolbar,
      @NonNull FrameLayout miniAppsToolbarContainer) {
    this.root = rootView;
    this.largeTitleView = largeTitleView;
    this.miniAppsScreenToolbar = miniAppsScreenToolbar;
    this.miniAppsToolbarContainer = miniAppsToolbarContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static MiniAppsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; if attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.mini_apps_screen_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppsToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block and reaches the throw. largeTitleView is checked
    // first, so it is the one named when both children are absent.
    missingId: {
      id = R.id.largeTitleView;
      TextView largeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (largeTitleView == null) {
        break missingId;
      }

      id = R.id.miniAppsScreenToolbar;
      MaterialToolbar miniAppsScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (miniAppsScreenToolbar == null) {
        break missingId;
      }

      // Cast after both lookups pass, so a root that is not a FrameLayout throws
      // ClassCastException only when both children exist.
      FrameLayout miniAppsToolbarContainer = (FrameLayout) rootView;

      return new MiniAppsToolbarBinding((FrameLayout) rootView, largeTitleView,
          miniAppsScreenToolbar, miniAppsToolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }
}
