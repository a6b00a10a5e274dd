/*
 * Gives typed access to the views of the group title and image layout. Callers inflate, which
 * creates the layout and passes it to bind, or call bind on a view they already have. bind looks
 * up eight children by id in a fixed order and throws on the first one missing. The root
 * ConstraintLayout serves as both rootView and groupNameLayout, so the two fields always point to
 * the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupTitleAndImageFieldBinding implements ViewBinding {
  /**
   * Root of the layout, returned by both getRoot and getRootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImageIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final EditText groupNameField;

  @NonNull
  public final TextInputLayout groupNameFieldInput;

  /**
   * Same object as rootView: bind casts the root instead of searching for an id.
   */
  @NonNull
  public final ConstraintLayout groupNameLayout;

  @NonNull
  public final SwitchMaterial switchGroupOptions;

  @NonNull
  public final TextView tvGroupDescriptionText;

  @NonNull
  public final TextView tvGroupTypeTitle;

  /**
   * Keeps each reference exactly as passed; only bind checks that the views exist.
   */
  public GroupTitleAndImageFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImageIcon, @NonNull View divider, @NonNull ImageView groupImage,
      @NonNull EditText groupNameField, @NonNull TextInputLayout groupNameFieldInput,
      @NonNull ConstraintLayout groupNameLayout, @NonNull SwitchMaterial switchGroupOptions,
      @NonNull TextView tvGroupDescriptionText, @NonNull TextView tvGroupTypeTitle) {
    this.rootView = rootView;
    this.addImageIcon = addImageIcon;
    this.divider = divider;
    this.groupImage = groupImage;
    this.groupNameField = groupNameField;
    this.groupNameFieldInput = groupNameFieldInput;
    this.groupNameLayout = groupNameLayout;
    this.switchGroupOptions = switchGroupOptions;
    this.tvGroupDescriptionText = tvGroupDescriptionText;
    this.tvGroupTypeTitle = tvGroupTypeTitle;
  }

  /**
   * Same view as getRoot, but typed as ConstraintLayout, so callers can use it without a cast.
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
  public static GroupTitleAndImageFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result unattached, and the inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupTitleAndImageFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so passing attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.group_title_and_image_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each inflate goes through bind, so a layout without one of the required ids throws here.
    return bind(root);
  }

  @NonNull
  public static GroupTitleAndImageFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break leaves id set to the view that was not found, and the code after the block reports
    // it; a complete pass returns from inside.
    missingId: {
      id = R.id.addImageIcon;
      ImageView addImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (addImageIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed only as View, so any kind of view with this id satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupImage;
      ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.groupNameField;
      EditText groupNameField = ViewBindings.findChildViewById(rootView, id);
      if (groupNameField == null) {
        break missingId;
      }

      id = R.id.groupNameFieldInput;
      TextInputLayout groupNameFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (groupNameFieldInput == null) {
        break missingId;
      }

      // The root is cast only after five lookups, so a missing addImageIcon is reported as a
      // missing view even when the root is not a ConstraintLayout.
      ConstraintLayout groupNameLayout = (ConstraintLayout) rootView;

      id = R.id.switchGroupOptions;
      SwitchMaterial switchGroupOptions = ViewBindings.findChildViewById(rootView, id);
      if (switchGroupOptions == null) {
        break missingId;
      }

      id = R.id.tvGroupDescriptionText;
      TextView tvGroupDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupDescriptionText == null) {
        break missingId;
      }

      id = R.id.tvGroupTypeTitle;
      TextView tvGroupTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTypeTitle == null) {
        break missingId;
      }

      return new GroupTitleAndImageFieldBinding((ConstraintLayout) rootView, addImageIcon, divider,
          groupImage, groupNameField, groupNameFieldInput, groupNameLayout, switchGroupOptions,
          tvGroupDescriptionText, tvGroupTypeTitle);
    }
    // Resolves the id to its package:type/entry name, for example one ending in
    // id/tvGroupTypeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
