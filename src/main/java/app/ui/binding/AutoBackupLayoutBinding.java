/*
 * Holds typed references to the views of the auto_backup_layout layout: a MaterialToolbar, two
 * TextViews, a plain View, an ImageView and a Button under a ConstraintLayout root. Callers either
 * inflate the layout through one of the inflate methods or wrap an already inflated tree with
 * bind. Both routes end in bind, which looks up every child by id and throws if any is absent, so
 * a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class AutoBackupLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar appScreenToolbar;

  @NonNull
  public final TextView backupText;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final ImageView driveIcon;

  @NonNull
  public final Button turnOnBackupBtn;

  @NonNull
  public final TextView tvSkip;

  public AutoBackupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar appScreenToolbar, @NonNull TextView backupText,
      @NonNull View dividerForView, @NonNull ImageView driveIcon,
      @NonNull Button turnOnBackupBtn, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.appScreenToolbar = appScreenToolbar;
    this.backupText = backupText;
    this.dividerForView = dividerForView;
    this.driveIcon = driveIcon;
    this.turnOnBackupBtn = turnOnBackupBtn;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoBackupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout attributes are not resolved against any
    // container, so whoever adds getRoot() to a view group must supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoBackupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in the inflater call so that the parent only shapes the
    // LayoutParams and bind still receives the layout's own root rather than the parent; when
    // attachToParent is true the parent must be non-null, since it is dereferenced below.
    View root = inflater.inflate(R.layout.auto_backup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoBackupLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.appScreenToolbar;
      MaterialToolbar appScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreenToolbar == null) {
        break missingId;
      }

      id = R.id.backup_text;
      TextView backupText = ViewBindings.findChildViewById(rootView, id);
      if (backupText == null) {
        break missingId;
      }

      // The id is assigned inside the argument, so it is still recorded before the lookup and a
      // failure here reports dividerForView rather than the previous id.
      View dividerForView = ViewBindings.findChildViewById(rootView, id = R.id.dividerForView);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.drive_icon;
      ImageView driveIcon = ViewBindings.findChildViewById(rootView, id);
      if (driveIcon == null) {
        break missingId;
      }

      id = R.id.turnOnBackupBtn;
      Button turnOnBackupBtn = ViewBindings.findChildViewById(rootView, id);
      if (turnOnBackupBtn == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast assumes the root handed to bind is a ConstraintLayout; any other root type raises
      // ClassCastException here, after all children were found.
      return new AutoBackupLayoutBinding((ConstraintLayout) rootView, appScreenToolbar, backupText,
          dividerForView, driveIcon, turnOnBackupBtn, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
