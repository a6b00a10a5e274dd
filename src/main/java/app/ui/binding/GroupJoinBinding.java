/*
 * Keeps references to the views of the group join screen: a toolbar, a group image, the group name
 * and member count, a join button, a progress bar and a group of details. inflate creates the tree
 * and bind finds each view by id in a fixed order, throwing on the first one that is absent. The
 * toolbar is an included layout, so it is wrapped in its own binding and its children are reached
 * through that nested object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ccp.comm.R;
import com.google.android.material.button.MaterialButton;
import com.rishabhharit.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupJoinBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built in bind from the view found under R.id.app_screens_toolbar.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references, so several details can be shown or hidden with one call.
   */
  @NonNull
  public final Group bottomDetails;

  @NonNull
  public final MaterialButton buttonJoin;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final RoundedImageView ivGroupImage;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvGroupMemberCount;

  @NonNull
  public final TextView tvGroupName;

  public GroupJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull Group bottomDetails,
      @NonNull MaterialButton buttonJoin, @NonNull View dividerForView,
      @NonNull RoundedImageView ivGroupImage, @NonNull ProgressBar progressbar,
      @NonNull TextView tvGroupMemberCount, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.bottomDetails = bottomDetails;
    this.buttonJoin = buttonJoin;
    this.dividerForView = dividerForView;
    this.ivGroupImage = ivGroupImage;
    this.progressbar = progressbar;
    this.tvGroupMemberCount = tvGroupMemberCount;
    this.tvGroupName = tvGroupName;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.activity_group_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupJoinBinding bind(@NonNull View rootView) {
    // Falls through to the exception with the id of the first missing view.
    int id;
    missingId: {
      // Layout ids here mix snake case and camel case, while fields use camel case, so renaming an
      // id in the layout means updating the matching constant here.
      id = R.id.app_screens_toolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The included view is wrapped right after its lookup, before the remaining views are
      // searched.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.bottomDetails;
      Group bottomDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomDetails == null) {
        break missingId;
      }

      id = R.id.buttonJoin;
      MaterialButton buttonJoin = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoin == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.ivGroupImage;
      RoundedImageView ivGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupImage == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tvGroupMemberCount;
      TextView tvGroupMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupMemberCount == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root throws ClassCastException after
      // all lookups succeed.
      return new GroupJoinBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          bottomDetails, buttonJoin, dividerForView, ivGroupImage, progressbar, tvGroupMemberCount,
          tvGroupName);
    }
    // Example: if every view through ivGroupImage is found but progressbar is not, id equals
    // R.id.progressbar here and tvGroupMemberCount and tvGroupName were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
