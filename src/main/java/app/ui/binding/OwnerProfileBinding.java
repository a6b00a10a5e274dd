package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * includeAppScreensToolbar wraps an included layout as its own binding rather than holding a plain
 * view.
 */
public final class OwnerProfileBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final AppScreensToolbarBinding includeAppScreensToolbar;

  @o0_2
  public final ImageView ownerImage;

  @o0_2
  public final TextView ownerNameView;

  @o0_2
  public final TextView ownerNumberView;

  public OwnerProfileBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 AppScreensToolbarBinding includeAppScreensToolbar, @o0_2 ImageView ownerImage,
      @o0_2 TextView ownerNameView, @o0_2 TextView ownerNumberView) {
    this.rootView = rootView;
    this.includeAppScreensToolbar = includeAppScreensToolbar;
    this.ownerImage = ownerImage;
    this.ownerNameView = ownerNameView;
    this.ownerNumberView = ownerNumberView;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static OwnerProfileBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static OwnerProfileBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.owner_profile_layout, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static OwnerProfileBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // Only a null here reports includeAppScreensToolbar as missing. Views missing inside the
      // include are left to AppScreensToolbarBinding.bind.
      id = ViewIds.includeAppScreensToolbar;
      View includeAppScreensToolbar = c_2.a(rootView, id);
      if (includeAppScreensToolbar == null) {
        break missingId;
      }
      // This runs before the ownerImage, ownerNameView and ownerNumberView lookups, so any failure
      // inside the include surfaces first, even if those views are absent too.
      AppScreensToolbarBinding binding_includeAppScreensToolbar = AppScreensToolbarBinding.bind(includeAppScreensToolbar);

      id = ViewIds.ownerImage;
      ImageView ownerImage = c_2.a(rootView, id);
      if (ownerImage == null) {
        break missingId;
      }

      id = ViewIds.ownerNameView;
      TextView ownerNameView = c_2.a(rootView, id);
      if (ownerNameView == null) {
        break missingId;
      }

      id = ViewIds.ownerNumberView;
      TextView ownerNumberView = c_2.a(rootView, id);
      if (ownerNumberView == null) {
        break missingId;
      }

      return new OwnerProfileBinding((ConstraintLayout) rootView,
          binding_includeAppScreensToolbar, ownerImage, ownerNameView, ownerNumberView);
    }
    // id names the first missing view in the order include, image, name, number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
