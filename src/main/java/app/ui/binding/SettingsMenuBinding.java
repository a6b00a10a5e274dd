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

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for the settings menu screen: a toolbar held as its own nested binding, a profile
 * header, two dividers, the settings list and a version text.
 */
public final class SettingsMenuBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final AppScreensToolbarBinding appScreensToolbar;

  @o0_2
  public final ConstraintLayout constraintLayoutProfile;

  @o0_2
  public final View divider;

  @o0_2
  public final View dividerForView;

  @o0_2
  public final LinearLayoutCompat linearLayoutCompat;

  @o0_2
  public final AppCompatImageView profileImage;

  @o0_2
  public final AppCompatTextView profileName;

  @o0_2
  public final AppCompatTextView profileStatus;

  @o0_2
  public final RecyclerView settingsRecyclerView;

  @o0_2
  public final MaterialTextView textViewVersion;

  public SettingsMenuBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 AppScreensToolbarBinding appScreensToolbar,
      @o0_2 ConstraintLayout constraintLayoutProfile, @o0_2 View divider,
      @o0_2 View dividerForView, @o0_2 LinearLayoutCompat linearLayoutCompat,
      @o0_2 AppCompatImageView profileImage, @o0_2 AppCompatTextView profileName,
      @o0_2 AppCompatTextView profileStatus, @o0_2 RecyclerView settingsRecyclerView,
      @o0_2 MaterialTextView textViewVersion) {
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
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static SettingsMenuBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SettingsMenuBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and attached by hand afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SettingsMenuBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The toolbar id is snake_case while the field is camelCase. Only the id has to match the
      // layout.
      id = R.ViewIds.app_screens_toolbar;
      // Taken as a plain View because it is the root of an included layout. It is wrapped by
      // AppScreensToolbarBinding.bind right after.
      View appScreensToolbar = c_2.a(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.ViewIds.constraintLayoutProfile;
      ConstraintLayout constraintLayoutProfile = (ConstraintLayout) c_2.a(rootView, id);
      if (constraintLayoutProfile == null) {
        break missingId;
      }

      // Both dividers are kept as plain View with no cast, so any view type in the layout
      // satisfies them. Only their presence is checked.
      id = R.ViewIds.divider;
      View divider = c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.dividerForView;
      View dividerForView = c_2.a(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.ViewIds.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) c_2.a(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.ViewIds.profileImage;
      AppCompatImageView profileImage = (AppCompatImageView) c_2.a(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.ViewIds.profileName;
      AppCompatTextView profileName = (AppCompatTextView) c_2.a(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.ViewIds.profileStatus;
      AppCompatTextView profileStatus = (AppCompatTextView) c_2.a(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      id = R.ViewIds.settingsRecyclerView;
      RecyclerView settingsRecyclerView = (RecyclerView) c_2.a(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.textViewVersion;
      MaterialTextView textViewVersion = (MaterialTextView) c_2.a(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // All views were found. The root cast requires the activity_settings_menu root to be a
      // ConstraintLayout.
      return new SettingsMenuBinding((ConstraintLayout) rootView, binding_appScreensToolbar, constraintLayoutProfile,
          divider, dividerForView, linearLayoutCompat, profileImage, profileName, profileStatus,
          settingsRecyclerView, textViewVersion);
    }
    // Reached only after a break. id is the first view, in field order, that was not found, and
    // the exception names it by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
