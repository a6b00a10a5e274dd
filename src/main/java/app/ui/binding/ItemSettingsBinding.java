/*
 * Gives typed access to an AppCompatImageView and a MaterialTextView of item_settings. bind finds
 * these two children by id, takes constraintRootView as the root itself, and throws
 * NullPointerException naming the first child it cannot find. inflate builds the layout and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageViewIcon;

  /**
   * Same object as rootView, produced by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRootView;

  @NonNull
  public final MaterialTextView materialTextViewMenuName;

  public ItemSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageViewIcon,
      @NonNull ConstraintLayout constraintRootView,
      @NonNull MaterialTextView materialTextViewMenuName) {
    this.rootView = rootView;
    this.appCompatImageViewIcon = appCompatImageViewIcon;
    this.constraintRootView = constraintRootView;
    this.materialTextViewMenuName = materialTextViewMenuName;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if that view is missing.
    int id;
    // With appCompatImageViewIcon present and materialTextViewMenuName absent, the break leaves id
    // at R.id.materialTextViewMenuName, which the message then names.
    missingId: {
      id = R.id.appCompatImageViewIcon;
      AppCompatImageView appCompatImageViewIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.appCompatImageViewIcon);
      if (appCompatImageViewIcon == null) {
        break missingId;
      }

      // This cast runs after the icon is found, so a root of the wrong type is reported by
      // ClassCastException only when the icon exists; otherwise the missing-view exception comes
      // first.
      ConstraintLayout constraintRootView = (ConstraintLayout) rootView;

      id = R.id.materialTextViewMenuName;
      MaterialTextView materialTextViewMenuName = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.materialTextViewMenuName);
      if (materialTextViewMenuName == null) {
        break missingId;
      }

      return new ItemSettingsBinding((ConstraintLayout) rootView, appCompatImageViewIcon,
          constraintRootView, materialTextViewMenuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater; attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
