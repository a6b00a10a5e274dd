/*
 * Binds running_call_list_user_layout, a ConstraintLayout holding an ImageView and two TextViews,
 * into one typed object. inflate builds the tree and calls bind. bind resolves ivAvatar,
 * tvMoreUserCount and tvUserName in that order and throws for the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class RallaVioUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvMoreUserCount;

  @NonNull
  public final TextView tvUserName;

  /**
   * Plain assignment of the root and three views. Use bind to get them from an actual tree.
   */
  public RallaVioUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
                                @NonNull TextView tvMoreUserCount, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvMoreUserCount = tvMoreUserCount;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RallaVioUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RallaVioUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself because attachToRoot is false. parent, if given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.running_call_list_user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RallaVioUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If ivAvatar is found but tvMoreUserCount is not, id is left at tvMoreUserCount and the
    // exception names it. tvUserName is then never looked up.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvMoreUserCount;
      TextView tvMoreUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreUserCount == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. Any other type throws ClassCastException here, after
      // all three lookups have passed.
      return new RallaVioUserBinding((ConstraintLayout) rootView, ivAvatar, tvMoreUserCount,
          tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
