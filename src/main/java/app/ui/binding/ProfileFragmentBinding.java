/*
 * Binds the views of profile_fragment_layout: a toolbar include, a profile block with image, name
 * and status, a divider and a settings RecyclerView. inflate creates the view tree and delegates
 * to bind. bind resolves seven ids in order, wraps the toolbar view in AppScreensToolbarBinding,
 * and builds the instance only when all seven are present. Fields are final and never reassigned,
 * so each binding is tied to one inflated tree. Inflating again yields a new binding over new
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included toolbar, created in bind from the view with id
   * app_screens_toolbar.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout llProfile;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView profileName;

  @NonNull
  public final AppCompatTextView profileStatus;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  public ProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull View divider,
      @NonNull ConstraintLayout llProfile, @NonNull AppCompatImageView profileImage,
      @NonNull AppCompatTextView profileName, @NonNull AppCompatTextView profileStatus,
      @NonNull RecyclerView settingsRecyclerView) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.divider = divider;
    this.llProfile = llProfile;
    this.profileImage = profileImage;
    this.profileName = profileName;
    this.profileStatus = profileStatus;
    this.settingsRecyclerView = settingsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This layout's toolbar id is app_screens_toolbar, in snake case unlike the other ids here.
      // The layout file must use that exact name for the lookup to succeed.
      id = R.id.app_screens_toolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llProfile;
      ConstraintLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
        break missingId;
      }

      id = R.id.profileImage;
      // Worked case: if profileImage is absent, id is still R.id.profileImage at the break. The
      // exception names profileImage, and the profileName, profileStatus and settingsRecyclerView
      // lookups never run.
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileName;
      AppCompatTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileStatus;
      AppCompatTextView profileStatus = ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      id = R.id.settingsRecyclerView;
      RecyclerView settingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      // rootView is cast rather than looked up, because findChildViewById searches only below the
      // root.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, binding_appScreensToolbar, divider,
          llProfile, profileImage, profileName, profileStatus, settingsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
