/*
 * Binds a collapsing toolbar header made of a cover image and a toolbar inside a
 * CollapsingToolbarLayout root. bind uses the root as collapsingToolbar and finds the two children
 * by id. It throws a NullPointerException naming the first child that is absent, so a returned
 * binding always has all three references set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public final class CreateGroupTopBinding implements ViewBinding {
  @NonNull
  public final CollapsingToolbarLayout rootView;

  /**
   * Refers to the root itself, not to a child.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final Toolbar toolbarCollapse;

  public CreateGroupTopBinding(@NonNull CollapsingToolbarLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView coverPhoto,
      @NonNull Toolbar toolbarCollapse) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.coverPhoto = coverPhoto;
    this.toolbarCollapse = toolbarCollapse;
  }

  @NonNull
  public CollapsingToolbarLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateGroupTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateGroupTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.create_group_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateGroupTopBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // rather than a missing-view error.
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView;

      // coverPhoto is checked before toolbarCollapse, so if both are absent only coverPhoto is
      // named.
      id = R.id.coverPhoto;
      ImageView coverPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverPhoto == null) {
        break missingId;
      }

      id = R.id.toolbarCollapse;
      Toolbar toolbarCollapse = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapse == null) {
        break missingId;
      }

      return new CreateGroupTopBinding((CollapsingToolbarLayout) rootView,
          collapsingToolbar, coverPhoto, toolbarCollapse);
    }
    // id holds whichever of the two ids was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
