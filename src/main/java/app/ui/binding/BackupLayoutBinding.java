/*
 * Gives typed access to the views of R.layout.backup_layout: backup and sign-out buttons, a
 * switch, progress indicators, several text views and an included toolbar held as a nested
 * binding. inflate and inflateInto build the tree and pass its root to bind. bind resolves each
 * view by id in a fixed order, binds the toolbar include first, and constructs the binding only
 * when nothing is missing. The first absent id aborts binding with a NullPointerException that
 * names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * All seventeen view fields besides rootView are public, final and assigned once in the
 * constructor. Code that changes the layout must keep every one of these ids, or bind will fail.
 */
public final class BackupLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for the included toolbar, not a View. Its own views are reached through it.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final Button backupButton;

  @NonNull
  public final LinearLayout backupInfoLayout;

  @NonNull
  public final ProgressBar backupProgressBar;

  @NonNull
  public final LinearLayout backupProgressContainer;

  @NonNull
  public final AppCompatTextView backupProgressText;

  @NonNull
  public final SwitchMaterial backupSwitch;

  @NonNull
  public final TextView backupToGoogleDriveTxt;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerForView;

  @NonNull
  public final TextView driveBackupFrequency;

  @NonNull
  public final ImageView driveImage;

  @NonNull
  public final TextView googleAccountTitle;

  @NonNull
  public final TextView lastBackupSize;

  @NonNull
  public final TextView lastBackupTime;

  @NonNull
  public final TextView llBackupFrequency;

  @NonNull
  public final Button signOutButton;

  @NonNull
  public final Button testButton;

  public BackupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull Button backupButton,
      @NonNull LinearLayout backupInfoLayout, @NonNull ProgressBar backupProgressBar,
      @NonNull LinearLayout backupProgressContainer,
      @NonNull AppCompatTextView backupProgressText, @NonNull SwitchMaterial backupSwitch,
      @NonNull TextView backupToGoogleDriveTxt, @NonNull View dividerForView,
      @NonNull TextView driveBackupFrequency, @NonNull ImageView driveImage,
      @NonNull TextView googleAccountTitle, @NonNull TextView lastBackupSize,
      @NonNull TextView lastBackupTime, @NonNull TextView llBackupFrequency,
      @NonNull Button signOutButton, @NonNull Button testButton) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.backupButton = backupButton;
    this.backupInfoLayout = backupInfoLayout;
    this.backupProgressBar = backupProgressBar;
    this.backupProgressContainer = backupProgressContainer;
    this.backupProgressText = backupProgressText;
    this.backupSwitch = backupSwitch;
    this.backupToGoogleDriveTxt = backupToGoogleDriveTxt;
    this.dividerForView = dividerForView;
    this.driveBackupFrequency = driveBackupFrequency;
    this.driveImage = driveImage;
    this.googleAccountTitle = googleAccountTitle;
    this.lastBackupSize = lastBackupSize;
    this.lastBackupTime = lastBackupTime;
    this.llBackupFrequency = llBackupFrequency;
    this.signOutButton = signOutButton;
    this.testButton = testButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static BackupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static BackupLayoutBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater apply the root's layout params, while attaching stays
    // manual.
    View root = inflater.inflate(R.layout.backup_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block turns each null lookup into a jump to the throw below. The constructor is
    // reached only when the whole block completes.
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, R.id.appScreensToolbar);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Bound before any other lookup. A view missing inside the included toolbar is reported
      // before backupButton or any later id is checked.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.backupButton;
      Button backupButton = ViewBindings.findChildViewById(rootView, R.id.backupButton);
      if (backupButton == null) {
        break missingId;
      }

      id = R.id.backupInfoLayout;
      LinearLayout backupInfoLayout = ViewBindings.findChildViewById(rootView, R.id.backupInfoLayout);
      if (backupInfoLayout == null) {
        break missingId;
      }

      id = R.id.backupProgressBar;
      ProgressBar backupProgressBar = ViewBindings.findChildViewById(rootView, R.id.backupProgressBar);
      if (backupProgressBar == null) {
        break missingId;
      }

      id = R.id.backupProgressContainer;
      LinearLayout backupProgressContainer = ViewBindings.findChildViewById(rootView, R.id.backupProgressContainer);
      if (backupProgressContainer == null) {
        break missingId;
      }

      id = R.id.backupProgressText;
      AppCompatTextView backupProgressText = ViewBindings.findChildViewById(rootView, R.id.backupProgressText);
      if (backupProgressText == null) {
        break missingId;
      }

      id = R.id.backupSwitch;
      SwitchMaterial backupSwitch = ViewBindings.findChildViewById(rootView, R.id.backupSwitch);
      if (backupSwitch == null) {
        break missingId;
      }

      id = R.id.backupToGoogleDriveTxt;
      TextView backupToGoogleDriveTxt = ViewBindings.findChildViewById(rootView, R.id.backupToGoogleDriveTxt);
      if (backupToGoogleDriveTxt == null) {
        break missingId;
      }

      // Lookups run in the order the constructor takes its parameters. If both dividerForView and
      // driveImage were missing, the error would name dividerForView.
      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, R.id.dividerForView);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.driveBackupFrequency;
      TextView driveBackupFrequency = ViewBindings.findChildViewById(rootView, R.id.driveBackupFrequency);
      if (driveBackupFrequency == null) {
        break missingId;
      }

      id = R.id.driveImage;
      ImageView driveImage = ViewBindings.findChildViewById(rootView, R.id.driveImage);
      if (driveImage == null) {
        break missingId;
      }

      id = R.id.googleAccountTitle;
      TextView googleAccountTitle = ViewBindings.findChildViewById(rootView, R.id.googleAccountTitle);
      if (googleAccountTitle == null) {
        break missingId;
      }

      id = R.id.lastBackupSize;
      TextView lastBackupSize = ViewBindings.findChildViewById(rootView, R.id.lastBackupSize);
      if (lastBackupSize == null) {
        break missingId;
      }

      id = R.id.lastBackupTime;
      TextView lastBackupTime = ViewBindings.findChildViewById(rootView, R.id.lastBackupTime);
      if (lastBackupTime == null) {
        break missingId;
      }

      id = R.id.llBackupFrequency;
      TextView llBackupFrequency = ViewBindings.findChildViewById(rootView, R.id.llBackupFrequency);
      if (llBackupFrequency == null) {
        break missingId;
      }

      id = R.id.signOutButton;
      Button signOutButton = ViewBindings.findChildViewById(rootView, R.id.signOutButton);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.testButton;
      Button testButton = ViewBindings.findChildViewById(rootView, R.id.testButton);
      if (testButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException at this point.
      return new BackupLayoutBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          backupButton, backupInfoLayout, backupProgressBar, backupProgressContainer,
          backupProgressText, backupSwitch, backupToGoogleDriveTxt, dividerForView,
          driveBackupFrequency, driveImage, googleAccountTitle, lastBackupSize, lastBackupTime,
          llBackupFrequency, signOutButton, testButton);
    }
    // id holds the lookup that failed. getResourceName expands it to a package:type/entry string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers inflating this screen see a missing view as that
    // exception type, with the resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
