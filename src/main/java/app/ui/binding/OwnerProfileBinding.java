/*
 * Binds owner_profile_layout: a ConstraintLayout root with an included toolbar, the owner's image
 * and two text views for name and number. bind looks up each child in order. The include is found
 * as a plain View and then passed to AppScreensToolbarBinding.bind, so binding the toolbar is part
 * of this bind. The binding is returned only if every step succeeds; otherwise the first missing
 * ID is reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OwnerProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included toolbar layout rather than a raw view.
   */
  @NonNull
  public final AppScreensToolbarBinding includeAppScreensToolbar;

  @NonNull
  public final ImageView ownerImage;

  @NonNull
  public final TextView ownerNameView;

  @NonNull
  public final TextView ownerNumberView;

  public OwnerProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding includeAppScreensToolbar, @NonNull ImageView ownerImage,
      @NonNull TextView ownerNameView, @NonNull TextView ownerNumberView) {
    this.rootView = rootView;
    this.includeAppScreensToolbar = includeAppScreensToolbar;
    this.ownerImage = ownerImage;
    this.ownerNameView = ownerNameView;
    this.ownerNumberView = ownerNumberView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.owner_profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnerProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeAppScreensToolbar;
      // The include's ID finds the included layout's root, which is then bound on its own below.
      View includeAppScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeAppScreensToolbar == null) {
        break missingId;
      }
      // Whatever AppScreensToolbarBinding.bind throws passes up from here, before ownerImage and
      // the two text views are looked up.
      AppScreensToolbarBinding binding_includeAppScreensToolbar = AppScreensToolbarBinding.bind(includeAppScreensToolbar);

      // id is reassigned only after the nested bind has returned, so a break below names one of
      // the remaining three views.
      id = R.id.ownerImage;
      ImageView ownerImage = ViewBindings.findChildViewById(rootView, id);
      if (ownerImage == null) {
        break missingId;
      }

      id = R.id.ownerNameView;
      TextView ownerNameView = ViewBindings.findChildViewById(rootView, id);
      if (ownerNameView == null) {
        break missingId;
      }

      id = R.id.ownerNumberView;
      TextView ownerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (ownerNumberView == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a ConstraintLayout throws ClassCastException.
      return new OwnerProfileBinding((ConstraintLayout) rootView,
          binding_includeAppScreensToolbar, ownerImage, ownerNameView, ownerNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
