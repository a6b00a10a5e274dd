/*
 * Holds typed references to the views of the activity_settings_menu layout. The inflate overloads
 * create the tree and pass its root to bind. bind finds each child by id in a fixed order and
 * wraps the toolbar subtree in an AppScreensToolbarBinding. It then hands everything to the
 * constructor. The first missing child ends bind with an exception naming its id. After that the
 * binding only holds final references into the one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Stored as a nested binding, so toolbar children are reached through it rather than looked up
   * from this root.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final ConstraintLayout constraintLayoutProfile;

  /**
   * Kept as a plain View; bind applies no cast, so any view class under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView profileName;

  @NonNull
  public final AppCompatTextView profileStatus;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  @NonNull
  public final MaterialTextView textViewVersion;

  public SettingsMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull ConstraintLayout constraintLayoutProfile, @NonNull View divider,
      @NonNull View dividerForView, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull AppCompatImageView profileImage, @NonNull AppCompatTextView profileName,
      @NonNull AppCompatTextView profileStatus, @NonNull RecyclerView settingsRecyclerView,
      @NonNull MaterialTextView textViewVersion) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.constraintLayoutProfile = constraintLayoutProfile;
    this.divider = divider;
    this.dividerForView = dividerForView;
    this.linearLayoutCompat = linearLayoutCompat;
    this.profileImage = profileImage;
    this.profileName = profileName;
    this.profileStatus = profileStatus;
    this.settingsRecyclerView = settingsRecyclerView;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater build fitting layout params, while the false flag
    // leaves attaching to the addView below. A null parent with attachToParent true makes that
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_settings_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMenuBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id of the view that came back null.
    int id;
    missingId: {
      id = R.id.app_screens_toolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it raises leaves this
      // method at once, and the later views are never checked.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.constraintLayoutProfile;
      ConstraintLayout constraintLayoutProfile = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutProfile == null) {
        break missingId;
      }

      id = R.id.divider;
      // Unlike the other lookups, divider and dividerForView are not cast, because their fields
      // are typed as View.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileName;
      AppCompatTextView profileName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileStatus;
      AppCompatTextView profileStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      id = R.id.settingsRecyclerView;
      RecyclerView settingsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      MaterialTextView textViewVersion = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new SettingsMenuBinding((ConstraintLayout) rootView, binding_appScreensToolbar, constraintLayoutProfile,
          divider, dividerForView, linearLayoutCompat, profileImage, profileName, profileStatus,
          settingsRecyclerView, textViewVersion);
    }
    // Example: if profileStatus is absent, id is R.id.profileStatus and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
